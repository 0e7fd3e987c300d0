/*
 * Paints one list row for an item: its name, current price, change rate with a sign glyph, a today
 * prediction label, a next-day prediction with its rate, and a bottom divider. updateInfo turns
 * the raw InterestCellInfo strings into display text and colors kept in instance fields, then
 * requests a redraw; onDraw only reads those fields. The Paint objects are static and shared by
 * every instance, so onDraw sets each paint's color from the instance's fields right before
 * drawing. A Handler clears the blink flag 250 ms after each update, so the price border shows
 * only briefly.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.custom.interest.InterestCellInfo;
import axis.form.util.ObjectUtils;

/**
 * Sizes are given against a 540-unit-wide form and scaled through AxisLayout when each instance is
 * built; the row has a fixed INTEREST_ITEM_WIDTH by INTEREST_ITEM_HEIGHT size.
 */
public class HomeInterestItem extends View {
	/**
	 * Display state of the change rate, set by setSign from the first character of the rate
	 * string; the number in each constant's comment is the code setSign stores in m_strSign. In
	 * updateInfo, UP and UPPER select the up color and DOWN and LOWER the down color.
	 */
	enum DataSign {
		/**
		 * 0.같음
		 */
		EQUAL,
		/**
		 * 2.상승
		 */
		UP,
		/**
		 * 5.하락
		 */
		DOWN,
		/**
		 * 1.상한
		 */
		UPPER,
		/**
		 * 4.하한
		 */
		LOWER
	}

	/**
	 * Shared by all instances and created once by initPaint; any per-item color or style must be
	 * set before each use in onDraw, and restored if changed, as the blink border does.
	 */
	private static Paint PAINT_TEXT_NAME;
	private static Paint PAINT_TEXT_CURR;
	private static Paint PAINT_TEXT_RATE;
	private static Paint PAINT_TEXT_TODAY;
	private static Paint PAINT_TEXT_FUTRE;
	private static Paint PAINT_TEXT_ESTIMATE;
	private static Paint PAINT_TEXT_FUTRE_RATE;

	private static Paint PAINT_DIVIDER_LINE;

	/**
	 * Resolved once when the class loads; m_nTextColor and the prediction colors hold these
	 * resolved values, unlike m_nLineColor, which holds an index.
	 */
	private static int EQUAL_COLOR = (int) AxisColor.getColor(45);
	private static int UP_COLOR = (int) AxisColor.getColor(5);
	private static int DOWN_COLOR = (int) AxisColor.getColor(6);
	/**
	 * A color index, not a color; onDraw resolves m_nLineColor through AxisColor.getColor on every
	 * draw.
	 */
	private static int DEFAULT_LINE_COLOR = 47;

	private InterestCellInfo m_cellInfo = null;

	private static final int FORM_WIDTH = 540;
	private final int INTEREST_ITEM_WIDTH = (int) AxisLayout
			.sharedLayout().convertToWidth(FORM_WIDTH);
	private final int INTEREST_ITEM_HEIGHT = (int) AxisLayout
			.sharedLayout().convertToHeight(80);
	private final int PADDING = (int) AxisLayout.sharedLayout()
			.convertToWidth(10);
	private final int NAME_FONTSIZE = 20;
	private static final int CURR_FONTSIZE = 20;
	private static final int RATEDIFF_FONTSIZE = 16;
	private static final int TODAY_FONTSIZE = 20;
	private static final int ESTIMATE_FONTSIZE = 16;

	private static final int DIVIDER_LINE_LEFT = 0;
	private static final long BLINK_PERIOD = 250;

	private final int NAME_LEFT = (int) AxisLayout.sharedLayout()
			.convertToWidth(10);
	private final int NAME_WIDTH = (int) AxisLayout.sharedLayout()
			.convertToWidth(150);
	/**
	 * Insets the name by PADDING on the left and by 10 unscaled pixels on the top.
	 */
	private final Rect NAME_INSET = new Rect(PADDING, 10, 0, 0);

	private final int CURR_TOP = (int) AxisLayout.sharedLayout()
			.convertToHeight(14);
	private final int CURR_LEFT = (int) AxisLayout.sharedLayout()
			.convertToWidth(150);
	private final int CURR_WIDTH = (int) AxisLayout.sharedLayout()
			.convertToWidth(140);
	private final int CURR_HEIGHT = (int) AxisLayout.sharedLayout()
			.convertToHeight(23);

	private final int RATE_LEFT = (int)AxisLayout.sharedLayout() .convertToWidth(200);
	private final int RATE_WIDTH = (int) AxisLayout.sharedLayout()
			.convertToWidth(90);
	private final int RATE_HEIGHT = (int) AxisLayout.sharedLayout()
			.convertToHeight(15);
	private final int RATE_TOP = (int) AxisLayout.sharedLayout()
			.convertToHeight(50);
	private final int RATE_BOTTOM = (int) AxisLayout.sharedLayout()
			.convertToHeight(62);

	private final int TODAY_TOP = (int) AxisLayout.sharedLayout()
			.convertToHeight(10);
	private final int TODAY_LEFT = (int) AxisLayout.sharedLayout()
			.convertToWidth(285);
	private final int TODAY_WIDTH = (int) AxisLayout.sharedLayout()
			.convertToWidth(140);
	private final int TODAY_HEIGHT = (int) AxisLayout.sharedLayout()
			.convertToHeight(65);
	// 다음날 예측
	private final int FUTURE_TOP = (int) AxisLayout.sharedLayout()
			.convertToHeight(14);
	private final int FUTURE_LEFT = (int) AxisLayout.sharedLayout()
			.convertToWidth(410);
	private final int FUTURE_WIDTH = (int) AxisLayout.sharedLayout()
			.convertToWidth(110);
	private final int FUTURE_HEIGHT = (int) AxisLayout.sharedLayout()
			.convertToHeight(23);

	private final int FUTURE_BLOCK_LEFT = (int) AxisLayout.sharedLayout()
			.convertToWidth(418);
	private final int FUTURE_BLOCK_HEIGHT = (int) AxisLayout
			.sharedLayout().convertToHeight(65);

	private final int FUTURE_RATE_TOP = (int) AxisLayout.sharedLayout()
			.convertToHeight(50);
	private final int FUTURE_RATE_LEFT = (int) AxisLayout.sharedLayout()
			.convertToWidth(410);

	private final int FUTURE_RATE_WIDTH = (int) AxisLayout.sharedLayout()
			.convertToWidth(110);
	private final int FUTURE_RATE_HEIGHT = (int) AxisLayout.sharedLayout()
			.convertToHeight(23);

	private final int DIVIDER_LINE_TOP = (int) AxisLayout.sharedLayout()
			.convertToHeight(79);
	/**
	 * These are passed to drawRect as right and bottom coordinates, not sizes: the divider spans
	 * the full row width from DIVIDER_LINE_TOP down to DIVIDER_LINE_HEIGHT.
	 */
	private final int DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT = (int) AxisLayout
			.sharedLayout().convertToHeight(80);
	private DataSign m_dataSign = DataSign.EQUAL;
	// current price text
	private String m_strCurrent = null;
	// 0.같음,1.상한,2.상승,4.하한,5.하락
	private String m_strSign = null;
	// rate text
	private String m_strRate = null;
	// Today Predict
	private String m_strTodayPredict = null;
	// Tomorrow Predict
	private String m_strFuturePredict = null;
	/**
	 * Next-day rate text from setFutureRateOutput; when it is empty, onDraw shows a placeholder
	 * instead of any next-day values.
	 */
	private String m_strFutreRate = null;
	private int m_nTextColor = EQUAL_COLOR;
	private int m_nTodayTextColor = EQUAL_COLOR;
	private int m_nFutureTextColor = EQUAL_COLOR;
	private int m_nLineColor = DEFAULT_LINE_COLOR;

	private Rect m_rectSign = null;
	private fmProperties.foLayoutProperties m_propSign = null;

	/**
	 * True from an updateInfo call with bBlink set until the handler message fires BLINK_PERIOD
	 * later; while it is true, onDraw adds a border around the current price.
	 */
	boolean m_bBlink = false;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the view; postInvalidate can request a redraw from any thread.
	 */
	private Handler m_handlerBlink = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				m_bBlink = false;
				postInvalidate();
			} catch (NullPointerException e) {

			}

		};
	};

	public HomeInterestItem(Context context, InterestCellInfo infoItem,
			int color) {
		super(context);

		this.setLayoutParams(new AbsListView.LayoutParams(
				INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));

		// Sign area for drawSign: it starts 30 unscaled pixels left of the rate column and spans
		// down to RATE_BOTTOM, so the glyph sits left of the rate text.
		m_rectSign = new Rect((RATE_LEFT - 30), RATE_TOP, RATE_WIDTH
				+ RATE_LEFT, RATE_BOTTOM);

		m_propSign = new fmProperties.foLayoutProperties();
		m_propSign.m_upColor = 5;
		m_propSign.m_downColor = 6;
		m_propSign.m_dataAlignment = 2;
		m_propSign.m_subAttribute = 64L;

		// Set before initPaint, because the first instance ever built creates the shared divider
		// paint with this value.
		this.m_nLineColor = color;
		initPaint();
		// Must run last: it fills every text field that onDraw dereferences.
		updateInfo(infoItem, false);
	}

	/**
	 * Each paint is built only while its static slot is null, so only the first instance creates
	 * them and later ones reuse them; text sizes are fixed at the layout width seen at that first
	 * call.
	 */
	private void initPaint() {
		if (PAINT_TEXT_NAME == null) {

			PAINT_TEXT_NAME = new Paint();
			PAINT_TEXT_NAME.setColor(EQUAL_COLOR);
			PAINT_TEXT_NAME.setTypeface(AxisFont.getInstance().getFont(
					"나눔바른고딕", 3, 0));
			PAINT_TEXT_NAME.setAntiAlias(true);
			PAINT_TEXT_NAME.setTextSize(ConvertPixelToLayoutPixel(NAME_FONTSIZE));
		}

		if (PAINT_TEXT_CURR == null) {

			PAINT_TEXT_CURR = new Paint();
			PAINT_TEXT_CURR.setColor(EQUAL_COLOR);
			PAINT_TEXT_CURR.setTypeface(AxisFont.getInstance().getFont(
					"나눔바른고딕", 3, 0));
			PAINT_TEXT_CURR.setAntiAlias(true);
			PAINT_TEXT_CURR.setTextSize(ConvertPixelToLayoutPixel(CURR_FONTSIZE));
		}

		if (PAINT_TEXT_RATE == null) {
			PAINT_TEXT_RATE = new Paint();
			PAINT_TEXT_RATE.setColor(EQUAL_COLOR);
			PAINT_TEXT_RATE.setTypeface(AxisFont.getInstance().getFont(
					"나눔바른고딕", 1, 0));
			PAINT_TEXT_RATE.setAntiAlias(true);
			PAINT_TEXT_RATE.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}

		if (PAINT_TEXT_TODAY == null) {
			PAINT_TEXT_TODAY = new Paint();
			PAINT_TEXT_TODAY.setColor(EQUAL_COLOR);
			PAINT_TEXT_TODAY.setTypeface(AxisFont.getInstance().getFont(
					"나눔바른고딕", 3, 0));
			PAINT_TEXT_TODAY.setAntiAlias(true);
			PAINT_TEXT_TODAY.setFakeBoldText(true);
			PAINT_TEXT_TODAY.setTextSize(ConvertPixelToLayoutPixel(TODAY_FONTSIZE));
		}

		if (PAINT_TEXT_FUTRE == null) {
			PAINT_TEXT_FUTRE = new Paint();
			PAINT_TEXT_FUTRE.setColor(EQUAL_COLOR);
			PAINT_TEXT_FUTRE.setTypeface(AxisFont.getInstance().getFont(
					"나눔바른고딕", 3, 0));
			PAINT_TEXT_FUTRE.setAntiAlias(true);
			PAINT_TEXT_FUTRE.setFakeBoldText(true);
			PAINT_TEXT_FUTRE.setTextSize(ConvertPixelToLayoutPixel(TODAY_FONTSIZE));
		}

		if (PAINT_TEXT_FUTRE_RATE == null) {
			PAINT_TEXT_FUTRE_RATE = new Paint();
			PAINT_TEXT_FUTRE_RATE.setColor(EQUAL_COLOR);
			PAINT_TEXT_FUTRE_RATE.setTypeface(AxisFont.getInstance().getFont(
					"나눔바른고딕", 1, 0));
			PAINT_TEXT_FUTRE_RATE.setAntiAlias(true);
			PAINT_TEXT_FUTRE_RATE
					.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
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
			PAINT_TEXT_ESTIMATE.setTypeface(AxisFont.getInstance().getFont(
					"나눔바른고딕", 1, 0));
			PAINT_TEXT_ESTIMATE.setAntiAlias(true);
			PAINT_TEXT_ESTIMATE
					.setTextSize(ConvertPixelToLayoutPixel(ESTIMATE_FONTSIZE));
		}

	}

	/**
	 * Picks the next-day color from the first character (1 or 2 down, 3 equal, 4 or 5 up, anything
	 * else keeps the previous color), then formats the whole string as a price, so that digit
	 * stays part of the number. In updateInfo, setFutureRateOutput runs afterwards and overwrites
	 * this color whenever the rate is non-empty.
	 */
	private String setFuturePredictOutput(String strSrc) {
		String strValue = "";

		if (strSrc == null || strSrc.trim().length() < 1) {
			return strValue;
		}

		if (strSrc.trim().charAt(0) == '1' || strSrc.trim().charAt(0) == '2') {
			m_nFutureTextColor = DOWN_COLOR;
		} else if (strSrc.trim().charAt(0) == '3') {
			m_nFutureTextColor = EQUAL_COLOR;
		} else if (strSrc.trim().charAt(0) == '4' || strSrc.trim().charAt(0) == '5') {
			m_nFutureTextColor = UP_COLOR;
		}

		strValue = setPriceOutput(strSrc);

		return strValue;
	}

	/**
	 * Drops one leading '+' or '-' and the spaces around it, then formats the rest; for example "+
	 * 1500" becomes "1500" before formatting. Null or blank input gives "".
	 */
	private String setPriceOutput(String strSrc) {
		String strValue = "";

		if (strSrc == null || strSrc.trim().length() < 1) {
			return strValue;
		}

		if (strSrc.trim().charAt(0) == '+' || strSrc.trim().charAt(0) == '-') {
			strValue = strSrc.trim().substring(1).trim();
		} else {
			strValue = strSrc.trim();
		}

		strValue = setVolumeOutput(strValue);

		return strValue;
	}

	/**
	 * Sets m_dataSign and m_strSign as a side effect, which updateInfo and drawSign rely on. Null
	 * or blank input returns "" without calling setSign, so the previous sign stays in force. The
	 * equal state returns "0.00%" at once.
	 */
	private String setRateOutput(String strSrc) {

		if (strSrc == null || strSrc.trim().length() < 1) {
			return "";
		}

		if (strSrc == null || strSrc.trim().length() < 1) {
			return "";
		}

		setSign(strSrc);

		if (m_dataSign == DataSign.EQUAL) {
			return "0.00%";
		}

		if (strSrc.trim().charAt(0) == '+' || strSrc.trim().charAt(0) == '-') {
			strSrc = strSrc.trim().substring(1);
		}

		strSrc = strSrc.trim();

		strSrc = setVolumeOutput(strSrc);

		strSrc += "%";

		// Keeps only the last seven characters, cutting from the left; a nine-character result
		// loses its first two.
		if (strSrc.length() > 7) {
			strSrc = strSrc.substring(strSrc.length() - 7);
		}

		return strSrc;
	}

	/**
	 * Reads only the first non-blank character: '+' and '2' both mean up, '-' and '5' mean down,
	 * '1' and '4' are the limit states, and every other character gives equal with code "0". The
	 * input must be non-blank, or charAt(0) throws.
	 */
	private void setSign(String strSign) {
		char nSign = strSign.trim().charAt(0);

		switch (nSign) {
		case '+':
			m_dataSign = DataSign.UP;
			m_strSign = "2";
			break;
		case '-':
			m_dataSign = DataSign.DOWN;
			m_strSign = "5";
			break;
		case '1':
			m_dataSign = DataSign.UPPER;
			m_strSign = "1";
			break;
		case '2':
			m_dataSign = DataSign.UP;
			m_strSign = "2";
			break;
		case '4':
			m_dataSign = DataSign.LOWER;
			m_strSign = "4";
			break;
		case '5':
			m_dataSign = DataSign.DOWN;
			m_strSign = "5";
			break;
		default:
			m_dataSign = DataSign.EQUAL;
			m_strSign = "0";
			break;
		}

	}

	/**
	 * Maps a one-digit code to a label and color; the labels for 1 and 5 contain a newline, so
	 * drawText gets two lines. Only the first character is tested; an unknown code is returned
	 * whole and leaves the color unchanged.
	 */
	private String setTodayPredictOutput(String strSrc) {
		String strValue = "";

		if (strSrc == null || strSrc.trim().length() < 1) {
			return strValue;
		}

		if (strSrc.trim().charAt(0) == '0') {
			m_nTodayTextColor = EQUAL_COLOR;
			strValue = "집계중";
		} else if (strSrc.trim().charAt(0) == '1') {
			m_nTodayTextColor = UP_COLOR;
			strValue = "강한\n상승";
		} else if (strSrc.trim().charAt(0) == '2') {
			m_nTodayTextColor = UP_COLOR;
			strValue = "상승";
		} else if (strSrc.trim().charAt(0) == '3') {
			m_nTodayTextColor = EQUAL_COLOR;
			strValue = "보합";
		} else if (strSrc.trim().charAt(0) == '4') {
			m_nTodayTextColor = DOWN_COLOR;
			strValue = "하락";
		} else if (strSrc.trim().charAt(0) == '5') {
			m_nTodayTextColor = DOWN_COLOR;
			strValue = "강한\n하락";
		} else if (strSrc.trim().charAt(0) == '6') {
			m_nTodayTextColor = DOWN_COLOR;
			strValue = "급락";
		} else if (strSrc.trim().charAt(0) == '7') {
			m_nTodayTextColor = UP_COLOR;
			strValue = "급등";
		} else {
			// unknown code: shown as received
			strValue = strSrc;
		}

		return strValue;
	}

	/**
	 * Returns "" unless isFloat accepts the trimmed text, so text with commas or inner spaces is
	 * dropped. Any value that parses to zero, such as "0.00" or "-0", becomes "0", which onDraw
	 * checks to detect an unavailable next-day prediction.
	 */
	private String setVolumeOutput(String strVolume) {

		String strResult = "";

		if (strVolume == null || strVolume.length() < 1
				|| !isFloat(strVolume.trim())) {
			return strResult;
		}

		if (Float.parseFloat(strVolume.trim()) == 0) {
			return "0";
		} else {
			strResult = ObjectUtils.makeCommaFormat(strVolume.trim());
		}

		return strResult;
	}

	/**
	 * Scales a size given for the 540-unit form to the current layout width, with an extra factor
	 * of 1.2; a 1080 px layout gives a ratio of 2, so font size 20 becomes 20 × 2 × 1.2 = 48.
	 */
	public float ConvertPixelToLayoutPixel(int pixel) {
		float fWidthRatio = (float) AxisLayout.sharedLayout().getWidth()
				/ FORM_WIDTH;
		return pixel * fWidthRatio * 1.2f;
	}

	/**
	 * Usable once the constructor has run, since updateInfo stores the info object.
	 */
	public String getCode() {

		return this.m_cellInfo.m_strCode;

	}

	public InterestCellInfo getInfo() {

		return this.m_cellInfo;

	}

	/**
	 * Accepts only '0'–'9', '.' and '-' by character code, in any order and number; it does not
	 * check that the text forms a single number.
	 */
	public boolean isFloat(String str) {

		if (str == null || str.length() == 0) {
			return false;
		}
		for (int idx = 0; idx < str.length(); idx++) {
			if (!(str.charAt(idx) >= 48 && str.charAt(idx) <= 57)
					&& str.charAt(idx) != 46 && str.charAt(idx) != 45) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Name
		ObjectUtils.drawTextWithInset(canvas, PAINT_TEXT_NAME,
				m_cellInfo.m_strCodeName, (float) NAME_LEFT, 0,
				(float) NAME_WIDTH, (float) this.getHeight(), NAME_INSET,
				1, 3, false);

		// Current
		PAINT_TEXT_CURR.setColor(m_nTextColor);
		ObjectUtils.drawText(canvas, PAINT_TEXT_CURR, m_strCurrent, CURR_LEFT,
				CURR_TOP, (float) CURR_WIDTH, (float) CURR_HEIGHT, 0,
				2, 3, true);

		// The border reuses the shared price paint in stroke style, so the style and width are put
		// back to fill and zero right after; otherwise later price text drawn with it, in any row,
		// would be outlined.
		if (m_bBlink) {
			// border blink
			float fStrokeWidth = AxisLayout.sharedLayout().convertToHeight(2);
			float fOffset = AxisLayout.sharedLayout().convertToHeight(4);
			float fPadding = AxisLayout.sharedLayout().convertToWidth(2);

			PAINT_TEXT_CURR.setStrokeWidth(fPadding);
			PAINT_TEXT_CURR.setStyle(Paint.Style.STROKE);
			// The border covers the price column, inset by fPadding and shifted right by fOffset,
			// from near the top down to about the middle of the row.
			canvas.drawRect(CURR_LEFT + fPadding + fOffset, fStrokeWidth
					+ fPadding, CURR_LEFT + CURR_WIDTH - fPadding + fOffset,
					(this.getHeight() / 2) - fPadding + fStrokeWidth,
					PAINT_TEXT_CURR);
			PAINT_TEXT_CURR.setStrokeWidth(0);
			PAINT_TEXT_CURR.setStyle(Paint.Style.FILL);
		}

		// Colors are applied again on every draw because the paints are shared; otherwise the last
		// row drawn would set the colors for all the others.
		PAINT_TEXT_RATE.setColor(m_nTextColor);
		PAINT_TEXT_TODAY.setColor(m_nTodayTextColor);
		PAINT_TEXT_FUTRE.setColor(m_nFutureTextColor);
		PAINT_TEXT_FUTRE_RATE.setColor(m_nFutureTextColor);
		if (PAINT_DIVIDER_LINE != null) {
			// Resolving the index here also replaces any color set through setLineColor at the
			// next draw.
			PAINT_DIVIDER_LINE.setColor((int) AxisColor.getColor(m_nLineColor));
		}

		// Rate
		float fSignWidth = ObjectUtils.getSignWidth(getContext(),
				m_cellInfo.m_strRate, PAINT_TEXT_RATE.getTextSize(),
				AxisEnvironments.sdHomePath);

		// Moves the rate text right past the padding and the sign glyph, measured from the raw
		// rate string, and shrinks its width by the same amount, so its right edge stays at
		// RATE_LEFT + RATE_WIDTH.
		float fRateLeft = PADDING + fSignWidth;

		ObjectUtils.drawText(canvas, PAINT_TEXT_RATE, m_strRate,
				(float) RATE_LEFT + fRateLeft, (float) RATE_TOP, RATE_WIDTH
						- fRateLeft, (float) RATE_HEIGHT, 0, 2, true);

		// draw result sign
		ObjectUtils.drawSign(getContext(), canvas, m_strSign, m_strSign, false,
				PAINT_TEXT_RATE, m_rectSign, 2.5f * PADDING,
				PAINT_TEXT_RATE.getTextSize(), m_propSign);

		// Today
		ObjectUtils.drawText(canvas, PAINT_TEXT_TODAY, m_strTodayPredict,
				(float) TODAY_LEFT, (float) TODAY_TOP, (float) TODAY_WIDTH,
				(float) TODAY_HEIGHT, 0, 0, true);

		// 미정
		if (m_strFutreRate.trim().isEmpty()) {
			// An empty next-day rate means no prediction, so a full-height placeholder replaces
			// both next-day lines; updateInfo always sets this field, so it is non-null here.
			ObjectUtils.drawText(canvas, PAINT_TEXT_NAME, "****", FUTURE_LEFT,
					0, FUTURE_WIDTH, this.getHeight(), 0, 0, false);
		} else {
			// "0" is what setVolumeOutput gives for any zero value, so a zero prediction shows the
			// estimate-unavailable label instead of a number.
			if (!m_strFuturePredict.trim().equals("0")) {
				ObjectUtils
						.drawText(canvas, PAINT_TEXT_FUTRE, m_strFuturePredict
								.trim(), FUTURE_LEFT, FUTURE_TOP, FUTURE_WIDTH,
								FUTURE_HEIGHT, 0, 2, true);

				String strResult = "";

				if (!m_strFutreRate.trim().isEmpty()) {
					strResult = "(" + m_strFutreRate.trim() + "%)";
				}

				ObjectUtils.drawText(canvas, PAINT_TEXT_FUTRE_RATE, strResult,
						FUTURE_RATE_LEFT, FUTURE_RATE_TOP, FUTURE_RATE_WIDTH,
						FUTURE_RATE_HEIGHT, 0, 2, true);
			} else {
				// block
				ObjectUtils.drawText(canvas, PAINT_TEXT_ESTIMATE, "추정불가",
						FUTURE_BLOCK_LEFT, TODAY_TOP, FUTURE_WIDTH,
						FUTURE_BLOCK_HEIGHT, 0, 0, false);

				ObjectUtils.drawText(canvas, PAINT_TEXT_FUTRE, "",
						FUTURE_LEFT, FUTURE_TOP, FUTURE_WIDTH,
						FUTURE_HEIGHT, 0, 2, true);

				ObjectUtils.drawText(canvas, PAINT_TEXT_FUTRE_RATE, "",
						FUTURE_RATE_LEFT, FUTURE_RATE_TOP, FUTURE_RATE_WIDTH,
						FUTURE_RATE_HEIGHT, 0, 2, true);

			}
		}

		// Drawn after the other columns, so the placeholder fills the today column only when no
		// label was produced.
		if (m_strTodayPredict.trim().isEmpty()) {
			ObjectUtils.drawText(canvas, PAINT_TEXT_NAME, "****", TODAY_LEFT,
					0, TODAY_WIDTH, this.getHeight(), 0, 0, false);
		}

		canvas.drawRect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP,
				DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT, PAINT_DIVIDER_LINE);

	}

	/**
	 * Needs non-null input. Exactly "0.00" selects the equal color; any other text not starting
	 * with '-' selects the up color and gets a '+' if it lacks one, so "1.25" becomes "+1.25"; a
	 * leading '-' selects the down color. The result keeps the input's spaces, which onDraw trims.
	 */
	public String setFutureRateOutput(String strSrc) {
		String strValue = "";

		if (strSrc.trim().isEmpty()) {
			return strValue;
		}

		if (strSrc.trim().equals("0.00")) {
			m_nFutureTextColor = EQUAL_COLOR;

			strValue = strSrc;
		} else {
			if (strSrc.trim().charAt(0) != '-') {
				m_nFutureTextColor = UP_COLOR;

				if (strSrc.trim().charAt(0) != '+') {
					strValue = Character.toString('+') + strSrc;
				} else {
					strValue = strSrc;
				}
			} else {
				m_nFutureTextColor = DOWN_COLOR;

				strValue = strSrc;
			}
		}

		return strValue;
	}

	/**
	 * Changes the shared divider paint for every instance, but onDraw resets it from m_nLineColor,
	 * so the new color lasts only until the next draw.
	 */
	public void setLineColor(int color) {

		PAINT_DIVIDER_LINE.setColor(color);

	}

	/**
	 * infoItem must be non-null. Every display field is refreshed before the redraw is posted, and
	 * the color switch runs last because setRateOutput is what sets m_dataSign.
	 */
	public void updateInfo(InterestCellInfo infoItem, boolean bBlink) {

		m_bBlink = bBlink;

		this.m_cellInfo = null;

		this.m_cellInfo = infoItem;

		m_strCurrent = setPriceOutput(infoItem.m_strCurrent);

		m_strRate = setRateOutput(infoItem.m_strRate);

		// 오늘예측
		m_strTodayPredict = setTodayPredictOutput(infoItem.m_strTPredict);

		// 내일예측
		m_strFuturePredict = setFuturePredictOutput(infoItem.m_strFPredict);

		// 내일 예측율
		m_strFutreRate = setFutureRateOutput(infoItem.m_strNextDisRate);

		// When the new rate is blank, setRateOutput skips setSign, so m_dataSign and with it the
		// text color keep their previous values.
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

		}

		postInvalidate();

		// Drops any pending clear, so rapid updates keep the border on until BLINK_PERIOD after
		// the latest one; the message is sent even when bBlink is false and then only forces
		// another redraw.
		m_handlerBlink.removeMessages(0);
		m_handlerBlink.sendEmptyMessageDelayed(0, BLINK_PERIOD);

	}

}
