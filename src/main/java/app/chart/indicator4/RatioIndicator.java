/*
 * Sorts each bar's value index 4 into an up, down or flat bucket by comparing its value index 3
 * with the previous bar's. For each bar from index period onward, it sums the last period buckets
 * and outputs (up + flat/2) / (down + flat/2) * 100. The period comes from the first style
 * parameter, and the label is text[period].
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * 기간 내 상승/하락/보합 봉의 4번 값 합계로 비율을 계산하는 지표 클래스
 */
public class RatioIndicator extends LineSeriesRenderer {

	int period;

	public RatioIndicator(TreeNode exceptature, Paint paint, int pid, int did) {
		super(exceptature, paint, pid, did);
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
				new String[] { String.valueOf(getIndicatorId() - getIndicatorId()%10), "DataText" });
		onStyleChanged();
		
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_VR_CODE;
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
		
		if(period == 0)
			return;
		
		double[] UTemp = new double[units.length];
		double[] DTemp = new double[units.length];
		double[] FTemp = new double[units.length];
		
		// Bar 0 has no predecessor, so all three buckets stay at Java's default 0 there; each
		// later bar fills exactly one bucket.
		for (int i = 1; i < UTemp.length; ++i) {
			if (units[i].values[3] > units[i - 1].values[3])
				UTemp[i] = units[i].values[4];
			else if (units[i].values[3] < units[i - 1].values[3])
				DTemp[i] = units[i].values[4];
			else
				FTemp[i] = units[i].values[4];
		}

		double[] ratios = new double[units.length];
		// Bars before the first full window keep the -1E20 marker.
		for(int i = 0; i < ratios.length; ++i){
			ratios[i] = -1E20;
		}
		// The window covers i - period + 1 through i, so starting at period means bar 0 is never
		// summed.
		for (int i = period; i < UTemp.length; ++i) {
			double posSum = 0;
			double negSum = 0;
			double flatSum = 0;

			for (int j = 0; j < period; ++j) {
				posSum += UTemp[i - j];
				negSum += DTemp[i - j];
				flatSum += FTemp[i - j];
			}

			// A zero denominator gives 0 rather than a division; for example, up 300, down 100 and
			// flat 200 give (300 + 100) / (100 + 100) * 100 = 200.
			if (negSum + flatSum / 2 == 0)
				ratios[i] = 0;
			else
				ratios[i] = (posSum + flatSum * 0.5) / (negSum + flatSum * 0.5) * 100;
		}

		dataTable.setSingleColumn(ratios);
	}

}
