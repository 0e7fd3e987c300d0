package axis.custom.chart;

/**
 * Chart-wide constants. CHART_UNUSED marks a slot with no value; it is -2^30, exact as a float, so
 * values copied through float[] still compare equal to it, and no price, volume or 0 takes it.
 */
public class ChartSymbol {
	public static final int CHART_UNUSED = -1073741824;

	// Right-hand tick column widths in layout units, by screen size (RegionManager.SetInitRect).
	public static final int LOW_CHART_TICK_WIDTH = 50;
	public static final int HIGH_CHART_TICK_WIDTH = 70;
	public static final int HIGH_HIGH_CHART_TICK_WIDTH = 90;
}
