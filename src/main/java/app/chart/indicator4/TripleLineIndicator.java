/*
 * Computes a stochastic oscillator difference drawn by a range-bar renderer. A raw percentage
 * comes from the fastPeriod high-low window, is smoothed by smoothedSeries with signalPeriod into
 * PercentK, and PercentK is then averaged by emaSeries with slowPeriod into PercentD. Each bar's
 * output is PercentK minus PercentD. Style entries 0, 1 and 2 hold fast, signal and slow, and the
 * label lists them in that order. Any null helper result stops layout with the table cleared.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.RangeBarRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * Triple Line 지표를 구현한 클래스
 */
public class TripleLineIndicator extends RangeBarRenderer {

	private int fastPeriod;
	private int slowPeriod;
	private int signalPeriod;
	/**
	 * 생성자
	 */
	public TripleLineIndicator(TreeNode exceptature, Paint paint, int pid,
			int did) {
		super(exceptature, paint, pid, did);
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
				new String[] { String.valueOf(getIndicatorId() - getIndicatorId()%10), "DataText" });
		visible = true;
		onStyleChanged();
		
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_STOCHASTIC_OSC_CODE;
	}

	@Override
	protected void onStyleChanged() {
		// The reads are out of order, but the mapping is fixed: index 0 is fast, 1 is signal and 2
		// is slow.
		signalPeriod = ((Number) indexes.get(1)).intValue();
		fastPeriod = ((Number) indexes.get(0)).intValue();
		slowPeriod = ((Number) indexes.get(2)).intValue();
		prepare();
	}
	
	@Override
	protected void prepare() {
		ArrayList<DataBinding> b = new ArrayList<DataBinding>();
		DataBinding bd = new DataBinding();
		bd.label = String.format("%s[%d, %d, %d]", dataTexts.get(0), fastPeriod, signalPeriod, slowPeriod);
		b.add(bd);
		dataTable.setExtras(b);
	}
	
	@Override
	public void layout() {
		UnitData[] units = chartData.getStore().getBars();
		dataTable.setUnitData(null);
		if (units == null)
			return;
		if (units.length == 0)
			return;
		// Only signal and fast are checked here; slowPeriod goes straight to emaSeries.
		if(signalPeriod < 1 || fastPeriod < 1)
			return;
		
		double[] data = new double[units.length];
		double[] closingPrice = chartData.getStore().getColumn(3);
		if(closingPrice == null)
			return;
		
		double[] high = new double[units.length];
		for (int i = 0; i < units.length; ++i) {
			high[i] = units[i].values[1];
		}
		double[] low = new double[units.length];
		for (int i = 0; i < units.length; ++i) {
			low[i] = units[i].values[2];
		}
		
		double[] maxHH = Indicators.maxWindow(high, fastPeriod);
		if(maxHH == null)
			return;
		
		double[] minLL = Indicators.rollingMin(low, fastPeriod);
		if(minLL == null)
			return;
		
		double[] fastIndicators = new double[units.length];
		for(int i=0; i<units.length; ++i){
			// The same three cases as the plain stochastic apply; for example, close 12 between
			// low 10 and high 20 gives 20.
			if((maxHH[i] != -1E20) && (minLL[i] != -1E20) && (maxHH[i] != minLL[i]))
				fastIndicators[i] = (units[i].values[3] - minLL[i]) * 100 / (maxHH[i] - minLL[i]);
			else if((maxHH[i] == minLL[i]) && (minLL[i] != -1E20))
				fastIndicators[i] = 0;
			else
				fastIndicators[i] = -1E20;
		}
		
		double[] PercentK = Indicators.smoothedSeries(fastIndicators, signalPeriod);
		if(PercentK == null)
			return;
		
		// PercentD is an EMA of the smoothed line, not of the raw values.
		double[] PercentD = Indicators.emaSeries(PercentK, slowPeriod);
		if(PercentD == null)
			return;
		
		for(int i=0; i<data.length; ++i){
			// A missing value on either line gives the marker; for example, K 60 and D 55 give 5.
			if(PercentK[i] == -1E20 || PercentD[i] == -1E20)
				data[i] = -1E20;
			else
				data[i] = PercentK[i] - PercentD[i];
		}
		dataTable.setSingleColumn(data);
	}

}
