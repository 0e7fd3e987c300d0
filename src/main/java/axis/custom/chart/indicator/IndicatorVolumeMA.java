package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.Region;

/**
 * 거래량 이동평균
 */
public class IndicatorVolumeMA extends IndicatorLine {

	private final int m_nPeriod;

	public IndicatorVolumeMA(Region region, Paint paintLine, Paint paintText, Paint paintGrid, int nPeriod) {
		super(region, paintLine, paintText, paintGrid);
		m_nPeriod = nPeriod;
	}

	@Override
	public void Calculate() {
		if (m_pCandleData == null)
			return;

		m_arrData = Calculator.VolumeMoveAverage(m_pCandleData, m_nPeriod);
	}

	@Override
	public String GetIndicatorName() {
		return "MA(" + m_nPeriod + ")";
	}
}
