package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

/**
 * 이격도: close / MA(n) * 100.
 */
public class IndicatorDisparty extends IndicatorLine {

	private final int m_nPeriod;

	public IndicatorDisparty(Region region, Paint paintLine, Paint paintText, Paint paintGrid, int nPeriod) {
		super(region, paintLine, paintText, paintGrid);
		m_nPeriod = nPeriod;
	}

	@Override
	public void Calculate() {
		float[] arrMA = Calculator.MoveAverage(m_pCandleData, m_nPeriod);
		if (arrMA == null)
			return;

		m_arrData = new float[arrMA.length];
		for (int i = 0; i < arrMA.length; i++) {
			if (arrMA[i] == ChartSymbol.CHART_UNUSED || arrMA[i] == 0)
				m_arrData[i] = ChartSymbol.CHART_UNUSED;
			else
				m_arrData[i] = m_pCandleData[i].m_nClose / arrMA[i] * 100f;
		}
	}

	@Override
	public String GetIndicatorName() {
		return "이격도(" + m_nPeriod + ")";
	}
}
