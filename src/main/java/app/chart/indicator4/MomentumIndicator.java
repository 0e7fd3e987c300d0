/*
 * For each bar, computes the percent change from the previous bar of the close column after it has
 * been smoothed three times by emaSeries with the same period. onStyleChanged reads the period
 * from the first style parameter and rebuilds the label as the data text followed by the period in
 * brackets. layout chains the three EMA passes and hands the resulting series to the data table.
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
 * 종가를 세 번 평활한 값의 전 봉 대비 변화율(%)을 계산하는 지표 클래스
 */
public class MomentumIndicator extends LineSeriesRenderer {

	int period;

	public MomentumIndicator(TreeNode exceptature, Paint paint, int pid,
			int did) {
		super(exceptature, paint, pid, did);
		// The key drops the last decimal digit of the id, so an id of 1234 looks up "1230".
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
				new String[] { String.valueOf(getIndicatorId() - getIndicatorId()%10), "DataText" });
		visible = true;
		onStyleChanged();
		
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_TRIX_CODE;
	}

	@Override
	protected void onStyleChanged() {
		period = ((Number) indexes.get(0)).intValue();
		prepare();
	}
	
	@Override
	protected void prepare() {
		ArrayList<DataBinding> b = new ArrayList<DataBinding>();
		DataBinding bd = new DataBinding();
		bd.label = dataTexts.get(0) + "[" + period + "]";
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
		// A zero period leaves the table cleared; any other value goes on to emaSeries.
		if(period == 0)
			return;
		
		double[] closePrices = chartData.getStore().getColumn(3);
		// Each pass feeds the next, and a null from any pass stops layout with the table still
		// cleared.
		double[] EPrices1 = Indicators.emaSeries(closePrices, period);
		if(EPrices1 == null)
			return;
		double[] EPrices2 = Indicators.emaSeries(EPrices1, period);
		if(EPrices2 == null)
			return;
		double[] EPrices3 = Indicators.emaSeries(EPrices2, period);
		if(EPrices3 == null)
			return;
		double[] momentums = new double[units.length];
		// The first bar has no predecessor, so it gets the -1E20 marker that the check below also
		// treats as no value.
		momentums[0] = -1E20;
		
		for(int i=1; i<momentums.length; ++i){
			// An empty previous value propagates as empty; for example, EMAs of 100 then 102 give
			// (102 - 100) / 100 * 100 = 2.
			if(EPrices3[i-1] == -1E20)
				momentums[i] = -1E20;
			else
				momentums[i] = (EPrices3[i] - EPrices3[i -1])/ EPrices3[i -1] * 100;
		}
		
		dataTable.setSingleColumn(momentums);
	}

}
