package app.chart.data;

public class InstrumentInfo
{
	public String symbol;
	public int decimals;
	// the next-page key of the last reply; empty asks for the first page
	public String textPairs = "";
	public String market;
	public byte typeCode;
	public boolean sectorMode;
	public int lotSize;
	public int multiplier;

	public boolean delayed = false;
	// values arrive multiplied by 100
	public boolean percentScaled = false;
}
