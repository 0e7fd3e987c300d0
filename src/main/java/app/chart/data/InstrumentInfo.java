package app.chart.data;

public class InstrumentInfo
{
	public String symbol;
	public int period;
	public String textPairs;
	public String market;
	public byte typeCode;
	public boolean sectorMode;
	public int userId;
	public int multiplier;

	public boolean delayed = false;
	// values arrive multiplied by 100
	public boolean percentScaled = false;
}
