/*
 * Callback that notifyListener invokes with the CandleBuilder whose bars it reports.
 */
package app.chart.bars;

public interface BarListener {
    void onChange(CandleBuilder barModelBuilder);
}
