package axis.custom.chart;

/**
 * One candle found by a hit test: its centre on screen, the candle and its index.
 */
public class CandleInfor {
	public float floatX;
	public float floatY;
	public CandleData pCandleData;
	public int nPosition;
}
