/*
 * Wraps a ChartPacket source, fixed at construction, next to two integer state codes.
 */
package app.chart.data;

public class ChartStateHolder {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    final ChartPacket source;

    public ChartStateHolder(ChartPacket source) {
        this.source = source;
    }
}
