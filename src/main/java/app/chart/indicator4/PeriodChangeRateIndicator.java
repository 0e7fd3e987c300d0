/*
 * Takes a simple moving average of column 3 over the configured period and outputs, for each bar,
 * its percent change from the previous bar. The period comes from the first style parameter, and
 * the label is formatted as text[period]. The text list is keyed by the id with its last digit set
 * to zero, and layout writes the series to the data table.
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
 * 종가 이동평균의 전 봉 대비 변화율(%)을 계산하는 지표 클래스
 */
public class PeriodChangeRateIndicator extends LineSeriesRenderer{

	private int period;
	
	public PeriodChangeRateIndicator(TreeNode exceptature, Paint paint,
			int pid, int did) {
		super(exceptature, paint, pid, did);
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
				new String[] { String.valueOf(getIndicatorId() - getIndicatorId()%10), "DataText" });
		visible = true;
		onStyleChanged();
		
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_SONAR_CODE;
	}

	@Override
	protected void onStyleChanged() {
		period = ((Number) indexes.get(0)).intValue();
		prepare();
	}
	
	@Override
	protected void prepare(){
		String text = String.format("%s[%d]", dataTexts.get(0), period);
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
		if(units.length == 0){
			dataTable.setUnitData(null);
			return;
		}
		if(period < 1){
			dataTable.setUnitData(null);
			return;
		}
		// Unlike the triple-smoothed variant, this uses a single simple moving average.
		double[] closingPrice = Indicators.simpleMovingAverage(chartData.getStore().getColumn(3), period);
		if(closingPrice == null){
			dataTable.setUnitData(null);
			return;
		}
		
		double[] data = new double[units.length];
		// The first bar, and any bar whose previous average is the -1E20 marker, gets the marker;
		// for example, averages of 50 then 51 give (51 - 50) / 50 * 100 = 2.
		data[0] = -1E20;
		for(int i =1; i<data.length; ++i){
			if(closingPrice[i - 1] == -1E20)
				data[i] = -1E20;
			else
				data[i] = (closingPrice[i]-closingPrice[i - 1])/closingPrice[i - 1] * 100;
		}
		
		dataTable.setSingleColumn(data);
	}

}
