/*
 * Computes a stochastic-style value: where the close (value index 3) sits between the lowest low
 * (index 2) and the highest high (index 1) over period bars, scaled to 0-100. The result is then
 * smoothed by Indicators.smoothedSeries with smoothPeriod. Both parameters come from the first two
 * style entries, and the label reads "text [period, smoothPeriod]". layout builds the series and
 * passes it to the data table.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * Stochastic Range 지표를 구현한 클래스
 */
public class StochasticRangeIndicator extends LineSeriesRenderer {

	int period;
	int smoothPeriod;
	/**
	 * 생성자
	 */
	public StochasticRangeIndicator(TreeNode exceptature, Paint paint, int pid,
			int did) {
		super(exceptature, paint, pid, did);
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
				new String[] { String.valueOf(getIndicatorId() - getIndicatorId()%10), "DataText" });
		visible = true;
		onStyleChanged();
		
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_SSLOW_CODE;
	}

	@Override
	protected void onStyleChanged() {
		period = ((Number) indexes.get(0)).intValue();
		smoothPeriod = ((Number) indexes.get(1)).intValue();
		prepare();
	}
	
	@Override
	protected void prepare() {
		String text = dataTexts.get(0) + " [" + period + ", " + smoothPeriod + "]";
		ArrayList<DataBinding> b = new ArrayList<DataBinding>();
		DataBinding bd = new DataBinding();
		bd.label = text;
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
		// Either parameter below one leaves the table cleared.
		if(period < 1 || smoothPeriod < 1)
			return;
		
		double[] data = new double[units.length];
		double[] high = new double[units.length];
		// High and low are copied into plain arrays for the window helpers.
		for (int i = 0; i < units.length; ++i) {
			high[i] = units[i].values[1];
		}
		double[] low = new double[units.length];
		for (int i = 0; i < units.length; ++i) {
			low[i] = units[i].values[2];
		}
		
		double[] maxHH = Indicators.maxWindow(high, period);
		if(maxHH == null)
			return;
		
		double[] minLL = Indicators.rollingMin(low, period);
		if(minLL == null)
			return;
		
		for(int i=0; i<units.length; ++i){
			// A valid range with width gives the percentage (close 105 between 100 and 110 gives
			// 50). A valid flat range gives 0 instead of a division by zero, and a missing window
			// value gives the marker.
			if((maxHH[i] != -1E20) && (minLL[i] != -1E20) && (maxHH[i] != minLL[i]))
				data[i] = (units[i].values[3] - minLL[i]) * 100 / (maxHH[i] - minLL[i]);
			else if((maxHH[i] == minLL[i]) && (minLL[i] != -1E20))
				data[i] = 0;
			else
				data[i] = -1E20;
		}
		
		// The smoothed series replaces the raw one and is what the table receives.
		data = Indicators.smoothedSeries(data, smoothPeriod);
		dataTable.setSingleColumn(data);
	}

}
