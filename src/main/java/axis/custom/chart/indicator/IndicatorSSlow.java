/*
 * Builds the same raw %K as the fast line into tempData, then smooths it with an exponential
 * moving average of period m_n2 to give the slow line.
 */
package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

public class IndicatorSSlow extends IndicatorLine
{
	int m_n1;
	int m_n2;

	public IndicatorSSlow(Region pRegion, Paint paintLegend, Paint paintText, Paint paintGrid, int kPeriod, int smoothPeriod)
	{
		super(pRegion, paintLegend, paintText, paintGrid);
		this.m_n1 = kPeriod;
		this.m_n2 = smoothPeriod;
	}

	@Override
	public void Calculate()
	{
		if(m_pCandleData == null)
    		return;
		
		float tempData[];
		m_arrData = new float[m_pCandleData.length];
		tempData= new float[m_pCandleData.length];
		float[] arrMaxPrice = Calculator.ArrMaxPriceForPeriod(m_pCandleData, this.m_n1);
		float[] arrMinPrice = Calculator.ArrMinPriceForPeriod(m_pCandleData, this.m_n1);

		for (int i = 0; i < m_arrData.length; i++)
		{
			// Flat ranges, including two unused entries that compare equal, become 0, so no
			// division by zero reaches the smoothing input.
			if(arrMaxPrice[i] == ChartSymbol.CHART_UNUSED || arrMinPrice[i] == ChartSymbol.CHART_UNUSED || arrMaxPrice[i] == arrMinPrice[i])
			{
				if(arrMaxPrice[i] == arrMinPrice[i])
					tempData[i] = 0;
				else
					tempData[i] = ChartSymbol.CHART_UNUSED;
				
				continue;
			}
			
			tempData[i] = ((m_pCandleData[i].m_nClose - arrMinPrice[i]) * 100) / (arrMaxPrice[i] - arrMinPrice[i]);
		}
		
		// Smoothing runs over the whole raw series, so the result's length and its unused markers
		// come from ExpoMoveAverage.
		m_arrData = Calculator.ExpoMoveAverage(tempData, this.m_n2);
	}

	@Override
	public String GetIndicatorName()
	{
		// The label shows both periods, for example "SLOW %K [14, 3]".
		return "SLOW %K [" + this.m_n1 + ", " + this.m_n2 + "]";
	}

}
