/*
 * Draws one fixed-size list row for a coded item straight onto a Canvas, with no child views.
 * updateInfo copies and formats fields from an InterestCellInfo into member strings, derives the
 * price direction and text colour, and requests a redraw. onDraw then paints the name, current
 * price, rate and sign, followed by one of three right-hand layouts chosen by the kind set through
 * setItemGbn. A change can be marked by a box around the current price, which a Handler clears one
 * BLINK_PERIOD after the latest update. Most positions come from a 540 by 80 design grid scaled by
 * AxisLayout.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.data.TodayControler;
import axis.custom.interest.InterestCellInfo;
import axis.custom.list.InterestFooterView.InterestFooterType;
import axis.form.customs.AxCodeObj;
import axis.form.util.ObjectUtils;


public class HomeTradeAnalysisItem extends View {
	/**
	 * Direction of the latest rate, set only by setSign from the first character of the rate
	 * string; updateInfo maps it to the price and rate text colour.
	 */
	enum DataSign { EQUAL, UP, DOWN, UPPER, LOWER };
//	dataSign = 1	:	upper
//	dataSign = 2	:	up
//	dataSign = 4	:	lower
//	dataSign = 5	:	down
//	dataSign = 0  :	equal
	
	private final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	/**
	 * The row is 540 by 80 design units, converted to device pixels by the shared layout, and is
	 * given to the list as its fixed layout size.
	 */
	private final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);

	private String TAG = HomeTradeAnalysisItem.class.getName();
	private InterestCellInfo m_cellInfo = null;
	
	private Paint PAINT_TEXT_NAME = null;
	private Paint PAINT_TEXT_CURR = null;
	private Paint PAINT_TEXT_RATE = null;
	private Paint PAINT_TEXT_BUY = null;
	private Paint PAINT_TEXT_SELL = null;
	private Paint PAINT_DIVIDER_LINE = null;
	private Paint PAINT_TEXT_ESTIMATE = null;
	
	/**
	 * These three are resolved ARGB values taken from palette indices 45, 5 and 6 when the view is
	 * built.
	 */
	private int EQUAL_COLOR = (int) AxisColor.getColor(45);
	private int UP_COLOR =    (int) AxisColor.getColor(5);
	private int DOWN_COLOR =  (int) AxisColor.getColor(6);
	/**
	 * This is a palette index, not a colour; onDraw passes m_nLineColor through AxisColor.getColor
	 * before drawing the divider.
	 */
	private int DEFAULT_LINE_COLOR = 47;
	
	private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10);
	/**
	 * Design width that ConvertPixelToLayoutPixel divides the real layout width by to scale font
	 * sizes.
	 */
	private final int FORM_WIDTH = 540;
	private final int NAME_FONTSIZE = 20;
	private final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150);
	private final int ESTIMATE_FONTSIZE = 16 ;
	/**
	 * The top inset of 10 is a raw pixel value, not converted through the layout like the other
	 * positions.
	 */
	private final Rect NAME_INSET = new Rect(PADDING, 10, 0, 0);
	private final int CURR_FONTSIZE = 20;
	private final int CURR_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14);
	private final int CURR_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(150);
	private final int CURR_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(140);
	private final int CURR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(23);
	private final int RATEDIFF_FONTSIZE = 14;
	private final int RATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(200);
	private final int RATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(90);
	private final int RATE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(15);
	private final int RATE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private final int RATE_BOTTOM = (int)AxisLayout.sharedLayout().convertToHeight(62);
	private final int BUY_FONTSIZE = 17;
	private final int BUY_FONTSIZE_14 = 13;
	private final int BUY_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int BUY_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(300);
	private final int BUY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(140);
	private final int BUY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(65);
	/**
	 * In onDraw these image constants build a Rect as left, top, right, bottom, so the WIDTH and
	 * HEIGHT values act as the right and bottom edges, not as sizes.
	 */
	private final int SELL_LEFT2 = (int)AxisLayout.sharedLayout().convertToWidth(430);
	private final int SELL_IMG_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14);
	private final int SELL_IMG_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(460);
	private final int SELL_IMG_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(510);
	private final int SELL_IMG_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(64);
	private final int SELL_TOP = (int)AxisLayout.sharedLayout().convertToHeight(25);
	private final int SELL_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(290);
	private final int SELL_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(110);
	private final int SELL_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(23);
	private final int SIGN_IMG_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14);
	private final int SIGN_IMG_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(460);
	private final int SIGN_IMG_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(510);
	private final int SIGN_IMG_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(64);
	/**
	 * The divider is drawn from design row 79 to row 80, a strip one design unit tall across the
	 * full row width.
	 */
	private final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79);
	private final int DIVIDER_LINE_LEFT = 0;
	private final int DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);

	/**
	 * Milliseconds between an update and the message that turns the blink box off.
	 */
	private final long BLINK_PERIOD = 250;
	private DataSign m_dataSign = DataSign.EQUAL;
	private String m_strCurrent = null;
	private String m_strSign = null;
	private String m_strRate = null;
	private int    m_nBuy = 0;
	private String  m_strBuy = null;
	/**
	 * Public because other code reads it; "999" or null shows a "**" placeholder instead of the
	 * hexagon image in onDraw.
	 */
	public  String  m_strSell = null;
	private String  m_strPaid = null;
	/**
	 * Filled from cell info by updateInfo, but the OwnerItem branch of onDraw overwrites it on
	 * every draw with the revenue it computes.
	 */
	public  String  m_strBrat = null;
	private String  m_strMsga = null;      // 평균단가
	private String  m_strSqty = null;      // 잔고 수량
	private String  m_strSflag = null;

	public String m_strJgub = null;
	/**
	 * Despite the prefix these are ints; getTradeSign and onDraw only act on the values 0 and 1.
	 */
	public int m_strGree = 0;
	public int m_strStab = 0;
	public int m_strAtta = 0;

	private int m_nTextColor = EQUAL_COLOR;
	private int m_nTodayTextColor = EQUAL_COLOR;
	private int m_nFutureTextColor = EQUAL_COLOR;
	private int m_nLineColor = DEFAULT_LINE_COLOR;
	private Rect m_rectSign = null;
	private fmProperties.foLayoutProperties m_propSign = null;
	boolean m_bBlink = false;  // 현재가가 변하면 짧은 시간동안 표시
	private InterestFooterType m_pGbn = InterestFooterType.Recent;
	/**
	 * Result of AxCodeObj.getCodeType; updateInfo maps any negative result to 7, and onDraw treats
	 * 7 as a code with no estimate.
	 */
	private int m_nCodeType = 0;

	/**
	 * m_nLineColor must be set before initPaint, which reads it for the divider paint, and
	 * updateInfo comes last because it needs the paints and the blink handler.
	 */
	public HomeTradeAnalysisItem(Context context, InterestCellInfo cellInfo, int lineColor) {
		super(context);
		setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));
		// The sign area starts 30 raw pixels left of the rate column and spans the rate row from
		// RATE_TOP to RATE_BOTTOM.
		m_rectSign = new Rect(RATE_LEFT - 30, RATE_TOP, RATE_LEFT + RATE_WIDTH, RATE_BOTTOM);
		m_propSign = new fmProperties.foLayoutProperties();
		// Colour indices 5 and 6 are the same palette entries as UP_COLOR and DOWN_COLOR; the
		// whole property set goes to ObjectUtils.drawSign and to the image lookups through
		// m_sdHome.
		m_propSign.m_upColor = 5; 
		m_propSign.m_downColor = 6; 
		m_propSign.m_dataAlignment = 2; 
		m_propSign.m_subAttribute = 64;
		
		m_nLineColor = lineColor;
		
		initPaint();
		updateInfo(cellInfo, false);
	}

	/**
	 * Each paint is built only while its field is still null, so a repeated call keeps any colour
	 * or size already changed on it.
	 */
	private void initPaint() {
		if (PAINT_TEXT_NAME == null) {
			PAINT_TEXT_NAME = new Paint();
			PAINT_TEXT_NAME.setColor(EQUAL_COLOR);
			PAINT_TEXT_NAME.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
			PAINT_TEXT_NAME.setAntiAlias(true);
			// Font sizes are design pixels scaled by ConvertPixelToLayoutPixel, so text grows with
			// the layout width.
			PAINT_TEXT_NAME.setTextSize(ConvertPixelToLayoutPixel(NAME_FONTSIZE));
		}

		if (PAINT_TEXT_CURR == null) {
			PAINT_TEXT_CURR = new Paint();
			PAINT_TEXT_CURR.setColor(EQUAL_COLOR);
			PAINT_TEXT_CURR.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
			PAINT_TEXT_CURR.setAntiAlias(true);
			PAINT_TEXT_CURR.setTextSize(ConvertPixelToLayoutPixel(CURR_FONTSIZE));
		}

		if (PAINT_TEXT_RATE == null) {
			PAINT_TEXT_RATE = new Paint();
			PAINT_TEXT_RATE.setColor(EQUAL_COLOR);
			PAINT_TEXT_RATE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 1, 0));
			PAINT_TEXT_RATE.setAntiAlias(true);
			PAINT_TEXT_RATE.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}

		if (PAINT_TEXT_BUY == null) {
			PAINT_TEXT_BUY = new Paint();
			PAINT_TEXT_BUY.setColor(Color.BLACK);
			PAINT_TEXT_BUY.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
			PAINT_TEXT_BUY.setAntiAlias(true);
			PAINT_TEXT_BUY.setTextSize(ConvertPixelToLayoutPixel(BUY_FONTSIZE));
		}

		if (PAINT_TEXT_SELL == null) {
			PAINT_TEXT_SELL = new Paint();
			PAINT_TEXT_SELL.setColor(Color.BLACK);
			PAINT_TEXT_SELL.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 1, 0));
			PAINT_TEXT_SELL.setAntiAlias(true);
			PAINT_TEXT_SELL.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}

		if (PAINT_DIVIDER_LINE == null) {
			PAINT_DIVIDER_LINE = new Paint();
			PAINT_DIVIDER_LINE.setColor(m_nLineColor);
			PAINT_DIVIDER_LINE.setAntiAlias(true);
			PAINT_DIVIDER_LINE.setStrokeWidth(1.0f);
			PAINT_DIVIDER_LINE.setStyle(Paint.Style.FILL);
		}

		if (PAINT_TEXT_ESTIMATE == null) {
			PAINT_TEXT_ESTIMATE = new Paint();
			PAINT_TEXT_ESTIMATE.setColor((int) AxisColor.getColor(53));
			PAINT_TEXT_ESTIMATE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 1, 0));
			PAINT_TEXT_ESTIMATE.setAntiAlias(true);
			PAINT_TEXT_ESTIMATE.setTextSize(ConvertPixelToLayoutPixel(ESTIMATE_FONTSIZE));
		}
	}

	/**
	 * Returns "" for null or blank input; otherwise strips one leading sign and formats the rest,
	 * so "+12345" is formatted as "12345".
	 */
	private String setPriceOutput(String out) {
		if (out == null || out.trim().length() < 1) return "";
		String tmp = out.trim();
		if(out.trim().charAt(0) == '+' || out.trim().charAt(0) == '-'){
			tmp = out.trim().substring(1).trim();
		}
		return setVolumeOutput(tmp);
	}

	/**
	 * Besides formatting, this sets m_dataSign and m_strSign through setSign, which updateInfo
	 * relies on for the text colour, so it must run before that switch.
	 */
	private String setRateOutput(String out) {
		if (out == null || out.trim().length() < 1) return "";
		if (out == null || out.trim().length() < 1) return "";
			
		setSign(out);
		// An equal sign short-circuits to a fixed "0.00%" without looking at the digits.
		if (m_dataSign == DataSign.EQUAL) return "0.00%";

		String tmp = out;
        if (out.trim().charAt(0) == '+' || out.trim().charAt(0) == '-') {
            tmp = out.trim().substring(1);
        }
		tmp = setVolumeOutput(tmp.trim()) + "%";

		// Longer results keep only their last seven characters, so leading digits are dropped
		// rather than the percent sign.
		if (tmp.length() > 7) {
            tmp = tmp.substring(tmp.length() - 7);
        }

		return tmp;
	}

	/**
	 * Classifies by the first non-blank character only: an explicit '+' or '-', a digit code 1, 2,
	 * 4 or 5, or anything else as equal; the caller must pass a non-blank string.
	 */
	private void setSign(String out) {
		char tmp = out.trim().charAt(0);
		switch (tmp) {
			case '-':
				m_dataSign = DataSign.DOWN;
				m_strSign = "5";
				break;
			case '+':
				m_dataSign = DataSign.UP;
				m_strSign = "2";
				break;
			case '1':	// upper
				m_dataSign = DataSign.UPPER;
				m_strSign = "1";
				break;
			case '2':	// up
				m_dataSign = DataSign.UP;
				m_strSign = "2";
				break;
			case '4':	// lower
				m_dataSign = DataSign.LOWER;
				m_strSign = "4";
				break;
			case '5':	// down
				m_dataSign = DataSign.DOWN;
				m_strSign = "5";
				break;
			default:  // equal 
				m_dataSign = DataSign.EQUAL;
				m_strSign = "0";
				break;
		}
	}

	/**
	 * Returns "" for empty or non-numeric text and "0" for any value equal to zero, such as
	 * "0.00", so zero is never comma-formatted.
	 */
	private String setVolumeOutput(String out) {
		String tmp = "";
		try {
			if (out == null || out.length() < 1) return tmp;
			if(!isFloat(out.trim())) return tmp;
			if(Float.parseFloat(out.trim()) == 0) return "0";
			tmp = ObjectUtils.makeCommaFormat(out.trim());
		}
		catch(NumberFormatException e){
			// isFloat accepts strings such as "1.2.3" or "--" that parseFloat rejects; those land
			// here and are comma-formatted as given.
			tmp = ObjectUtils.makeCommaFormat(out.trim());
		}

		return tmp;
	}
	
	/**
	 * Scales by real width over FORM_WIDTH, then by 1.2; with a layout width of 1080, a size of 20
	 * becomes 1080 / 540 * 20 * 1.2 = 48.
	 */
	public float ConvertPixelToLayoutPixel(int pixel) {
		float ret = (((float)AxisLayout.sharedLayout().getWidth() / FORM_WIDTH) * pixel);
		return (ret * 1.20f);
	}
	
	/**
	 * The trimmed sign is pasted into the image file name, so "3" loads "img_hexagon3.png" from
	 * m_sdHome; a blank sign or a missing image draws nothing.
	 */
	public void drawHeagonSign(Context ctx, Canvas canvas, String strSign, Rect aRect, float fLeftOffset, float fMaxWidth, fmProperties.foLayoutProperties propData) {
		if (strSign == null || strSign.trim().length() == 0) {
			return;
		}
		
		String szSign = strSign.trim();
		
		// set text paint
		Paint paintSign = new Paint();
		paintSign.setAntiAlias(true);
		
		Drawable draw = null;
		String szDraw = "img_hexagon" + szSign + ".png";
		draw = axImageManager.getImage(ctx, propData.m_sdHome, szDraw);
		
		if (draw == null) return;
		paintSign.setColor((int)AxisColor.getColor(propData.m_upColor, propData.m_alpha));
		draw.setBounds(aRect.left, aRect.top, aRect.right, aRect.bottom);
		draw.draw(canvas);
	}
	
	/**
	 * Only the first character of the sign matters: '1' and '0' pick one of two images, and any
	 * other character draws nothing.
	 */
	public void drawTradeSign(Context ctx, Canvas canvas, String strSign, Rect aRect, float fLeftOffset, float fMaxWidth, fmProperties.foLayoutProperties propData) {
		if (strSign == null || strSign.trim().length() == 0) {
			return;
		}

		String szSign = strSign.trim();
		// set text paint
		Paint paintSign = new Paint();
		paintSign.setAntiAlias(true);

		Drawable draw = null;
		String szDraw = null;
		switch (szSign.charAt(0)) {
		case '1':
			szDraw = "trade_jgub.png";
			draw = axImageManager.getImage(ctx, propData.m_sdHome, szDraw);
			break;
		case '0':
			szDraw = "trade_jgub_0.png";
			draw = axImageManager.getImage(ctx, propData.m_sdHome, szDraw);
			break;
		default:
			break;
		}
		if (draw == null) return;

		paintSign.setColor((int)AxisColor.getColor(propData.m_upColor, propData.m_alpha));
		draw.setBounds(aRect.left, aRect.top, aRect.right,aRect.bottom);
		draw.draw(canvas);
	}

	/**
	 * Revenue percent is (current*count - price*count) / (price*count) * 100. For example, current
	 * 11000, price 10000 and count 5 give (55000 - 50000) / 50000 * 100 = 10. The product
	 * price*count is computed in float, so it does not wrap at Integer.MAX_VALUE. A zero price or count
	 * divides by zero in float, which gives NaN or Infinity, not an exception.
	 */
	private float calculateOfRevenue(float fCurrents, int nPrices, int nCounts) {
		float fTmp = (float) nPrices * nCounts;
		return (((fCurrents * nCounts) - fTmp) / fTmp * 100);
	}

	// 녹색/안정형/공격형 조건 조합에 따른 매매 신호명
	private String getTradeSign(){
		String tradeSign = "";

		if(m_strGree == 0){
			if(m_strStab == 0){
				if(m_strAtta == 1){
					tradeSign = "공격형꿀벌";
				}
			}else if(m_strStab == 1){
				if(m_strAtta == 0){
					tradeSign = "안정형꿀벌";
				}else if(m_strAtta == 1){
					tradeSign = "안정형꿀벌+1";
				}
			}
		}else if(m_strGree == 1){
			if(m_strStab == 0){
				if(m_strAtta == 0){
					tradeSign = "녹색꿀벌";
				}else if(m_strAtta == 1){
					tradeSign = "녹색꿀벌+1";
				}
			}else if(m_strStab == 1){
				if(m_strAtta == 0){
					tradeSign = "녹색꿀벌+1";
				}else if(m_strAtta == 1){
					tradeSign = "녹색꿀벌+2";
				}
			}
		}
		return tradeSign;
	}
	
	/**
	 * A character check only: any mix of digits, dots and minus signs passes, including "-" or
	 * "1-2", so callers still guard parseFloat.
	 */
	public boolean isFloat(String sNum) {
		if(sNum == null || sNum.length() == 0) return false;
		for(int i = 0; i < sNum.length(); i++){
			if((sNum.charAt(i) < '0' || sNum.charAt(i) > '9') && 
			   (sNum.charAt(i) != '.' && sNum.charAt(i) != '-'))
				return false;
		}

		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The name is drawn from the cell info on every draw, not from a cached copy made by
		// updateInfo.
		ObjectUtils.drawTextWithInset(canvas, PAINT_TEXT_NAME, m_cellInfo.m_strCodeName, NAME_LEFT, 0, NAME_WIDTH, getHeight(), NAME_INSET, 1, 3, false);
		PAINT_TEXT_CURR.setColor(m_nTextColor);
		
		// For the masked "*****" name the raw current and rate from the cell info replace the
		// formatted values, and they stay in the fields afterwards.
		if (m_cellInfo.m_strCodeName != null && m_cellInfo.m_strCodeName.equals("*****")) {
			m_strCurrent = m_cellInfo.m_strCurrent;
			m_strRate = m_cellInfo.m_strRate;
		}
		ObjectUtils.drawText(canvas, PAINT_TEXT_CURR, m_strCurrent, CURR_LEFT, CURR_TOP, CURR_WIDTH, CURR_HEIGHT, 0, 2, 3, true);

		// The box uses the price paint in stroke style and is switched back to fill afterwards,
		// because the same paint draws the price text on the next frame.
		if(m_bBlink) {
			float fSpace = AxisLayout.sharedLayout().convertToHeight(2);
			float fSpace2 = AxisLayout.sharedLayout().convertToHeight(4);
			float fWidthOffsetSpace = AxisLayout.sharedLayout().convertToWidth(2.0f);
			PAINT_TEXT_CURR.setStrokeWidth(fWidthOffsetSpace);
			PAINT_TEXT_CURR.setStyle(Paint.Style.STROKE);
			canvas.drawRect(CURR_LEFT + fWidthOffsetSpace + fSpace2, fWidthOffsetSpace + fSpace,
					CURR_LEFT + CURR_WIDTH - fWidthOffsetSpace + fSpace2, getHeight() / 2 - fWidthOffsetSpace + fSpace,
					PAINT_TEXT_CURR);
			PAINT_TEXT_CURR.setStrokeWidth(0.0f);
			PAINT_TEXT_CURR.setStyle(Paint.Style.FILL);
		}
		
		PAINT_TEXT_RATE.setColor(m_nTextColor);

		if (PAINT_DIVIDER_LINE != null) PAINT_DIVIDER_LINE.setColor((int)AxisColor.getColor(m_nLineColor));
		
		// The rate text starts after the sign, so its width measured from the raw cell rate plus
		// PADDING is added to the left edge and taken off the width.
		float fSignWidth = ObjectUtils.getSignWidth(getContext(), m_cellInfo.m_strRate, PAINT_TEXT_RATE.getTextSize(),
				AxisEnvironments.sdHomePath) + PADDING;
		ObjectUtils.drawText(canvas, PAINT_TEXT_RATE, m_strRate, RATE_LEFT + fSignWidth , RATE_TOP, RATE_WIDTH - fSignWidth , RATE_HEIGHT, 0, 2, true);

		ObjectUtils.drawSign(getContext(), canvas, m_strSign, m_strSign, false, PAINT_TEXT_RATE, m_rectSign,
				PADDING * 2.5f, PAINT_TEXT_RATE.getTextSize(), m_propSign);
		
		// Recent and interest rows show the estimate text and the hexagon sign; OwnerItem shows a
		// revenue percentage; every other kind shows the trade-signal label.
		if (m_pGbn == InterestFooterType.Recent || m_pGbn == InterestFooterType.Interest) {  // 최근 종목 및 관심종목 뷰
			if (m_strBuy != null) {
				// Estimates longer than six characters use the 13-size font instead of 17, so they
				// fit the BUY column.
				if (m_strBuy.length() > 6) {
					PAINT_TEXT_BUY.setTextSize(ConvertPixelToLayoutPixel(BUY_FONTSIZE_14));
				}
				else {
					PAINT_TEXT_BUY.setTextSize(ConvertPixelToLayoutPixel(BUY_FONTSIZE));
				}
				// The estimate colour comes from TodayControler using the numeric m_nBuy, not from
				// the price direction.
				int msgColor = TodayControler.getTodayColor(m_nBuy);
				PAINT_TEXT_BUY.setColor(msgColor);
				// Code type 7, which includes every code updateInfo could not classify, shows a
				// fixed grey label instead of the estimate.
				if (m_nCodeType != 7) {
					ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, m_strBuy, BUY_LEFT, 0, BUY_WIDTH, getHeight(), 0, 0, false);
				}
				else {
					PAINT_TEXT_BUY.setColor(Color.GRAY);
					ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, "추정불가", BUY_LEFT, 0, BUY_WIDTH, getHeight(), 0, 0, false);
				}
			}
			else {
				ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, "", BUY_LEFT, 0, BUY_WIDTH, getHeight(), 0, 0, false);
			}
			Rect aSignRect = new Rect(SELL_IMG_LEFT, SELL_IMG_TOP, SELL_IMG_WIDTH, SELL_IMG_HEIGHT);
			if (m_strSell == null || m_strSell.equals("999")) {
				ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, "**", SELL_LEFT2, 0, SELL_WIDTH, getHeight(), 0, 0, false);
			}
			else {
				drawHeagonSign(getContext(), canvas, m_strSell, aSignRect, PADDING * 2.5f, PAINT_TEXT_RATE.getTextSize(), m_propSign);
			}
		}
		else if (m_pGbn == InterestFooterType.OwnerItem) { // 보유 종목 뷰
			// The OwnerItem view needs m_strCurrent to parse as a number once commas are removed.
			// setPriceOutput returns "" for null or non-numeric input, and that leaves the current
			// price as NaN here.
			float fCurrents = Float.NaN;
			try {
				fCurrents = Float.parseFloat(m_strCurrent.replaceAll(",", ""));
			}
			catch (NumberFormatException e) {
			}
			int nPrices  = 0;
			int nCounts = 0;
			float fResult = 0.0f;
			// A missing average price or quantity is defaulted to "0" and written back to the
			// field, so the defaults persist until the next update.
			if (m_strMsga == null) {
				m_strMsga = "0";
			}
			String strMsga = m_strMsga;
			// If a plus or minus appears anywhere, the first character is dropped, so "+10000"
			// becomes "10000".
			if (m_strMsga.contains("+") || m_strMsga.contains("-")) {
				strMsga = m_strMsga.substring(1, m_strMsga.length());
			}
			nPrices = Integer.parseInt(strMsga.trim());
			if (m_strSqty == null) {
				m_strSqty = "0";
			}
			nCounts = Integer.parseInt(m_strSqty.trim());
			// With current 11000, average 10000 and quantity 5 this gives 10, drawn as "10.00%" in
			// the up colour.
			fResult = calculateOfRevenue(fCurrents, nPrices, nCounts);
			
			// All three cases switch the sell paint to weight 3; only the colour differs with the
			// sign of the result.
			if (fResult > 0.0f) {
				PAINT_TEXT_SELL.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
				PAINT_TEXT_SELL.setColor(UP_COLOR);
			}
			else if (fResult < 0.0f) {
				PAINT_TEXT_SELL.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
				PAINT_TEXT_SELL.setColor(DOWN_COLOR);
			}
			else {
				PAINT_TEXT_SELL.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
				PAINT_TEXT_SELL.setColor(EQUAL_COLOR);
			}
			// Only the magnitude is printed, and the colour set above carries the direction. A NaN
			// or infinite result is printed as an empty string.
			if (fResult < 0.0f) {
				fResult = Math.abs(fResult);
			}
			m_strBrat = (Float.isNaN(fResult) || Float.isInfinite(fResult)) ? "" : String.format("%.2f", fResult) + "%";

			ObjectUtils.drawText(canvas, PAINT_TEXT_SELL, m_strBrat, SELL_LEFT, SELL_TOP, SELL_WIDTH, SELL_HEIGHT, 0, 2, true);
			Rect aSignRect = new Rect(SELL_IMG_LEFT, SELL_IMG_TOP, SELL_IMG_WIDTH, SELL_IMG_HEIGHT);
			if (m_strSell == null || m_strSell.equals("999")) {
				ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, "**", SELL_LEFT2, 0, SELL_WIDTH, getHeight(), 0, 0, false);
			}
			else {
				drawHeagonSign(getContext(), canvas, m_strSell, aSignRect, PADDING * 2.5f, PAINT_TEXT_RATE.getTextSize(), m_propSign);
			}
		}
		else { // 그 외 종목 뷰: 매매 신호 표시
			// Masked rows show "**" in both the label column and the sign column and skip the
			// signal logic.
			if (m_cellInfo.m_strCodeName != null && m_cellInfo.m_strCodeName.equals("*****")) {
				PAINT_TEXT_BUY.setColor(Color.BLACK);
				ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, "**", BUY_LEFT, 0, BUY_WIDTH, getHeight(), 0, 0, false);
				ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, "**", SELL_LEFT2, 0, SELL_WIDTH, getHeight(), 0, 0, false);
			}
			else {
				PAINT_TEXT_BUY.setColor(UP_COLOR);
				PAINT_TEXT_SELL.setColor(UP_COLOR);
				
				String tmpStr = getTradeSign();
				
				Rect aSignRect = new Rect(SIGN_IMG_LEFT, SIGN_IMG_TOP, SIGN_IMG_WIDTH, SIGN_IMG_HEIGHT);
				// The trade icon appears only when at least one of the three flags is 1, and
				// m_strJgub then picks which of the two images is drawn.
				if(m_strGree == 1 || m_strStab == 1 || m_strAtta == 1){
					drawTradeSign(getContext(), canvas, m_strJgub, aSignRect, PADDING * 2.5f, PAINT_TEXT_RATE.getTextSize(), m_propSign);
				}

				ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, tmpStr, BUY_LEFT, BUY_TOP, BUY_WIDTH, BUY_HEIGHT, 0, 0, true);
			}
		}

		// The divider is drawn last so it sits on top of anything that reaches the bottom row.
		canvas.drawRect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT, PAINT_DIVIDER_LINE);
	}
	
	/**
	 * Only stores the kind; the layout changes at the next onDraw, since no invalidate is
	 * requested here.
	 */
	public void setItemGbn(InterestFooterType pGbn) {
		m_pGbn = pGbn;
	}
	
	public void setLineColor(int line) {
		PAINT_DIVIDER_LINE.setColor(line);
	}
	
	/**
	 * Call on the thread that owns the view; the blink flag is stored first so the redraw posted
	 * below shows it.
	 */
	public void updateInfo(InterestCellInfo cellInfo, boolean blink) {
		m_bBlink = blink;
		m_cellInfo = null;
		m_cellInfo = cellInfo;
				
		m_strCurrent = setPriceOutput(cellInfo.m_strCurrent);
		m_strRate = setRateOutput(cellInfo.m_strRate);
		m_strPaid = cellInfo.m_strPaid;

		// An empty or missing m_strBrat selects the estimate and signal fields, and any other
		// value selects the holding fields; the group not chosen keeps its values from earlier
		// updates.
		if (cellInfo.m_strBrat == null || cellInfo.m_strBrat.equals("")) {
			m_strBuy = cellInfo.m_strBuy;
			m_strSell = cellInfo.m_strSell;

			m_strJgub = cellInfo.m_strJgub;
            m_strSflag = cellInfo.m_strSflag;

			m_strGree = cellInfo.m_strGree;
			m_strStab = cellInfo.m_strStab;
			m_strAtta = cellInfo.m_strAtta;

			m_nBuy = cellInfo.m_nBuy;
		}
		else {
			m_strBrat = cellInfo.m_strBrat;
			m_strMsga = cellInfo.m_strMsga;
			m_strSqty = cellInfo.m_strSqty;
			m_strSell = cellInfo.m_strSell;
		}
		
		// m_dataSign was set by setRateOutput a few lines above, so the colour always follows the
		// rate just formatted.
		switch (m_dataSign) {
			case DOWN:
			case LOWER:
				m_nTextColor = DOWN_COLOR;
				break;
			case UP:
			case UPPER:
				m_nTextColor = UP_COLOR;
				break;
			case EQUAL:
				m_nTextColor = EQUAL_COLOR;
				break;
			default:
				break;
		}
		// The code type is looked up fresh on each update from the cell's code.
		m_nCodeType = AxCodeObj.getInstance().getCodeType(cellInfo.m_strCode);
        // 알 수 없는 코드는 7로 처리
        if (m_nCodeType < 0) {
            m_nCodeType = 7;
        }
		// postInvalidate can be called from any thread and schedules onDraw on the view's own
		// thread.
		postInvalidate();
		// Dropping any pending message first means the blink ends one period after the latest
		// update, not the first.
		m_handlerBlink.removeMessages(0);
		m_handlerBlink.sendEmptyMessageDelayed(0, BLINK_PERIOD);
	}
	
	/**
	 * Field initialisers run before the constructor body, so this handler already exists when the
	 * constructor calls updateInfo. It binds to the looper of the thread that builds the view.
	 * Every update replaces the pending message, so the blink lasts one period after the last
	 * update.
	 */
	private Handler m_handlerBlink = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				m_bBlink = false;
				postInvalidate();
			}
			catch(NullPointerException e) {
			}
		}
	};
	
	/**
	 * Returns the code of the cell last passed to updateInfo.
	 */
	public String getCode() {
		return m_cellInfo.m_strCode;
	}
	
	/**
	 * Returns the same cell object given to updateInfo, not a copy.
	 */
	public InterestCellInfo getInfo() {
		return m_cellInfo;
	}
}
