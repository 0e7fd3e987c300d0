package chart.indicator;

/**
 * Callback taking one int, which PrecedeIndicator sends as its signed period.
 */
public interface ValueListener {

	public void onValue(int value);
}
