package app.chart.data;

/**
 * The market of a chart request as two keys; QuoteManager.buildCode makes the request type of them.
 */
public class MarketId
{
	public int majorKey;
	public int codeIndex;
}
