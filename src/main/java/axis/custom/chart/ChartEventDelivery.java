package axis.custom.chart;

/**
 * Events the chart hands to its owner.
 */
public interface ChartEventDelivery {
	// Scrolled to the oldest candle: the owner asks for the previous page.
	void ChartScrollingEnd();
}
