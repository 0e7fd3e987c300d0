package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.grid.AxCustomGridItem;

/**
 * Grid cell that draws one daily candle from a tab-separated price record. The size is fixed from
 * the rect given at construction.
 */
public class AxDailyCandleItem extends AxCustomGridItem{

	/**
	 * Field positions in the record passed to setData: init, high, low, curr, standard. At least
	 * five fields are required.
	 */
	final private int INITPRICE_INDEX	    = 0;
	final private int HIGHPRICE_INDEX		= 1;
	final private int LOWPRICE_INDEX		= 2;
	final private int CURRPRICE_INDEX		= 3;
	final private int STANDARDPRICE_INDEX	= 4;
	/**
	 * Shared by every instance and read once when the class loads. Later changes in AxisColor are
	 * not picked up.
	 */
	static int EQUAL_COLOR 					= (int)AxisColor.getColor(133L);
	static int UP_COLOR 					= (int)AxisColor.getColor(134L);
	static int DOWN_COLOR 					= (int)AxisColor.getColor(135L);
	float	m_fWidth 			= 0.0f;
	float	m_fHeight 			= 0.0f;
	/**
	 * Starts true, so nothing but the background and the midline is drawn before the first valid
	 * setData.
	 */
	boolean m_bInvalidData		= true;
	int		m_nPadding 			= 3;

	//체결가, 고가, 저가, 시가
	float	m_fHighPrice		= 0.0f;
	float	m_fLowPrice			= 0;
	float	m_fCurrPrice 		= 0.0f;
	float	m_fInitPrice		= 0.0f;
	float	m_fStandardPrice 	= 0.0f;
	boolean m_bVisible			= true;

	Rect 		m_rectDraw 		= null;
	private AxDailyCandleItem$DailyCandleSubView m_pView = null;
	private final String TAG = AxDailyCandleItem.class.getCanonicalName();
	/**
	 * rectDraw must be non-null. The child view is placed by top/left margins at the rect's
	 * left/top and sized to its width/height.
	 */
	public AxDailyCandleItem(Context context, fmProperties.foLayoutProperties prop, Rect rectDraw) {
		super(context, prop, rectDraw);
		m_rectDraw = rectDraw;
		m_fWidth = m_rectDraw.width();
		m_fHeight = m_rectDraw.height();
		m_pView  = new AxDailyCandleItem$DailyCandleSubView(this, context);
		FrameLayout.LayoutParams params	= new FrameLayout.LayoutParams((int)m_fWidth, (int)m_fHeight, Gravity.LEFT | Gravity.TOP);
		params.setMargins(m_rectDraw.left, m_rectDraw.top, 0, 0);
		m_pView.setLayoutParams(params);
		// Runs while the data is still invalid, so only the paints and the background rect are
		// prepared here.
		m_pView.setData();
	}
	//---------------------------------------------------------------------------------------------
	public void free()
	{
		// Safe to call twice. Afterwards getView returns null and setData would throw.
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
		// sData must be non-null. A blank string only marks the data invalid; the view is not
		// asked to redraw.
		if(sData.trim().length() < 1){
			m_bInvalidData = true;
			return;
		}
		// Signs are blanked out, so every parsed price is a magnitude. For example, "+100\t-95"
		// parses as 100 and 95.
		sData = sData.replace('+', ' ');
		sData = sData.replace('-', ' ');
		// Fewer than five fields or a non-numeric field throws partway through. That leaves some
		// prices updated and the valid flag unchanged.
		String[] sArrData = sData.split("\t");

		m_fInitPrice = Float.parseFloat(sArrData[INITPRICE_INDEX].trim());
		m_fHighPrice = Float.parseFloat(sArrData[HIGHPRICE_INDEX].trim());
		m_fLowPrice = Float.parseFloat(sArrData[LOWPRICE_INDEX].trim());
		m_fCurrPrice = Float.parseFloat(sArrData[CURRPRICE_INDEX].trim());
		m_fStandardPrice = Float.parseFloat(sArrData[STANDARDPRICE_INDEX].trim());

		m_pView.setRowIndex(this.m_nRow);
		// Must be cleared before the view's setData, which only computes the candle when the data
		// is valid.
		m_bInvalidData = false;
		m_pView.setData();
	}


	public Rect 	getRect(boolean isScre) {
		return null;
	}
	//---------------------------------------------------------------------------------------------
	public void     setRect 	(final Rect rt) {
	}
}
// End
