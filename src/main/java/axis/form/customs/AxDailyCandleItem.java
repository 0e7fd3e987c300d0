/*
 * Draws one daily candlestick inside a grid cell. AxDailyCandleItem parses a tab-separated row of
 * open, high, low, current and standard prices. Its nested DailyCandleSubView turns those prices
 * into pixel positions and paints them. Each successful setData stores the prices, marks them
 * valid and calls the view's setData, which rebuilds the paints, the body rectangle and the wick
 * ends, then requests a redraw. The view reads the item's fields directly, so the item must hold
 * current values before the view recomputes.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.grid.AxCustomGridItem;

public class AxDailyCandleItem extends AxCustomGridItem{

	/**
	 * Field positions within the tab-separated row passed to setData, so a row needs at least five
	 * fields.
	 */
	final private int INITPRICE_INDEX	    = 0;
	final private int HIGHPRICE_INDEX		= 1;
	final private int LOWPRICE_INDEX		= 2;
	final private int CURRPRICE_INDEX		= 3;
	final private int STANDARDPRICE_INDEX	= 4;
	static int EQUAL_COLOR 					= (int)AxisColor.getColor(133L);
	static int UP_COLOR 					= (int)AxisColor.getColor(134L);
	static int DOWN_COLOR 					= (int)AxisColor.getColor(135L);
	float	m_fWidth 			= 0.0f;
	float	m_fHeight 			= 0.0f;
	/**
	 * Starts true, so the constructor's first call to the view's setData builds the paints and
	 * background without a candle.
	 */
	boolean m_bInvalidData		= true;
	/**
	 * The body is inset by this padding plus one pixel on each side, which gives 4 px with the
	 * value 3.
	 */
	int		m_nPadding 			= 3;

	//체결가, 고가, 저가, 시가
	float	m_fHighPrice		= 0.0f;
	float	m_fLowPrice			= 0;
	float	m_fCurrPrice 		= 0.0f;
	float	m_fInitPrice		= 0.0f;
	float	m_fStandardPrice 	= 0.0f;
	boolean m_bVisible			= true;

	Rect 		m_rectDraw 		= null;
	private DailyCandleSubView m_pView = null;
	private final String TAG = AxDailyCandleItem.class.getCanonicalName();
	/**
	 * The layout params place the view at the rect's top-left corner inside a parent FrameLayout;
	 * width and height are captured once here and reused by onMeasure.
	 */
	public AxDailyCandleItem(Context context, fmProperties.foLayoutProperties prop, Rect rectDraw) {
		super(context, prop, rectDraw);
		m_rectDraw = rectDraw;
		m_fWidth = m_rectDraw.width();
		m_fHeight = m_rectDraw.height();
		m_pView  = new DailyCandleSubView(this, context);
		FrameLayout.LayoutParams params	= new FrameLayout.LayoutParams((int)m_fWidth, (int)m_fHeight, Gravity.LEFT | Gravity.TOP);
		params.setMargins(m_rectDraw.left, m_rectDraw.top, 0, 0);
		m_pView.setLayoutParams(params);
		m_pView.setData();
	}
	//---------------------------------------------------------------------------------------------
	public void free()
	{
		if(m_pView != null){
			m_pView.free();
			m_pView = null;
		}
	}
	//---------------------------------------------------------------------------------------------
	public View getView()
	{
		return (View) m_pView;
	}
	//---------------------------------------------------------------------------------------------
	public String getData()
	{
		return null;
	}
	//---------------------------------------------------------------------------------------------
	public void setData(String sData, boolean bRealPush)
	{
		// A blank string only flags the data invalid. The view is not recomputed, so the next
		// onDraw hides the body but still draws the previous wick ends.
		if(sData.trim().length() < 1){
			m_bInvalidData = true;
			return;
		}
		// Signs are blanked out, so every price is parsed as its absolute value; "-1500" becomes
		// 1500.
		sData = sData.replace('+', ' ');
		sData = sData.replace('-', ' ');
		String[] sArrData = sData.split("\t");

		// Fewer than five fields throws ArrayIndexOutOfBoundsException, and a non-numeric field
		// throws NumberFormatException; fields parsed before the failure stay assigned and the
		// validity flag is unchanged.
		m_fInitPrice = Float.parseFloat(sArrData[INITPRICE_INDEX].trim());
		m_fHighPrice = Float.parseFloat(sArrData[HIGHPRICE_INDEX].trim());
		m_fLowPrice = Float.parseFloat(sArrData[LOWPRICE_INDEX].trim());
		m_fCurrPrice = Float.parseFloat(sArrData[CURRPRICE_INDEX].trim());
		m_fStandardPrice = Float.parseFloat(sArrData[STANDARDPRICE_INDEX].trim());

		m_pView.setRowIndex(this.m_nRow);
		// The flag is set before the view's setData because that method reads it to decide whether
		// to compute the candle.
		m_bInvalidData = false;
		m_pView.setData();
	}


	public Rect 	getRect(boolean isScre) {
		return null;
	}
	//---------------------------------------------------------------------------------------------
	public void     setRect 	(final Rect rt) {
	}

	/**
	 * Child view that owns the paints and geometry; all positions are relative to the owner's
	 * drawing rect.
	 */
	static class DailyCandleSubView extends View {

		private Paint m_paintBack   = null;
		private Paint m_paintBong   = null;
		private Paint m_paintLine   = null;

		private Rect m_rectBack   = null;
		private Rect m_rectBong   = null;

		private float m_fChartLineTop;
		private float m_fChartLineBottom;
		private int m_nRowIndex        = -1;
		final AxDailyCandleItem m_owner;

		public DailyCandleSubView(final AxDailyCandleItem owner, Context context){
			super(context);

			m_owner = owner;
			m_fChartLineTop = 0.0f;
			m_fChartLineBottom = 0.0f;
		}
		//-------------------------------------------------------------------------------------------
		private void drawOutLine(Canvas canvas){
			// m_paintBack is borrowed in black for the horizontal mid-line, which marks the
			// standard price (zero percent). It is reset to transparent afterwards so the next
			// background fill stays invisible.
			m_paintBack.setColor(0xff000000);
			int nHalfHeight = m_owner.m_rectDraw.height() / 2 ;
			int nHalfWidth = m_owner.m_rectDraw.width() / 2 ;
			// The wick runs vertically through the centre, from the high's y to the low's y.
			canvas.drawLine(nHalfWidth, m_fChartLineTop, nHalfWidth, m_fChartLineBottom, m_paintLine);
			canvas.drawLine(m_owner.m_nPadding + 1, nHalfHeight, m_owner.m_fWidth - m_owner.m_nPadding - 1, nHalfHeight, m_paintBack);
			m_paintBack.setColor(0x00000000);
		}
		//-------------------------------------------------------------------------------------------
		public void free()
		{
			m_paintBack = null;
			m_paintBong = null;
			m_paintLine = null;
			m_rectBack = null;
			m_rectBong = null;
		}
		/////////////////////////////////////////////////////////////////////////////////////////////
		@Override
		protected void onDraw(Canvas canvas) {
			// 그리기 시작
			if (!m_owner.m_bVisible) {
				return;
			}

			// Drawing order is background, then body, then wick and mid-line on top.
			if(m_rectBack != null){
				canvas.drawRect(m_rectBack, m_paintBack);
			}

			// A day whose high equals its low draws no body, only the lines.
			if(!m_owner.m_bInvalidData && m_owner.m_fHighPrice > m_owner.m_fLowPrice){
				if(m_rectBong != null){
					canvas.drawRect(m_rectBong, m_paintBong);
				}
			}
			drawOutLine(canvas);
		}
		//-------------------------------------------------------------------------------------------
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension((int) m_owner.m_fWidth, (int)m_owner.m_fHeight);
		}
		//-------------------------------------------------------------------------------------------
		public void setData(){
			if(m_paintBack == null){
				m_paintBack = new Paint();
			}

			// Re-applied on every setData because drawOutLine temporarily changes this colour.
			m_paintBack.setColor(0x00000000);
			m_paintBack.setAntiAlias(true);

			if(m_paintBong == null){
				m_paintBong = new Paint();
			}
			m_paintBong.setStrokeWidth(2);
			m_paintBong.setAntiAlias(true);

			if(m_paintLine == null){
				m_paintLine = new Paint();
			}

			m_paintLine.setStrokeWidth(5);
			// Black is the wick colour left when data is invalid; in that case both wick ends stay
			// zero, so the line has no length.
			m_paintLine.setColor(0xff000000);
			m_paintLine.setAntiAlias(true);

			m_rectBack = new Rect(0,0,(int) m_owner.m_fWidth, (int) m_owner.m_fHeight);
			// Cleared first so that no body or wick is kept when the data is invalid.
			m_rectBong = null;
			m_fChartLineTop = 0.0f;
			m_fChartLineBottom = 0.0f;
			if(!m_owner.m_bInvalidData){
				int nTop = 0;
				int nBottom = 0;

				// The colour compares current price against open; equal prices take the neutral
				// colour.
				if (m_owner.m_fCurrPrice > m_owner.m_fInitPrice) {
					m_paintBong.setColor(AxDailyCandleItem.UP_COLOR);
					m_paintLine.setColor(AxDailyCandleItem.UP_COLOR);
				} else if (m_owner.m_fCurrPrice < m_owner.m_fInitPrice) {
					m_paintBong.setColor(AxDailyCandleItem.DOWN_COLOR);
					m_paintLine.setColor(AxDailyCandleItem.DOWN_COLOR);
				} else {
					m_paintBong.setColor(AxDailyCandleItem.EQUAL_COLOR);
					m_paintLine.setColor(AxDailyCandleItem.EQUAL_COLOR);
				}

				float fCurrResult = getGraphResult(m_owner.m_fCurrPrice);
				float fInitResult = getGraphResult(m_owner.m_fInitPrice);
				float fHighResult = getGraphResult(m_owner.m_fHighPrice);
				float fLowResult = getGraphResult(m_owner.m_fLowPrice);

				// Half the cell height is the zero line, and y = half - (half/30)*value, so a
				// value of 30 reaches the top and -30 the bottom. Both branches below give the
				// same y for either sign. Example: with height 60 and value 5.43, y is 30 - 5.43 =
				// 24.57, truncated to 24.
				float fOverImage = m_owner.m_rectDraw.height() / 2;

				if(fCurrResult >= 0){
					nTop = (int) (fOverImage - (fOverImage / 30)*fCurrResult);
				} else {
					nTop = (int) (fOverImage + (fOverImage / 30)*Math.abs(fCurrResult));
				}

				if(fInitResult >= 0){
					nBottom = (int) (fOverImage - (fOverImage / 30)*fInitResult);
				} else {
					nBottom = (int) (fOverImage + (fOverImage / 30)*Math.abs(fInitResult));
				}

				if(fLowResult >= 0){
					m_fChartLineBottom = fOverImage - (fOverImage / 30)*fLowResult;
				} else {
					m_fChartLineBottom = fOverImage + (fOverImage / 30)*Math.abs(fLowResult);
				}

				if(fHighResult >= 0){
					m_fChartLineTop = fOverImage - (fOverImage / 30)*fHighResult;
				} else {
					m_fChartLineTop = fOverImage + (fOverImage / 30)*Math.abs(fHighResult);
				}

				// A falling candle has current below open, which gives nTop > nBottom; the swap
				// keeps the Rect ordered.
				if(nTop> nBottom) { int nTemp = nTop; nTop = nBottom; nBottom = nTemp; }
				// The body spans the cell width minus the padding inset, between the open and
				// current y positions.
				m_rectBong = new Rect(m_owner.m_nPadding + 1, nTop, (int)(m_owner.m_fWidth - m_owner.m_nPadding - 1), nBottom);
			}
			invalidate();
		}
		//-------------------------------------------------------------------------------------------
		// Percent change from the standard price (rounded to 0.01), stretched for the chart scale
		private float getGraphResult(final float fPrice)
		{
			float fResult = 0;
			// Example: price 103 with standard 100 gives 3.00%. The factor is 1 + 27*0.03 = 1.81,
			// so the result is 5.43. At ±30% the factor is 1, so the result stays ±30, while small
			// moves are magnified almost twofold.
			float fTemp = (fPrice - m_owner.m_fStandardPrice) / m_owner.m_fStandardPrice * 100;
			fTemp = Math.round(fTemp * 100);
			fResult = (float) (fTemp / 100.0) ;

			float fPercent = 0.0f;
			float fValue = 0.0f;
			fPercent = (30 - Math.abs(fResult)) * 0.03f;
			fValue = fResult * (1 + fPercent);
			return fValue;
		}
		//-------------------------------------------------------------------------------------------
		public void setRowIndex(int rowIndex) {
			m_nRowIndex = rowIndex;
		}
	}
}
// End
