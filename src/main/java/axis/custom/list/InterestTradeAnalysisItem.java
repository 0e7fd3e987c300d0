/*
 * Renders one row of an interest list: the item name, a buy value, a hexagon sign image and a move
 * button. The constructor sizes the row with layout-scaled rectangles, builds the child views,
 * then loads data through updateInfo. updateInfo copies fields from an InterestCellInfo and
 * requests a redraw; dispatchDraw then paints the buy text and the sign straight onto the canvas,
 * on top of the children. Pressing the move button goes through m_objectListener to whatever
 * MoveClickListener was set by setOnEventListener. The two text paints are static, so every row
 * shares them and each draw sets their size and colour before it uses them.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.data.TodayControler;
import axis.custom.define.AxisFormInterface;
import axis.custom.interest.InterestCellInfo;
import axis.form.customs.AxCodeObj;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

/**
 * Every rectangle below is given in units of a 540-wide form and converted by AxisLayout, so
 * positions scale with the device layout.
 */
public class InterestTradeAnalysisItem extends FrameLayout {
    
    private static final String IMAGE_BTN_MOVE = "btn_move.PNG";
    private static final String IMAGE_BTN_BUY_SIGN = "blank.9.PNG";
    
    /**
     * The font sizes are in form units; the buy and sell paints are scaled by
     * ConvertPixelToLayoutPixel, while FONTSIZE goes unconverted into the name output's
     * properties.
     */
    private static final int FONTSIZE = 23;
    private static final int RATEDIFF_FONTSIZE = 17;
    /**
     * Reference width for ConvertPixelToLayoutPixel, which divides the real layout width by this
     * value.
     */
    private static final int FORM_WIDTH = 540;
    
    private final int PADDING = (int) AxisLayout.sharedLayout().convertToWidth(10);
    private static int EQUAL_COLOR = (int) AxisColor.getColor(232); // 보합색
    private static int UP_COLOR = (int) AxisColor.getColor(5); // 상승색
    private static int DOWN_COLOR = (int) AxisColor.getColor(6); // 하락색
    
    InterestSignSise.MoveClickListener m_moveClickListener;
    InterestCellInfo m_cellInfo = null;
    
    /**
     * Row size; the constructor applies it as AbsListView.LayoutParams so the row can sit directly
     * in a list.
     */
    private final int INTEREST_ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
    private final int INTEREST_ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);
    
    private final int NAME_TOP = (int) AxisLayout.sharedLayout().convertToHeight(8);
    private final int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20);
    private final int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(178);
    private final int NAME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(64);
    /**
     * Rect takes right and bottom edges, so each one is left plus width and top plus height.
     */
    private final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_WIDTH
            + NAME_LEFT, NAME_HEIGHT + NAME_TOP);
    
    private final int BUY_FONTSIZE = 19;
    private final int BUY_FONTSIZE_14 = 13;
    private final int BUY_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10);       
    private final int BUY_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(150);
    private final int BUY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140);
    private final int BUY_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(65);

    /**
     * Shared by all rows and created once, by the first instance that runs initPaint.
     */
    private static Paint PAINT_TEXT_BUY;
    private static Paint PAINT_TEXT_SELL;
    
    private final int SIGN_IMG_TOP = (int) AxisLayout.sharedLayout().convertToHeight(14);      // 부호 이미지 위치
    private final int SIGN_IMG_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(340);  
    private final int SIGN_IMG_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(50);
    private final int SIGN_IMG_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
    
    private final int SIGN_TOP = (int) AxisLayout.sharedLayout().convertToHeight(50);        // 부호 + 등락율
    private final int SIGN_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(310);  
    private final int SIGN_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(110);
    private final int SIGN_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(23);
        
    private final int BTN_BUY_SIGN_TOP = (int) AxisLayout.sharedLayout().convertToHeight(0);
    private final int BTN_BUY_SIGN_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(300);
    private final int BTN_BUY_SIGN_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120);
    private final int BTN_BUY_SIGN_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(79);
                
    private final int MOVE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(0);
    private final int MOVE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(431);
    private final int MOVE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100);
    private final int MOVE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(79);
    private final Rect MOVE_RECT = new Rect(MOVE_LEFT, MOVE_TOP, MOVE_WIDTH
            + MOVE_LEFT, MOVE_HEIGHT + MOVE_TOP);
    
    /**
     * The divider starts at 79, the last unit of the 80-high row, so it draws along the row's
     * bottom edge.
     */
    private final int DIVIDER_LINE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(79);
    private final int DIVIDER_LINE_LEFT = 0;
    private final int DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH;
    private final int DIVIDER_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);
    private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, 
            DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT + DIVIDER_LINE_TOP);
        
    private AxisFormInterface m_formInterface = null;
    
    private axOutput m_opName = null;
    private axLabel m_lbLine = null;
    private Context m_context = null;
    private axButton m_btnMove = null;
    
    /**
     * Used as the divider label's paint colour in makeLabel; the constructor replaces it before
     * initializeItems reads it.
     */
    private int m_nLineColor = 47;
    
    private String m_strCodeName = null;
    private String m_strCurrent = null;
    
    private fmProperties.foLayoutProperties m_propSign = null;

    /**
     * Buy value code passed to TodayControler.getTodayColor to pick the buy text colour.
     */
    private int m_nBuy = 0;
    private String m_strBuy = null;
    public String m_strSell = null;
    /**
     * Code type 7 makes dispatchDraw show gray text instead of the sign image; updateInfo also
     * maps negative types to 7.
     */
    private int m_nCodeType = 0;

    /**
     * The order matters: initializeItems needs m_context and m_nLineColor, and updateInfo calls
     * setData on m_opName, so it must come after initializeItems.
     */
    public InterestTradeAnalysisItem(Context context, InterestCellInfo info, int nLineColor, AxisFormInterface formInterface) {
        super(context);

        this.m_context = context;
        this.setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));
        this.m_cellInfo = info;
        this.m_nLineColor = nLineColor;
        this.m_formInterface = formInterface;

        initPaint();
        initializeItems();

        updateInfo(info);
    }
    
    
    /**
     * Builds the per-row sign properties, which drawHeagonSign uses for the image folder and
     * colour, and creates the shared paints on first use.
     */
    private void initPaint() {
        m_propSign = new fmProperties.foLayoutProperties();
        m_propSign.m_upColor = 5;
        m_propSign.m_downColor = 6;
        m_propSign.m_dataAlignment = 2;
        m_propSign.m_subAttribute = 64;
        // The null checks keep later rows from rebuilding the shared paints.
        if(PAINT_TEXT_BUY == null) {
            PAINT_TEXT_BUY = new Paint();
            PAINT_TEXT_BUY.setColor(Color.BLACK);
            PAINT_TEXT_BUY.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
            PAINT_TEXT_BUY.setAntiAlias(true);
            // Example: with a 1080-wide layout the buy size is 19 × (1080 / 540) × 1.2 = 45.6.
            PAINT_TEXT_BUY.setTextSize(ConvertPixelToLayoutPixel(BUY_FONTSIZE));
        }
        if(PAINT_TEXT_SELL == null) {
            PAINT_TEXT_SELL = new Paint();
            PAINT_TEXT_SELL.setColor(Color.BLACK);
            PAINT_TEXT_SELL.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 1, 0));
            PAINT_TEXT_SELL.setAntiAlias(true);
            PAINT_TEXT_SELL.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
        }
    }
    
    private void initializeItems() {
        // Only the name is a child view; the buy text and sign are drawn in dispatchDraw.
        m_opName = makeOutput(NAME_RECT, FONTSIZE, 0, 0, 1, null, null, 0, EQUAL_COLOR, false, false);
        m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int) AxisColor.getColor(5), 2, null, null, 0x02);
        m_btnMove = makeButton(IMAGE_BTN_MOVE, "", 0, MOVE_RECT, "0");
        // Without this listener, pressing the move button would never reach m_moveClickListener.
        m_btnMove.setOnObjectEventListener(m_objectListener);
        
        // Children added later draw above earlier ones, so the divider label is drawn last.
        addView(m_opName.getView());
        addView(m_btnMove.getView());
        addView(m_lbLine.getView());
    }

    
    /**
     * Builds an image-backed button whose rectangle fixes its position inside the row.
     */
    private axButton makeButton(String strBackImage, String strData, int dataAlign, Rect rect, String strMargin)
    {
        fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();

        prop.m_properties = 0x03;
        prop.m_backImage = strBackImage;
        prop.m_textColor = 0x01;
        prop.m_dataAlignment = dataAlign;
        prop.m_fontSize = 32;
        prop.m_fontStyle = 3;
        prop.m_rect = rect;
        prop.m_Margin = strMargin;

        return new axButton(m_context, prop, prop.m_rect);
    }
    
    
    /**
     * Every label gets the 0x02 and 0x800 property bits, plus whatever the caller ORs in through
     * nProperty.
     */
    private axLabel makeLabel(Rect rect, String strData, int fontSize, int oldColor, int align, String strMargin, String strImage, int nProperty) {
        fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();

        prop.m_properties = 0x02 | 0x800 | nProperty;
        prop.m_rect = rect;
        prop.m_fontSize = fontSize;
        prop.m_fontStyle = 3;
        prop.m_dataAlignment = align;
        prop.m_textColor = oldColor;
        prop.m_alpha = 100;
        prop.m_paintColor = m_nLineColor;
        prop.m_data = strData;
        prop.m_Margin = strMargin;
        prop.m_backImage = strImage;

        return new axLabel(m_context, prop, prop.m_rect);
    }
    
    /**
     * bLeftFlag adds the 0x800 property bit and bRateBlink turns on blink style 1; up and down
     * colours are always the class colours.
     */
    private axOutput makeOutput(Rect rect, int fontSize, long lType, long lSubType, int align, String strFormat,
            String strMargin, long nFlagColor, long nFgColor, boolean bLeftFlag, boolean bRateBlink) {
        fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();

        prop.m_properties = 0x02;
        prop.m_subAttribute = 0x10000;

        if (bLeftFlag) {
            prop.m_properties |= 0x800;
        }

        if (bRateBlink) {
            prop.m_blinkStyle = 1;
            prop.m_bPaintColor = 5;
        }

        prop.m_rect = rect;
        prop.m_fontSize = fontSize;
        prop.m_fontStyle = 3;
        prop.m_fontName = "나눔바른고딕";

        prop.m_attribute = lType;
        prop.m_subAttribute = lSubType;
        prop.m_editFormat = strFormat;
        prop.m_dataAlignment = align;
        prop.m_textColor = nFgColor;

        prop.m_upColor = UP_COLOR;
        prop.m_downColor = DOWN_COLOR;
        prop.m_paintColor = nFlagColor;

        prop.m_Margin = strMargin;

        return new axOutput(m_context, prop, prop.m_rect);
    }
    

    /**
     * Scales a form-unit size to the current layout width with an extra factor of 1.2, e.g. 17 at
     * a 540 layout width gives 17 × 1 × 1.2 = 20.4.
     */
    public float ConvertPixelToLayoutPixel(int nPixel) {
        float nRatio = 1.2f;
        return (float)nPixel * ((float)AxisLayout.sharedLayout().getWidth() / (float)FORM_WIDTH) * nRatio;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the text and sign below appear on top of them.
        super.dispatchDraw(canvas);
        
        if (m_strBuy != null)
        { 
            // 매수호가
            if(m_strBuy.length() > 6) {
                PAINT_TEXT_BUY.setTextSize(ConvertPixelToLayoutPixel(BUY_FONTSIZE_14));
            } else {
                PAINT_TEXT_BUY.setTextSize(ConvertPixelToLayoutPixel(BUY_FONTSIZE));
            }
            int nRGB = TodayControler.getTodayColor(m_nBuy);
            // The shared paint's colour is reset on each draw because another row, or the gray
            // branch below, may have changed it.
            PAINT_TEXT_BUY.setColor(nRGB);
            // The text box spans the full row height, from 0 to getHeight().
            ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, m_strBuy, BUY_LEFT, 0, BUY_WIDTH, getHeight(), 0, 0, false);
        }
        else
        {
            // 매수호가
            ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, "", BUY_LEFT, 0, BUY_WIDTH, getHeight(), 0, 0, false);
        }
        
        // Rebuilt on each draw from the sign image constants.
        Rect rcSignImageArea = new Rect(SIGN_IMG_LEFT, SIGN_IMG_TOP, SIGN_IMG_WIDTH + SIGN_IMG_LEFT, SIGN_IMG_HEIGHT + SIGN_IMG_TOP);
        // A null sell value or "999" draws "**" instead of any sign.
        if(m_strSell != null && !m_strSell.equals("999")) {
            if(m_nCodeType != 7) {
                // 등락화살표
                drawHeagonSign(getContext(), canvas, m_strSell, rcSignImageArea, PADDING * 2.5f, PAINT_TEXT_SELL.getTextSize(), m_propSign);
            
            } else {
                // This gray sets the colour of the shared buy paint, and it stays so until a draw
                // with a buy value sets the colour again.
                PAINT_TEXT_BUY.setColor(Color.GRAY);
                ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, "추정불가", SIGN_LEFT, 0, SIGN_WIDTH, getHeight(), 0, 0, false);
            }
        
        } else {
            ObjectUtils.drawText(canvas, PAINT_TEXT_BUY, "**", SIGN_LEFT, 0, SIGN_WIDTH, getHeight(), 0, 0, false);
        }
    }

    
    /**
     * Builds an image name from the rate, e.g. "3" gives "img_hexagon3.png", loads it from the
     * folder in prop.m_sdHome and stretches it over rcImageTextArea. It returns without drawing
     * when the rate is null or blank, or when no image is found.
     */
    public void drawHeagonSign(Context context, Canvas canvas, String strRate, Rect rcImageTextArea, float fSignRightMargin, 
            float fSignWidth, fmProperties.foLayoutProperties prop) {
        if(strRate == null || strRate.trim().length() == 0) {
            return;
        }
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        String strImage = "img_hexagon";
        strImage += strRate;
        strImage += ".png";
        Drawable drawable = axImageManager.getImage(context, prop.m_sdHome, strImage);
        if(drawable == null) {
            return;
        }
        paint.setColor((int) AxisColor.getColor(prop.m_upColor, prop.m_alpha));
        drawable.setBounds(rcImageTextArea.left, rcImageTextArea.top, rcImageTextArea.right, rcImageTextArea.bottom);
        drawable.draw(canvas);
    }
    
    
    /**
     * Releases the name output and the divider label.
     */
    public void free() {
        m_opName.free();
        m_lbLine.free();
    }

    /**
     * Reads from m_cellInfo, so it needs a row that has already been given info.
     */
    public String getCode() {
        return m_cellInfo.m_strCode;
    }

    public InterestCellInfo getInfo() {
        return m_cellInfo;
    }

    public void setOnEventListener(InterestSignSise.MoveClickListener listener) {
        this.m_moveClickListener = listener;
    }

    /**
     * Only OnObject does any work: it sends the current cell's code and name to the move listener,
     * if one is set. The other callbacks return empty defaults.
     */
    AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {

        @Override
        public Message OnObject(Message m, Object obj) {
            if(m_moveClickListener != null) {
                m_moveClickListener.onClickEvent(m_cellInfo.m_strCode, m_cellInfo.m_strCodeName);
            }
            return null;
        }

        @Override
        public boolean attachForm(int id, String aMessage) {
            return false;
        }

        @Override
        public void closeView(int nDirection, ViewGroup target) {
        }

        @Override
        public int createView(Rect rect, ViewGroup target) {
            return 0;
        }

        @Override
        public Object getObject(String aKey) {
            return null;
        }

        @Override
        public boolean getWait() {
            return false;
        }
    };

    /**
     * info, its m_strBuy and its m_strSell must be non-null, since the strings are trimmed. Rows
     * can be reused by calling this with new info.
     */
    public void updateInfo(InterestCellInfo info) {
        this.m_cellInfo = null;
        this.m_cellInfo = info;

        this.m_strCodeName = m_cellInfo.m_strCodeName;
        this.m_strCurrent = m_cellInfo.m_strCurrent;
        this.m_strBuy = m_cellInfo.m_strBuy.trim();
        this.m_nBuy = m_cellInfo.m_nBuy;
        this.m_strSell = m_cellInfo.m_strSell.trim();
        m_nCodeType = AxCodeObj.getInstance().getCodeType(info.m_strCode);
        // A negative code type is treated as type 7, so the row shows the gray text instead of a
        // sign.
        if(m_nCodeType < 0) {
            m_nCodeType = 7;
        }
        
        // postInvalidate queues a redraw so dispatchDraw picks up the new values, and Android
        // allows it from threads other than the UI thread.
        this.postInvalidate();
        m_opName.setData(m_cellInfo.m_strCodeName, true);
    }

}
