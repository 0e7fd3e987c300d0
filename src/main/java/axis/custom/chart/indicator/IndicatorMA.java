/*
 * Computes a simple moving average of the candles over m_nPeriod through Calculator.MoveAverage
 * and draws it from the first valid value to the end of the visible range. DrawGraph first styles
 * the shared line paint by period, giving periods 12, 26 and 120 a dashed effect. It then maps
 * each value into the region, strokes a path and can mark the top and bottom points. Every exit
 * after the style switch sets the path effect back to mPathEffect, while the stroke width is left
 * as set.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;

/**
 * 이동평균
 */
public class IndicatorMA extends IndicatorLine {

    /**
     * Path effect read from the paint before a dashed period swaps in dashPath; it is refreshed
     * only for periods 12, 26 and 120.
     */
    private PathEffect mPathEffect;
    private final int nColor_pink = 0xFFFF80FF;
    /**
     * Dash pattern of 5 drawn, 5 skipped, starting 2 into the pattern.
     */
    private DashPathEffect dashPath = new DashPathEffect( new float[]{5,5},2 );

    private final int m_nPeriod;

    public IndicatorMA(Region region, Paint paintLine, Paint paintHigh, Paint paintLow, int nPeriod) {
        super(region, paintLine, paintHigh, paintLow);
        m_nPeriod = nPeriod;
    }

    public void Calculate() {
        if (m_pCandleData == null)
            return;

        m_arrData = Calculator.MoveAverage(m_pCandleData, m_nPeriod);
    }

    public void DrawGraph(Canvas canvas) {

        switch (m_nPeriod) {
            case 4:
            case 5:
            case 6:
                m_paintLine.setStrokeWidth( 2f );
                break;
            case 12:
                mPathEffect = m_paintLine.getPathEffect();
                m_paintLine.setStrokeWidth( 1f );
                m_paintLine.setPathEffect( dashPath );
                break;
            case 13:
            case 20:
            case 24:
                m_paintLine.setStrokeWidth( 5f );
                break;
            case 26:
                mPathEffect = m_paintLine.getPathEffect();
                m_paintLine.setStrokeWidth( 5f );
                m_paintLine.setPathEffect( dashPath );
                break;
            case 52:
                m_paintLine.setStrokeWidth( 5f );
                break;
            case 60:
                m_paintLine.setStrokeWidth( 10f );
                break;
            case 72:
                m_paintLine.setStrokeWidth( 2f );
                break;
            case 120:
                mPathEffect = m_paintLine.getPathEffect();
                m_paintLine.setStrokeWidth( 1f );
                m_paintLine.setPathEffect( dashPath );
                break;
            case 240:
                m_paintLine.setStrokeWidth( 5f );
                break;
            default:
                break;
        }

        int nEIndex = m_pRegion.GetBaseEIndex();
        int nSIndex = m_pRegion.GetBaseSIndex();

        if (m_arrData == null) {
            m_paintLine.setPathEffect( mPathEffect );
            return;
        }

        int nDrawCount = nEIndex - nSIndex;

        if (nDrawCount <= 0) {
            m_paintLine.setPathEffect( mPathEffect );
            return;
        }

        Rect rect = m_pRegion.GetRectRegion();
        int nBarWidth = Calculator.GetGridWidth(rect, nDrawCount);

        // 처음으로 유효한 값이 나오는 위치를 찾는다.
        int nValidIndex = nSIndex;
        // Leading CHART_UNUSED entries are skipped, so the path starts at the first real value
        // inside the view.
        while (nValidIndex < nEIndex && m_arrData[nValidIndex] == ChartSymbol.CHART_UNUSED)
            nValidIndex++;

        // 유효한 값이 없다.
        if (nValidIndex == nEIndex) {
            m_paintLine.setPathEffect( mPathEffect );
            return;
        }

        int nValidCount = nEIndex - nValidIndex;
        // Points are stored as x,y pairs: 3 valid values give [x0, y0, x1, y1, x2, y2].
        float arrPointY[] = new float[nValidCount * 2];
        float nHighestY = -999999999.9f;
        float nLowestY = 999999999.9f;
        int nHighestX = 0;
        int nLowestX = 0;

        for (int j = 0; j < nValidCount; j++) {
            // The slot offset counts from nSIndex, so with nSIndex 100 and nValidIndex 105 the
            // first point sits in slot 5, aligned with its candle.
            int x = rect.left + (rect.width() * (nValidIndex - nSIndex + j) / nDrawCount);
            x += nBarWidth / 2;

            arrPointY[j * 2] = x;
            // Maps m_nMin..m_nMax onto the region height less m_LegendHeight, measured up from
            // rect.bottom.
            arrPointY[j * 2 + 1] = (float) (rect.bottom - ((rect.height() - m_LegendHeight) * (m_arrData[nValidIndex + j] - m_nMin) / (m_nMax - m_nMin)));

            // A larger pixel y means a lower value, so nHighestY tracks the bottom-most point and
            // nLowestY the top-most; below, m_paintHigh goes to the top-most point.
            if (nHighestY < arrPointY[j * 2 + 1]) {
                nHighestY = arrPointY[j * 2 + 1];
                nHighestX = x;
            }

            if (nLowestY > arrPointY[j * 2 + 1]) {
                nLowestY = arrPointY[j * 2 + 1];
                nLowestX = x;
            }
        }

        m_Path.moveTo(arrPointY[0], arrPointY[1]);

        // Each quadTo uses the previous point as its control point, so every segment is a straight
        // line from that point.
        for (int i = 1; i < nValidCount; i++)
            m_Path.quadTo(arrPointY[(i - 1) * 2], arrPointY[(i - 1) * 2 + 1], arrPointY[i * 2], arrPointY[i * 2 + 1]);

        m_paintLine.setStyle(Paint.Style.STROKE);

        canvas.drawPath(m_Path, m_paintLine);

        m_paintLine.setStyle(Paint.Style.FILL);

        if (m_bMinMaxMode) {
            canvas.drawCircle(nLowestX, nLowestY, 4, m_paintHigh);
            canvas.drawCircle(nHighestX, nHighestY, 4, m_paintLow);
        }

        // m_Path is kept between calls, so it is cleared here; otherwise the next draw would add
        // to these lines.
        m_Path.reset();

        m_paintLine.setPathEffect( mPathEffect );
    }

    public String GetIndicatorName() {
        // Period 1 gets the price label instead of an MA name.
        if( m_nPeriod == 1 ) return "가격";
        else return "MA(" + m_nPeriod + ")";
    }
}
