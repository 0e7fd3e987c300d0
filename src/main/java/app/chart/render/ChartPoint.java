package app.chart.render;

/**
 * A point in pixels.
 */
public class ChartPoint {
    public double x;
    public double y;

    public ChartPoint() {
    }

    public ChartPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
