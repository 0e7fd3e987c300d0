/*
 * Draws one fixed-size row of a home-screen stock list as a custom View. Each row shows the name,
 * the current price, the change rate with a sign image and a trend phrase. It then shows either an
 * expected return against a purchase price or a trade-signal image and label. updateInfo copies
 * and formats values from an InterestCellInfo, derives the sign and text color, requests a redraw
 * and starts a short blink; onDraw then paints everything from those fields. The Paint objects are
 * static and shared by every row, so onDraw sets their colors on each draw rather than relying on
 * earlier state.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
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
import axis.common.fmProperties.foLayoutProperties;
import axis.common.util.axImageManager;
import axis.custom.interest.InterestCellInfo;
import axis.form.util.ObjectUtils;

public class HomeTradeSignItem extends View {
	private String TAG = HomeTradeSignItem.class.getName();


	private InterestCellInfo m_cellInfo = null;
	/**
	 * Width of the design form; ConvertPixelToLayoutPixel scales font sizes by the real layout
	 * width over this value.
	 */
	private static final int FORM_WIDTH = 540;

	// [[ 관심종목 그리기 관련 변수
	private final int PADDING							= (int)AxisLayout.sharedLayout().convertToWidth(10);

	/**
	 * Layout values here are design units on the 540-wide form, converted once per instance
	 * through AxisLayout; the row itself is 540 by 80 units.
	 */
	private final int INTEREST_ITEM_WIDTH				= (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int INTEREST_ITEM_HEIGHT				= (int)AxisLayout.sharedLayout().convertToHeight(80);

	private final int NAME_LEFT							= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private final int NAME_WIDTH						= (int)AxisLayout.sharedLayout().convertToWidth(150);

	/**
	 * The left inset is the scaled padding, while the top inset of 10 is used unscaled.
	 */
	private final Rect NAME_INSET 						= new Rect(this.PADDING, 10, 0, 0);
	private static final int NAME_FONTSIZE = 20;

	private final int CURR_TOP							= (int)AxisLayout.sharedLayout().convertToHeight(14);
	private final int CURR_LEFT							= (int)AxisLayout.sharedLayout().convertToWidth(150);
	private final int CURR_WIDTH						= (int)AxisLayout.sharedLayout().convertToWidth(140);
	private final int CURR_HEIGHT						= (int)AxisLayout.sharedLayout().convertToHeight(23);
	private static final int CURR_FONTSIZE = 20;

	private final int RATE_LEFT 						= (int)AxisLayout.sharedLayout().convertToWidth(200);
	private final int RATE_WIDTH 						= (int)AxisLayout.sharedLayout().convertToWidth(90);
	private final int RATE_HEIGHT 						= (int)AxisLayout.sharedLayout().convertToHeight(15);
	private final int RATE_TOP 							= (int)AxisLayout.sharedLayout().convertToHeight(50);
	private final int RATE_BOTTOM 						= (int)AxisLayout.sharedLayout().convertToHeight(62);
	private static final int RATEDIFF_FONTSIZE			= 14;


	private final int SFLAG_TOP 						= (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int SFLAG_LEFT 						= (int)AxisLayout.sharedLayout().convertToWidth(300);
	private final int SFLAG_WIDTH 						= (int)AxisLayout.sharedLayout().convertToWidth(140);
	private final int SFLAG_HEIGHT 						= (int)AxisLayout.sharedLayout().convertToHeight(65);
	private static final int SFLAG_FONTSIZE 			= 19;

	private final int SIGN_IMG_TOP						= (int)AxisLayout.sharedLayout().convertToHeight(14);
	private final int SIGN_IMG_LEFT						= (int)AxisLayout.sharedLayout().convertToWidth(460);
	private final int SIGN_IMG_WIDTH 					= (int)AxisLayout.sharedLayout().convertToWidth(510);
	private final int SIGN_IMG_HEIGHT 					= (int)AxisLayout.sharedLayout().convertToHeight(44);

	private final int SIGN_TOP							= (int)AxisLayout.sharedLayout().convertToHeight(50);
	private final int SIGN_LEFT							= (int)AxisLayout.sharedLayout().convertToWidth(430);
	private final int SIGN_WIDTH						= (int)AxisLayout.sharedLayout().convertToWidth(110);
	private final int SIGN_HEIGHT						= (int)AxisLayout.sharedLayout().convertToHeight(23);

	private final int REVENUE_TOP						= (int)AxisLayout.sharedLayout().convertToHeight(25);
	private final int REVENUE_LEFT						= (int)AxisLayout.sharedLayout().convertToWidth(410);

	private static final int DIVIDER_LINE_LEFT 			= 0;
	/**
	 * With top 79 and bottom 80 the divider is a one-unit strip across the full row width along
	 * the bottom edge.
	 */
	private final int DIVIDER_LINE_TOP 					= (int)AxisLayout.sharedLayout().convertToHeight(79);
	private final int DIVIDER_LINE_WIDTH 				= INTEREST_ITEM_WIDTH;
	private final int DIVIDER_LINE_HEIGHT 				= (int)AxisLayout.sharedLayout().convertToHeight(80);

	// 예상단가 관련 변수
	private static final int ESTIMATE_FONTSIZE			= 16;

	/**
	 * Shared by all rows and created by the first instance's initPaint, so a color set on one of
	 * these applies to every row until it is set again.
	 */
	private static Paint PAINT_TEXT_NAME				= null; // 종목명
	private static Paint PAINT_TEXT_CURR				= null; // 현재가
	private static Paint PAINT_TEXT_RATE				= null; // 등략률
	private static Paint PAINT_TEXT_SFLAG				= null; // 상승추세 문구
	private static Paint PAINT_TEXT_SIGN				= null; // 동행지표 상태문구
	private static Paint PAINT_DIVIDER_LINE				= null; // 구분선
	private static Paint PAINT_TEXT_ESTIMATE			= null;

	private static int EQUAL_COLOR						= (int)AxisColor.getColor(45);
	private static int UP_COLOR							= (int)AxisColor.getColor(5);
	private static int DOWN_COLOR						= (int)AxisColor.getColor(6);
	/**
	 * A color index rather than a color value: onDraw passes m_nLineColor through
	 * AxisColor.getColor.
	 */
	private static int DEFAULT_LINE_COLOR				= 47;
	// ]]

	public HomeTradeSignItem(Context context, InterestCellInfo info, int nLineColor)
	{
		super(context);
		// Fixes the row size for the hosting AbsListView.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT);
		setLayoutParams(lp);
		// The sign image box starts 30 unscaled pixels left of the rate column and ends at the
		// rate column's right edge.
		m_rectSign			= new Rect(RATE_LEFT - 30, RATE_TOP, RATE_LEFT + RATE_WIDTH, RATE_BOTTOM);
		m_propSign			= new fmProperties.foLayoutProperties();
		m_propSign.m_upColor	= 5;
		m_propSign.m_downColor	= 6;
		m_propSign.m_dataAlignment	= 2;
		m_propSign.m_subAttribute	= 64;
		// Must be set before initPaint, which seeds the shared divider paint from it when that
		// paint does not exist yet.
		m_nLineColor		= nLineColor;
		initPaint();
		// Fills all display fields at construction; with blink false no highlight box is drawn.
		updateInfo(info, false);
	}

	public float ConvertPixelToLayoutPixel(int pixel){
		// Example: on a 1080-wide layout a size of 20 becomes 20 * (1080 / 540) * 1.2 = 48.
		return pixel * (AxisLayout.sharedLayout().getWidth() / (float)FORM_WIDTH) * 1.2f;
	}


	/**
	 * Builds the label from the three 0/1 flags. The first set flag, in the order m_strGree,
	 * m_strStab, m_strAtta, picks the label, and each further set flag adds one to the +N suffix,
	 * so 1,1,1 gives the +2 form and 0,1,1 the +1 form. All zero, or any value other than 0 and 1,
	 * gives an empty string.
	 */
	private String getTradeSign(){
		String strmsg = "";
		if(m_strGree == 0){
			if(m_strStab == 0){
				if(m_strAtta == 1){
					strmsg = "공격형꿀벌";
				}else{
					strmsg = "";
				}
			}else if(m_strStab ==1){
				if(m_strAtta == 0){
					strmsg = "안정형꿀벌";
				}else if(m_strAtta ==1){
					strmsg = "안정형꿀벌+1";
				}
			}
		}else if(m_strGree ==1){
			if(m_strStab ==0){
				if(m_strAtta ==0){
					strmsg = "녹색꿀벌";
				}else if(m_strAtta ==1){
					strmsg = "녹색꿀벌+1";
				}

			}else if(m_strStab ==1){
				if(m_strAtta ==0){
					strmsg = "녹색꿀벌+1";
				}else if(m_strAtta ==1){
					strmsg = "녹색꿀벌+2";
				}

			}

		}

		return strmsg;
	}

	/**
	 * Picks an image by the first character of the trimmed code, '0' or '1', and stretches it to
	 * fill rect; a null or blank code draws nothing.
	 */
	public static void drawSign(Context context, Canvas canvas, String strCode, Rect rect, float padding, float fontSize, fmProperties.foLayoutProperties prop){
		if(strCode != null && strCode.trim().length() >= 1){
			strCode = strCode.trim();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Drawable drawable = null;
			switch (strCode.charAt(0)) {
			case '0':
				drawable = axImageManager.getImage(context, prop.m_sdHome, "trade_jgub_0.png");		
				break;
			case '1':
				drawable = axImageManager.getImage(context, prop.m_sdHome, "trade_jgub.png");
				break;
			}
			paint.setColor((int)AxisColor.getColor(prop.m_upColor, prop.m_alpha));
			drawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
			drawable.draw(canvas);
		}
	}

	/**
	 * 글자 색상 초기화
	 */
	private void initPaint(){
		// Each paint is built only while still null, so the first row created sets font, size and
		// initial color, and later rows reuse the same objects.
		if(PAINT_TEXT_NAME == null){
			//----- [종목명]
			PAINT_TEXT_NAME = new Paint();
			PAINT_TEXT_NAME.setColor(EQUAL_COLOR);
			PAINT_TEXT_NAME.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
			PAINT_TEXT_NAME.setAntiAlias(true);
			PAINT_TEXT_NAME.setTextSize(ConvertPixelToLayoutPixel(NAME_FONTSIZE));
		}
		if(PAINT_TEXT_CURR == null){
			PAINT_TEXT_CURR = new Paint();
			PAINT_TEXT_CURR.setColor(EQUAL_COLOR);
			PAINT_TEXT_CURR.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
			PAINT_TEXT_CURR.setAntiAlias(true);
			PAINT_TEXT_CURR.setTextSize(ConvertPixelToLayoutPixel(CURR_FONTSIZE));
		}
		// 등락률
		if(PAINT_TEXT_RATE == null){
			PAINT_TEXT_RATE = new Paint();
			PAINT_TEXT_RATE.setColor(EQUAL_COLOR);
			PAINT_TEXT_RATE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 1, 0));
			PAINT_TEXT_RATE.setAntiAlias(true);
			PAINT_TEXT_RATE.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}

		// 상승문구
		if(PAINT_TEXT_SFLAG == null){
			PAINT_TEXT_SFLAG = new Paint();
			PAINT_TEXT_SFLAG.setColor(EQUAL_COLOR);
			PAINT_TEXT_SFLAG.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
			PAINT_TEXT_SFLAG.setAntiAlias(true);
			PAINT_TEXT_SFLAG.setTextSize(ConvertPixelToLayoutPixel(SFLAG_FONTSIZE));
		}

		// 손익
		if(PAINT_TEXT_SIGN == null){
			PAINT_TEXT_SIGN = new Paint();
			PAINT_TEXT_SIGN.setColor(EQUAL_COLOR);
			PAINT_TEXT_SIGN.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 1, 0));
			PAINT_TEXT_SIGN.setAntiAlias(true);
			PAINT_TEXT_SIGN.setTextSize(ConvertPixelToLayoutPixel(14));
		}
		// 구분선
		if(PAINT_DIVIDER_LINE == null){
			PAINT_DIVIDER_LINE = new Paint();
			// Takes m_nLineColor as given here; onDraw replaces it with
			// AxisColor.getColor(m_nLineColor) on every draw.
			PAINT_DIVIDER_LINE.setColor(m_nLineColor);
			PAINT_DIVIDER_LINE.setAntiAlias(true);
			PAINT_DIVIDER_LINE.setStrokeWidth(1);
			PAINT_DIVIDER_LINE.setStyle(Paint.Style.FILL);
		}

		if(PAINT_TEXT_ESTIMATE == null){
			PAINT_TEXT_ESTIMATE = new Paint();
			PAINT_TEXT_ESTIMATE.setColor((int)AxisColor.getColor(53));
			PAINT_TEXT_ESTIMATE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 1, 0));
			PAINT_TEXT_ESTIMATE.setAntiAlias(true);
			PAINT_TEXT_ESTIMATE.setTextSize(ConvertPixelToLayoutPixel(ESTIMATE_FONTSIZE));
		}

	}

	public void setLineColor(int color){
		// Changes the static paint, so it affects every row until the next onDraw of any row sets
		// the color from that row's own m_nLineColor.
		PAINT_DIVIDER_LINE.setColor(color);
	}

	/**
	 * 현재가 부호 (상승, 하락, 보합) 인 각 텍스트 색상
	 */
	private int m_nTextColor			= EQUAL_COLOR;
	private int m_nTodayTextColor		= EQUAL_COLOR;
	private int m_nFutureTextColor		= m_nTodayTextColor;
	private int m_nLineColor			= DEFAULT_LINE_COLOR;

	/**
	 * 현재가
	 */
	private String m_strCurrent			= null;
	/**
	 * 등락률 원시코드
	 */
	private String m_strSign			= null;
	/**
	 * 등락률
	 */
	private String m_strRate			= null;

	public String m_strJgub = null;
	public int m_strGree = 0;
	public int m_strStab = 0;
	public int m_strAtta = 0;
	public String m_strBrat = null;
	private String m_strMsga = null;
	private String m_strSqty = null;
	private String m_strSflag = null;


	private Rect m_rectSign = null;
	private fmProperties.foLayoutProperties m_propSign = null;


	public String getCode(){
		// m_cellInfo is set by updateInfo, which the constructor always calls.
		return m_cellInfo.m_strCode;
	}


	/**
	 * List rows call this with new data; blink true makes onDraw draw a box around the price until
	 * the handler clears it after BLINK_PERIOD milliseconds.
	 */
	public void updateInfo(InterestCellInfo info, boolean blink){
		m_bBlink = blink;
		m_cellInfo = null;
		m_cellInfo = info;


		m_strCurrent	= setPriceOutput(m_cellInfo.m_strCurrent);
		// Must run before the color switch below because it updates m_dataSign through setSign; an
		// empty rate skips setSign and leaves m_dataSign from the previous update.
		m_strRate		= setRateOutput(m_cellInfo.m_strRate);

		m_strJgub = info.m_strJgub;
		m_strSflag = info.m_strSflag;

		m_strGree = info.m_strGree;
		m_strStab = info.m_strStab;
		m_strAtta = info.m_strAtta;
		// info.m_strBrat must not be null. An empty value leaves m_strBrat, m_strMsga and
		// m_strSqty from any earlier update, so a reused row keeps its previous purchase data.
		if(!(info.m_strBrat.equals(""))){
			m_strBrat = info.m_strBrat;
			m_strMsga = info.m_strMsga;

			m_strSqty= info.m_strSqty;


		}


		// UPPER and LOWER share the colors of UP and DOWN.
		switch(m_dataSign)
		{
		case UPPER:
		case UP:
			m_nTextColor	= UP_COLOR;
			break;
		case EQUAL:
			m_nTextColor	= EQUAL_COLOR;
			break;
		case LOWER:
		case DOWN:
			m_nTextColor	= DOWN_COLOR;
			break;
		}
		postInvalidate();
		// Removing the pending message first restarts the 250 ms timer, so rapid updates keep the
		// box on until 250 ms after the last one.
		m_handlerBlink.removeMessages(0);
		m_handlerBlink.sendEmptyMessageDelayed(0, BLINK_PERIOD);
	}

	/**
	 * 데이터 부호
	 */
	enum DataSign {
		EQUAL,
		UP,
		DOWN,
		UPPER,
		LOWER,
	}	
	private DataSign m_dataSign = DataSign.EQUAL;

	/**
	 * Checks characters only: strings made of digits, '-' and '.', such as 12.5 or -3, return
	 * true, and null or empty returns false.
	 */
	public boolean isFloat(String text){
		if(text == null || text.length() == 0){
			return false;
		}

		char[] chary = { '-', '.' };

		out:
			for(int i = 0; i < text.length(); i++){
				for(char chr: chary){
					if(text.charAt(i) == chr){
						continue out;
					}
				}
				if(!(text.charAt(i) >= 48 && text.charAt(i) <= 57)){
					return false;
				}
			}
		return true;
	}

	private String setPriceOutput(String str){
		String strCurrent = "";
		if(str == null || str.trim().length() < 1){
			return strCurrent;
		}
		str			= str.trim();
		// One leading '+' or '-' is dropped before formatting, so -12500 and +12500 give the same
		// text and the color carries the direction.
		strCurrent	= setVolumeOutput((str.trim().charAt(0) == '+' || str.trim().charAt(0) == '-') ? str.trim().substring(1).trim() : str.trim());
		return strCurrent;
	}

	private String setRateOutput(String str){
		String strRate = "";
		if(str == null || str.trim().length() < 1){
			return strRate;
		}

		if(str == null || str.trim().length() < 1){
			str			= "0";
			return "";
		}
		str			= str.trim();
		//str 값으로 부호를 세팅해서 부호 이미지를 불러오기 
		setSign(str);
		// Any first character other than 1, 2, 4, 5, '+' or '-' yields EQUAL, shown as 0.00%
		// whatever the digits are.
		if(m_dataSign == DataSign.EQUAL){
			return "0.00%";
		}

		str			= (str.trim().charAt(0) == '+' || str.trim().charAt(0) == '-') ? str.trim().substring(1) : str;
		str			= setVolumeOutput(str.trim());
		strRate		= str + "%";
		// Keeps only the last 7 characters, for example an 8-character result 1234.56% becomes
		// 234.56%.
		if(strRate.length() > 7){
			strRate = strRate.substring(strRate.length() - 7);
		}

		return strRate;
	}

	//등략률 원시코드를 세팅해줌
	private void setSign(String str){
		// Only the first character decides: 1 and 4 mark UPPER and LOWER, 2 or '+' mark UP, 5 or
		// '-' mark DOWN. m_strSign keeps the numeric code that onDraw uses for the sign image.
		switch(str.trim().charAt(0)){
		case '1':
			m_strSign = "1";
			m_dataSign= DataSign.UPPER;
			break;
		case '+':
		case '2':
			m_strSign = "2";
			m_dataSign= DataSign.UP;
			break;
		case '4':
			m_strSign = "4";
			m_dataSign= DataSign.LOWER;
			break;
		case '-':
		case '5':
			m_strSign = "5";
			m_dataSign= DataSign.DOWN;
			break;
		default:
			m_strSign = "0";
			m_dataSign= DataSign.EQUAL;
			break;
		}
	}

	private String setVolumeOutput(String str){
		String strPrice = "";
		if(str == null || str.length() < 1 || !this.isFloat(str.trim())){
			return strPrice;
		}

		str						= str.trim();
		// Zero in any written form, such as 0.00 or -0, returns "0".
		if(Float.parseFloat(str)		== 0){
			return "0";
		}
		return ObjectUtils.makeCommaFormat(str);
	}

	/**
	 * 깜빡이는 기능
	 */
	private static final long BLINK_PERIOD = 250;
	boolean m_bBlink = false;

	/**
	 * Bound to the Looper of the thread that builds the view; its message clears the blink flag
	 * and redraws without the box.
	 */
	private Handler m_handlerBlink = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				m_bBlink = false;
				postInvalidate();
			}catch(NullPointerException e){
			}
		}

	};

	// 매입가 대비 예상 수익률(%)
	private float calculateOfRevenue(float fCurrent, int nMsga, int nSqty){
		// Returns the percent gain over cost, and 0 when cost is zero. Example: current 11000,
		// price 10000 and quantity 3 give cost 30000 and value 33000, so (33000 - 30000) / 30000 *
		// 100 = 10.
		float fRevenue = 0;
		// Casting nMsga to float before multiplying keeps the product from overflowing int.
		float nMsgf = (float) nMsga*nSqty;
		fRevenue = (fCurrent*nSqty)-nMsgf;
		fRevenue = nMsgf == 0 ? 0 : fRevenue/nMsgf*100;

		return fRevenue;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//종목명
		ObjectUtils.drawTextWithInset(canvas, PAINT_TEXT_NAME, m_cellInfo.m_strCodeName, NAME_LEFT, 0, NAME_WIDTH, this.getHeight(), NAME_INSET, 1, 3, false);
		//현재가
		PAINT_TEXT_CURR.setColor(m_nTextColor);
		// PAINT_TEXT_CURR gets this row's color just above because the paint is shared.
		ObjectUtils.drawText(canvas, PAINT_TEXT_CURR, m_strCurrent, CURR_LEFT, CURR_TOP, CURR_WIDTH, CURR_HEIGHT,0, 2, 3, true);

		//깜빡임
		if(m_bBlink){
			float strokeDelta 	= AxisLayout.sharedLayout().convertToWidth(2);
			float yPadding 		= AxisLayout.sharedLayout().convertToHeight(2);
			float xPadding 		= AxisLayout.sharedLayout().convertToHeight(4);
			// The shared text paint is switched to stroke for the box and returned to fill
			// afterward, since the next text drawn with it must be filled.
			PAINT_TEXT_CURR.setStrokeWidth(strokeDelta);
			PAINT_TEXT_CURR.setStyle(Paint.Style.STROKE);
			// The box covers the price column within the top half of the row.
			canvas.drawRect(
					CURR_LEFT + strokeDelta + xPadding, 
					strokeDelta + yPadding, 
					CURR_LEFT + CURR_WIDTH - strokeDelta + xPadding, 
					this.getHeight() / 2 - strokeDelta + yPadding, 
					PAINT_TEXT_CURR);
			PAINT_TEXT_CURR.setStrokeWidth(0);
			PAINT_TEXT_CURR.setStyle(Paint.Style.FILL);

		}
		// 전일대비 등략가
		PAINT_TEXT_RATE.setColor(m_nTextColor);
		// 상승추세 문구
		PAINT_TEXT_SFLAG.setColor(UP_COLOR);
		// 동행지표 사용문구
		PAINT_TEXT_SIGN.setColor(UP_COLOR);
		if(PAINT_DIVIDER_LINE != null){
			PAINT_DIVIDER_LINE.setColor((int) AxisColor.getColor(m_nLineColor));
		}
		// 등락률
		final float signWidth = ObjectUtils.getSignWidth(this.getContext(), m_cellInfo.m_strRate, PAINT_TEXT_RATE.getTextSize(), AxisEnvironments.sdHomePath) + PADDING;
		// The rate text starts to the right of the sign image width plus padding and is narrowed
		// by the same amount.
		ObjectUtils.drawText(canvas, PAINT_TEXT_RATE, m_strRate, RATE_LEFT + signWidth, RATE_TOP, RATE_WIDTH - signWidth, RATE_HEIGHT, 0, 2, true);
		// 등락부호
		ObjectUtils.drawSign(this.getContext(), canvas, m_strSign, m_strSign, false, PAINT_TEXT_RATE, m_rectSign, PADDING * 2.5f, PAINT_TEXT_RATE.getTextSize(), m_propSign);

		// 추세지표 상승추세
		if(m_strSflag.equals("1")){
			if(m_strJgub.trim().equals("1")){
				ObjectUtils.drawText(canvas, PAINT_TEXT_SFLAG, "상승추세중", SFLAG_LEFT, 0, SFLAG_WIDTH, this.getHeight(), 0, 0, false);
			}else{
				ObjectUtils.drawText(canvas, PAINT_TEXT_SFLAG, "", SFLAG_LEFT, 0, SFLAG_WIDTH, this.getHeight(), 0, 0, false);
			}
		}else{
			ObjectUtils.drawText(canvas, PAINT_TEXT_SFLAG, "", SFLAG_LEFT, 0, SFLAG_WIDTH, this.getHeight(), 0, 0, false);
		}


		//예상손익 매입가가 담겨있는 경우.
		if(m_strBrat != null && m_strCurrent.length() > 0){
			// Commas added by formatting are removed before parsing.
			float fCurrent = Float.parseFloat(m_strCurrent.replaceAll(",", ""));
			String tmp = m_strMsga;
			// If the purchase price contains a sign anywhere, its first character is dropped.
			if(m_strMsga.contains("+")||m_strMsga.contains("-")){ 
				tmp = m_strMsga.substring(1, m_strMsga.length());
			}else{
				tmp = m_strMsga;
			}

			//예상손익을 계산하는 함수.
			float fRevenue = calculateOfRevenue(fCurrent,Integer.parseInt(tmp.trim()),Integer.parseInt(m_strSqty.trim()));

			// The shared paint gets this typeface only for the revenue text and is set back after
			// drawing it.
			PAINT_TEXT_SIGN.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));

			// Only the color shows the direction, since the value is made positive below.
			if(fRevenue> 0){
				PAINT_TEXT_SIGN.setColor(UP_COLOR);
			}else if(fRevenue < 0){
				PAINT_TEXT_SIGN.setColor(DOWN_COLOR);
			}else{
				PAINT_TEXT_SIGN.setColor(EQUAL_COLOR);
			}
			//소숫점 2째자리까지 나오게된다.
			if(fRevenue < 0){
				fRevenue = Math.abs(fRevenue);
			}
			// Overwrites m_strBrat with the display text. It stays non-null, so every later draw
			// of this row with a current price takes this branch and recomputes from m_strMsga and m_strSqty.
			m_strBrat = String.format("%.2f",fRevenue)+"%";


			ObjectUtils.drawText(canvas, PAINT_TEXT_SIGN,m_strBrat , REVENUE_LEFT, REVENUE_TOP, SIGN_WIDTH, SIGN_HEIGHT, 0, 2, true);
			PAINT_TEXT_SIGN.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 1, 0));

		}else if(m_strBrat == null){
			// 추세지표
			String str = getTradeSign();
			// The signal image needs m_strJgub to be "1" and at least one flag set; the label from
			// getTradeSign may still be empty. When m_strBrat is set but the price is empty,
			// neither branch draws in this area.
			if(m_strJgub.trim().equals("1")){
				// Rect takes right and bottom edges, so the box runs from 460 to 510 units across
				// and 14 to 44 down, 50 by 30.
				final Rect rectSignImg = new Rect(SIGN_IMG_LEFT, SIGN_IMG_TOP, SIGN_IMG_WIDTH, SIGN_IMG_HEIGHT);
				if(m_strGree ==1||m_strStab ==1||m_strAtta ==1){
					drawSign(this.getContext(), canvas, m_strJgub, rectSignImg, PADDING * 2.5f, PAINT_TEXT_RATE.getTextSize(), m_propSign);
				}
				ObjectUtils.drawText(canvas, PAINT_TEXT_SIGN, str, SIGN_LEFT, SIGN_TOP, SIGN_WIDTH, SIGN_HEIGHT, 0, 0, true);
			}else{	
				ObjectUtils.drawText(canvas, PAINT_TEXT_SIGN, "", SIGN_LEFT, SIGN_TOP, SIGN_WIDTH, SIGN_HEIGHT, 0, 0, true);
			}
		}


		// Drawn last so the divider lies over anything else painted near the bottom edge.
		canvas.drawRect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT, PAINT_DIVIDER_LINE);


	}
	
}
