/*
 * Finds and marks buy and sell signal candles from 20-, 60- and 240-candle moving averages on
 * long-period charts. Calculate fills the three average arrays; CalculateMaxMin sets the price
 * scale from candle lows and highs. DrawGraph then scans every candle to build the signal list and
 * draws an arrow and label on each visible candle that has a signal. All three arrays must be
 * non-null and the selected code's type must equal 4 before anything is drawn.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.Region;
import axis.custom.chart.data.CandleDrawPoint;
import axis.custom.chart.data.ChartDataUtils;
import axis.form.customs.AxCodeObj;

import java.util.ArrayList;

import kr.co.cyvero.aichart.main.MainActivity;

public class IndicatorArray extends IndicatorBase
{
	private String TAG = IndicatorArray.class.getName();
	/**
	 * Each average array is indexed like m_pCandleData; a negative entry makes DrawGraph skip that
	 * candle.
	 */
	private float[] m_arrData20;//20일선 데이터
	private float[] m_arrData60;//60일선 데이터
	private float[] m_arrData240;//240일선 데이터

	/**
	 * Holds CandleDrawPoint entries keyed by candle time; DrawGraph rebuilds it on each call.
	 */
	private ArrayList m_arrDrawPoint;
	private final String IMAGE_BUY 	= "img_arrow_up.png";
	private final String IMAGE_SELL = "img_arrow_down.png";

	/**
	 * Arrow size and offsets are converted once, at construction, from layout units into screen
	 * pixels.
	 */
	private final int ARROW_WIDTH  	= (int) AxisLayout.sharedLayout().convertToWidth(20);
	private final int ARROW_HEIGHT 	= (int) AxisLayout.sharedLayout().convertToHeight(24);
	private final int ARROW_LEFT 	= (int) AxisLayout.sharedLayout().convertToWidth(3);
	private final int ARROW_TOP   	= (int) AxisLayout.sharedLayout().convertToHeight(40);
	private final int ARROW_BOTTOM 	= (int) AxisLayout.sharedLayout().convertToHeight(5);

	private Paint m_paintLine;
	private Paint m_paintText;

	public IndicatorArray(Region lpRegion, Paint paintLine,  Paint paintText, Context pContext)
	{
		super(lpRegion);
		this.m_paintLine = paintLine;
		this.m_paintText = paintText;
		this.m_pContext   = pContext;
	}
	private void DrawArrow(Canvas canvas/*캔버스*/, Drawable drawable/*화살표 이미지*/, int left, boolean bBuy, CandleData candle, int iAllCount)
	{
		Rect rcRegion = this.m_pRegion.GetRectRegion();
		// Maps the high to y with bottom - (value - min) * (height - legend) / (max - min); for
		// example, bottom 500, height 400, legend 20, min 1000, max 2000 and high 1500 give 500 -
		// 500 * 380 / 1000 = 310.
		int bottom = (int) (rcRegion.bottom - ((candle.m_nHigh - this.m_nMin)*(rcRegion.height()-this.m_LegendHeight)/(this.m_nMax-this.m_nMin))) ;// 고가에서의 y 좌표

		int top = (int) (rcRegion.bottom - ((candle.m_nOpen - this.m_nMin)*(rcRegion.height()-this.m_LegendHeight)/(this.m_nMax-this.m_nMin)));// 시가에서의 y 좌표

		// A buy arrow sits just below the open's y, while a sell arrow ends ARROW_BOTTOM above the
		// high's y.
		if(bBuy) top =  top + ARROW_BOTTOM;
		else	 top =  bottom - ARROW_BOTTOM - ARROW_HEIGHT;

		int iWidth = Calculator.GetGridWidth(rcRegion, iAllCount);
		// When the grid width is less than the candle count, the arrow is shifted so that it
		// centres on left + ARROW_LEFT.
		if(iWidth < iAllCount/*Number of candle*/)
			drawable.setBounds(left +ARROW_LEFT - ARROW_WIDTH/2, top, (ARROW_WIDTH + left+ARROW_LEFT - ARROW_WIDTH/2) , (top + ARROW_HEIGHT));
		else
			drawable.setBounds(left, top, (ARROW_WIDTH + left) , (top + ARROW_HEIGHT));

		drawable.draw(canvas);

		int textX = left + (int)AxisLayout.sharedLayout().convertToWidth(2);
		if(iWidth < iAllCount)
			textX = left +ARROW_LEFT - ARROW_WIDTH/2 + (int)AxisLayout.sharedLayout().convertToWidth(2);

		int textY = 0;
		if(bBuy) textY =  top + ARROW_TOP;
		else	 textY =  top - ARROW_BOTTOM;

		// The one-character label goes below a buy arrow (top + ARROW_TOP) and just above a sell
		// arrow.
		canvas.drawText("배", textX, textY, m_paintText);
	}
	public void CalculateMaxMin()
	{
		int nEIndex = this.m_pRegion.GetBaseEIndex();
		int nSIndex = this.m_pRegion.GetBaseSIndex();

		// Only non-null candles in the visible range [SIndex, EIndex) set the scale, so the arrows
		// share the candle price axis.
		this.m_nMin = 99999999;
		this.m_nMax = 0;

		for (int i = nSIndex; i < nEIndex ; i++)
		{
			if(this.m_pCandleData[i] != null)
			{
				this.m_nMin = Math.min(this.m_pCandleData[i].m_nLow, this.m_nMin);
				this.m_nMax = Math.max(this.m_pCandleData[i].m_nHigh, this.m_nMax);
			}
		}

	}
	public void DrawGraph(Canvas canvas)
	{
		String sSelectedCode = MainActivity.getMainInterface().getPushData("CURRENT_CODE");
		int code = AxCodeObj.getInstance().getCodeType(sSelectedCode);


		int nEIndex = this.m_pRegion.GetBaseEIndex();
		int nSIndex = this.m_pRegion.GetBaseSIndex();

		if (m_arrData20 == null)
			return;

		if((nEIndex - nSIndex) <= 0) return;

		// Calculate leaves the averages null below a period of 366, so this and the null checks
		// both stop drawing for shorter periods.
		if(m_nRealTimePeriod < 366) return;

		if(m_arrData20 == null || m_arrData60 == null  || m_arrData240 == null ) return;

		if(code != 4) return;


		m_arrDrawPoint = new ArrayList();
		boolean bBuy = false;
		boolean bSell = false;
		float fCheck = 0;

		// The scan starts at index 21 and runs over all candles, not only the visible ones, so the
		// signal state carries into the visible range.
		for (int i = 21; i < m_pCandleData.length; i++)
		{
			if(m_pCandleData[i].m_strTime == null) continue;
			if(m_pCandleData[i].m_strTime.equals("")) continue;

			if(m_arrData20[i] < 0 ||m_arrData60[i] < 0 ||m_arrData240[i] < 0) continue;

			// fCheck is the point one third of the way up the body from the open; for example,
			// open 100 and close 112 give 104.
			fCheck = (m_pCandleData[i].m_nClose-m_pCandleData[i].m_nOpen)/3+m_pCandleData[i].m_nOpen;
			// An open buy ends on a bearish candle whose fCheck is below the 20-line, and an open
			// sell ends on a bullish candle whose fCheck is above it; because of the else-if, a
			// new signal can start only on a later candle.
			if((bBuy && (fCheck < m_arrData20[i] && m_pCandleData[i].m_nClose < m_pCandleData[i].m_nOpen )) || (bSell && (fCheck > m_arrData20[i] && m_pCandleData[i].m_nClose > m_pCandleData[i].m_nOpen)))
			{
				bBuy = false;
				bSell = false;
			}
			else if(fCheck > m_arrData20[i] && m_pCandleData[i].m_nClose > m_pCandleData[i].m_nOpen && m_arrData60[i] > m_arrData240[i] && (!bBuy && !bSell) )
			{
				CandleDrawPoint drawPoint = new CandleDrawPoint(true, m_pCandleData[i].m_strTime);

				m_arrDrawPoint.add(drawPoint);
				bBuy = true;
				bSell = false;
			}
			else if(fCheck < m_arrData20[i] && m_arrData60[i] < m_arrData240[i] && m_pCandleData[i].m_nClose < m_pCandleData[i].m_nOpen && (!bBuy && !bSell) )
			{
				CandleDrawPoint drawPoint = new CandleDrawPoint(false, m_pCandleData[i].m_strTime);

				m_arrDrawPoint.add(drawPoint);
				bSell = true;
				bBuy = false;
			}
		}

		Rect rcRegion = this.m_pRegion.GetRectRegion();

		if (nEIndex - nSIndex > 0)
		{

			int nColorY = 0;
			for (int i = nSIndex; i < nEIndex ; i++)
			{
				CandleData pCandle = this.m_pCandleData[i];
				if(pCandle.m_strTime != null)
				{
					int nCheck = ChartDataUtils.checkPointIndex(m_arrDrawPoint, pCandle.m_strTime);
					// Each visible candle gets an equal slice of the width, and nColorY counts the
					// slots from the start of the visible range.
					int nX = rcRegion.left + rcRegion.width() * nColorY / (nEIndex - nSIndex);
					if(nCheck > -1)
					{
						boolean bUp = false;
						Drawable drawable = null;
						// The isSell flag of the point chooses both the image and the direction
						// passed to DrawArrow.
						if(((CandleDrawPoint)m_arrDrawPoint.get(nCheck)).isSell) {
							drawable = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_BUY);
							bUp = true;
						}
						else {
							drawable = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_SELL);
							bUp = false;
						}

						if(drawable != null) DrawArrow(canvas, drawable, nX, bUp, pCandle, nEIndex - nSIndex);
					}
				}
				nColorY++;
			}
		}

	}
	public void Calculate()
	{
		// The three averages are recomputed only for periods of 366 or more; otherwise they are
		// cleared.
		if(m_nRealTimePeriod >= 366)
		{
			m_arrData20 = Calculator.MoveAverage(m_pCandleData, 20);
			m_arrData60 = Calculator.MoveAverage(m_pCandleData, 60);
			m_arrData240 = Calculator.MoveAverage(m_pCandleData, 240);
		}
		else
		{
			m_arrData20 = null;
			m_arrData60 = null;
			m_arrData240 = null;

		}
		if(m_arrData20 == null) return;


	}
	public String GetIndicatorId()
	{
		return "60";
	}	
	public String GetIndicatorName()
	{
		return "배열매매";
	}
	public Paint GetPaint()
	{
		return this.m_paintLine;
	}

}
