/*
 * Holds one candlestick's values and turns them into its body rectangle. The rectangle uses only
 * time, width, open and close, so high and low never change it.
 */
package app.chart.render;

public class Candle {


    public double time;
    public double width;
    public double open;
    public double high;
    public double low;
    public double close;

    /**
     * The rectangle is centred on time and spans the lower to the higher of open and close.
     * Example: time 100, width 10, open 5, close 8 gives x 95, y 5, width 10, height 3.
     */
    public ChartRect reset() {
        double x = time - (width / 2.0);
        double height = Math.abs(open - close);
        double y = Math.min(open, close);

        return new ChartRect(x, y, width, height);
    }

    @Override
    public String toString() {
        return String.format(
                "candle x : %f width %f open %f high %f low %f close %f",
                time, width, open, high, low, close);
    }
}
