package app.chart.bars;

/**
 * The quote summary of a chart reply (ChartPacket.parseResponse), read by the assistance lines.
 */
public class Feed
{
	public double price;
	public double change;
	public double changeRate;
	public double open;
	public double high;
	public double low;
	public double close;
	public double volume;
	public double tick;
	public double yesterdayClose;
	public double rangeFirst;
	public double rangeSecond;
}
