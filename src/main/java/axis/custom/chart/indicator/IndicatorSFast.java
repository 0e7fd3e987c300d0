/*
 * Computes a stochastic %K line. Each bar's close is placed within that bar's period minimum and
 * maximum from Calculator and scaled to 0..100, so a close of 105 within 100..110 gives 50.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

public class IndicatorSFast extends IndicatorLine
{
	int m_n1;

	public IndicatorSFast(Region pRegion, Paint paintLegend, Paint paintText, Paint paintGrid, int kPeriod)
	{
		super(pRegion, paintLegend, paintText, paintGrid);
		this.m_n1 = kPeriod;
	}

	@Override
	public void Calculate()
	{
    	if(m_pCandleData == null)
    		return;
    	
		m_arrData = new float[m_pCandleData.length];
		float[] arrMaxPrice = Calculator.ArrMaxPriceForPeriod(m_pCandleData, this.m_n1);
		float[] arrMinPrice = Calculator.ArrMinPriceForPeriod(m_pCandleData, this.m_n1);

		for (int i = 0; i < m_arrData.length; i++)
		{
			// A flat range gives 0 instead of a division by zero. Two unused entries compare
			// equal, so they also yield 0 rather than CHART_UNUSED.
			if(arrMaxPrice[i] == ChartSymbol.CHART_UNUSED || arrMinPrice[i] == ChartSymbol.CHART_UNUSED || arrMaxPrice[i] == arrMinPrice[i])
			{
				if(arrMaxPrice[i] == arrMinPrice[i])
					m_arrData[i] = 0;
				else
					m_arrData[i] = ChartSymbol.CHART_UNUSED;
				
				continue;
			}
			m_arrData[i] = ((m_pCandleData[i].m_nClose - arrMinPrice[i]) * 100) / (arrMaxPrice[i] - arrMinPrice[i]);
		}
	}

	@Override
	public String GetIndicatorName()
	{
		// The legend label carries the period, for example "Fast %K[14]".
		return "Fast %K[" + this.m_n1 + "]";
	}

}
