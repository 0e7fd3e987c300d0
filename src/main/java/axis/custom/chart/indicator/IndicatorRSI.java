package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

/**
 * RSI: 100 * average gain / (average gain + average loss) over the period, averaged the Wilder way.
 */
public class IndicatorRSI extends IndicatorLine {

	private final int m_nPeriod;

	public IndicatorRSI(Region region, Paint paintLine, Paint paintText, Paint paintGrid, int nPeriod) {
		super(region, paintLine, paintText, paintGrid);
		m_nPeriod = nPeriod;
	}

	@Override
	public void Calculate() {
		if (m_pCandleData == null)
			return;

		m_arrData = new float[m_pCandleData.length];
		double gain = 0, loss = 0;
		for (int i = 0; i < m_arrData.length; i++) {
			m_arrData[i] = ChartSymbol.CHART_UNUSED;
			if (i == 0)
				continue;
			double diff = m_pCandleData[i].m_nClose - m_pCandleData[i - 1].m_nClose;
			double up = Math.max(diff, 0), down = Math.max(-diff, 0);
			if (i <= m_nPeriod) {
				// The first average is the plain mean of the first period's changes.
				gain += up / m_nPeriod;
				loss += down / m_nPeriod;
				if (i < m_nPeriod)
					continue;
			} else {
				gain = (gain * (m_nPeriod - 1) + up) / m_nPeriod;
				loss = (loss * (m_nPeriod - 1) + down) / m_nPeriod;
			}
			m_arrData[i] = (gain + loss == 0) ? 50f : (float) (100 * gain / (gain + loss));
		}
	}

	@Override
	public String GetIndicatorName() {
		return "RSI[" + m_nPeriod + "]";
	}
}
