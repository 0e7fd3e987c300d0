package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

/**
 * 이평박스: a legend entry only. ChartView.drawMAAutoBox draws the box, so this indicator has no
 * values and no scale of its own.
 */
public class IndicatorMAAutoBox extends IndicatorBase {

	private Paint m_paintLine;

	public IndicatorMAAutoBox(Region region, Paint paintLine, Paint paintText, Paint paintGrid) {
		super(region);
		m_paintLine = paintLine;
	}

	@Override
	public String GetIndicatorName() {
		return "이평박스";
	}

	@Override
	public String GetIndicatorId() {
		return "48";
	}

	@Override
	public void CalculateMaxMin() {
		m_nMax = ChartSymbol.CHART_UNUSED;
		m_nMin = ChartSymbol.CHART_UNUSED;
	}

	@Override
	public Paint GetPaint() {
		return m_paintLine;
	}
}
