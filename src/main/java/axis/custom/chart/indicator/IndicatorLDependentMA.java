package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.Calculator;
import axis.custom.chart.Region;

/**
 * Moving average of another indicator's values (signal lines). The source sits under a lower key,
 * so the region calculates it first.
 */
public class IndicatorLDependentMA extends IndicatorLine {

	private final String m_strLabel;
	private final IndicatorBase m_pSource;
	private final int m_nPeriod;

	public IndicatorLDependentMA(Region region, Paint paintLine, Paint paintText, Paint paintGrid, String strLabel, IndicatorBase source, int nPeriod) {
		super(region, paintLine, paintText, paintGrid);
		m_strLabel = strLabel;
		m_pSource = source;
		m_nPeriod = nPeriod;
	}

	@Override
	public void Calculate() {
		m_arrData = Calculator.MoveAverage(m_pSource.GetArrData(), m_nPeriod);
	}

	@Override
	public String GetIndicatorName() {
		return m_strLabel + "[" + m_nPeriod + "]";
	}
}
