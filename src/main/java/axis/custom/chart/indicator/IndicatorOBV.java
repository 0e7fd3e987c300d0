/*
 * Builds a running on-balance volume series from the daily candles for the IndicatorLine base to
 * draw.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

public class IndicatorOBV extends IndicatorLine{

	public IndicatorOBV(Region pRegion, Paint paintLine, Paint paintDash, Paint paintText) {
		super(pRegion, paintLine, paintDash, paintText);
	}

	@Override
	public String GetIndicatorName() {
		return "OBV";
	}

	@Override
	public void Calculate() {
		// 거래량 데이터가 없으면 계산하지 않는다.
		if(m_pCandleData != null && m_pCandleData[0].m_nVolume != ChartSymbol.CHART_UNUSED) {
			m_arrData = new float[m_pCandleData.length];
			m_arrData[0] = ChartSymbol.CHART_UNUSED;
			// Volume on a higher close adds and volume on a lower close subtracts, while an
			// unchanged close adds nothing. Closes 10, 12, 11 and 11 with volumes 100, 40 and 70
			// on the last three give 100, 60 and 60 after the unused first entry.
			double nMV = 0.0;
			double pMV = 0.0;
			for(int i = 1; i < m_arrData.length; i++){
				if(m_pCandleData[i].m_nClose > m_pCandleData[i - 1].m_nClose)
					nMV += m_pCandleData[i].m_nVolume;
				else if(m_pCandleData[i].m_nClose < m_pCandleData[i - 1].m_nClose)
					pMV += m_pCandleData[i].m_nVolume;

				m_arrData[i] = (float)(nMV - pMV);
			}
		}
	}
}
