package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Region;

/**
 * 종가선: the closes as a line.
 */
public class IndicatorClose extends IndicatorLine {

	public IndicatorClose(Region region, Paint paintLine, Paint paintText, Paint paintGrid) {
		super(region, paintLine, paintText, paintGrid);
	}

	@Override
	public void Calculate() {
		if (m_pCandleData == null)
			return;

		m_arrData = new float[m_pCandleData.length];
		for (int i = 0; i < m_arrData.length; i++)
			m_arrData[i] = m_pCandleData[i].m_nClose;
	}

	@Override
	public String GetIndicatorName() {
		return "종가";
	}
}
