/*
 * Builds one fixed-size list row that shows an item's name and two volume values, with a move
 * button on the right and a divider label along the bottom. The constructor first creates the
 * event listener, then creates the child views (the button is wired to that listener), then fills
 * them from the cell info. Later calls to updateInfo swap in a new cell and rewrite the three
 * outputs. A click on the button is passed to the registered move listener with the code and name
 * of whichever cell the row holds at that moment.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.custom.interest.InterestCellInfo;
import axis.form.define.AxisForm;
import axis.form.define.AxisForm.OnObjectEventListener;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class InterestTradeSise extends FrameLayout {
    private AxisForm.OnObjectEventListener m_objectListener;
    private static final String IMAGE_BTN_MOVE = "btn_move.PNG";
    private static final int FONTSIZE = 23;

    /**
     * Shared by every row and read once, when the class is loaded; every output starts in
     * EQUAL_COLOR, and UP_COLOR and DOWN_COLOR are handed to each output as its up and down
     * colors.
     */
    private static int EQUAL_COLOR = (int)AxisColor.getColor(232l);
    private static int UP_COLOR = (int)AxisColor.getColor(5l);
    private static int DOWN_COLOR = (int)AxisColor.getColor(6l);

    InterestCellInfo m_cellInfo = null;
    /**
     * Each position and size is given in design units and scaled by AxisLayout for this screen;
     * for example, the name box runs from 20 to 198 across and from 8 to 72 down before scaling.
     */
    private final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540.f);
    private final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80.f);

    private final int NAME_TOP= (int)AxisLayout.sharedLayout().convertToHeight(8.0f);
    private final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20.f);
    private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(178.0f);
    private final int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(64.f);
    private final Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT+NAME_WIDTH, NAME_TOP+NAME_HEIGHT);

    private final int FGVOL_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20.f);
    private final int FGVOL_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(198f);
    private final int FGVOL_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(90.f);
    private final int FGVOL_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
    private final Rect FGVOL_RECT = new Rect(FGVOL_LEFT, FGVOL_TOP, FGVOL_LEFT+FGVOL_WIDTH, FGVOL_TOP+FGVOL_HEIGHT);

    private final int KGVOL_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20.f);
    private final int KGVOL_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(294f);
    private final int KGVOL_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100.f);
    private final int KGVOL_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40.f);
    private final Rect KGVOL_RECT = new Rect(KGVOL_LEFT, KGVOL_TOP, KGVOL_LEFT+KGVOL_WIDTH, KGVOL_TOP+KGVOL_HEIGHT);

    private final int MOVE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(00.f);
    private final int MOVE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(431f);
    private final int MOVE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100.f);
    private final int MOVE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(79.f);
    private final Rect MOVE_RECT = new Rect(MOVE_LEFT, MOVE_TOP, MOVE_LEFT+MOVE_WIDTH, MOVE_TOP+MOVE_HEIGHT);

    private final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79.f);
    private final int DIVIDER_LINE_LEFT = 0;
    private final int DIVIDER_LINE_WIDTH = INTEREST_ITEM_WIDTH;
    private final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80.f);
    private final Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT+DIVIDER_LINE_WIDTH, DIVIDER_LINE_TOP+DIVIDER_LINE_HEIGHT);

    private axOutput m_opName = null;
    private axOutput m_opFGVol = null;
    private axOutput m_opKGVol = null;
    private axLabel m_lbLine = null;

    private Context m_context = null;

    private axButton m_btnMove = null;

    InterestSignSise.MoveClickListener m_moveClickListener = null;

    private int m_nLineColor = 47;

    public InterestTradeSise(Context context, InterestCellInfo cellInfo, int nLineColor) {
        super(context);
        // Must be assigned before initializeItems runs, because that method attaches it to the
        // move button; doing it later would leave the button with a null listener.
        m_objectListener = new AxisForm.OnObjectEventListener() {
            @Override
            public int createView(Rect rect, ViewGroup view) {
                return 0;
            }

            @Override
            public void closeView(int dialogID, ViewGroup view) {
            }

            @Override
            public Message OnObject(Message msgData, Object obj) {
                // m_cellInfo is read at click time rather than captured, so after updateInfo the
                // click reports the new cell's code and name; with no listener set the click is
                // ignored.
                if (m_moveClickListener != null)
                    m_moveClickListener.onClickEvent(m_cellInfo.m_strCode, m_cellInfo.m_strCodeName);
                return null;
            }

            @Override
            public Object getObject(String formID) {
                return null;
            }

            @Override
            public boolean attachForm(int readMode, String formName) {
                return false;
            }

            @Override
            public boolean getWait() {
                return false;
            }
        };

        m_context = context;
        // AbsListView.LayoutParams is used because the row is meant to be placed in a list view.
        this.setLayoutParams(new AbsListView.LayoutParams(INTEREST_ITEM_WIDTH, INTEREST_ITEM_HEIGHT));

        m_cellInfo = cellInfo;
        // Has to be stored before initializeItems, since makeLabel copies m_nLineColor into the
        // divider's paint color when the label is built.
        m_nLineColor = nLineColor;
        initializeItems(cellInfo);
        // Fills the outputs right away, so a new row already shows the cell's values before any
        // later update.
        updateInfo(cellInfo);
    }

    private void initializeItems(InterestCellInfo cellInfo)  {
        // 종목명
        m_opName = makeOutput(NAME_RECT, FONTSIZE, 0, 0, 1, null, null, 0, EQUAL_COLOR, false, false);
        // 외인
        m_opFGVol = makeOutput(FGVOL_RECT, FONTSIZE, 65, 96, 2, null, null, 0, EQUAL_COLOR, true, true);
        // 기관
        m_opKGVol = makeOutput(KGVOL_RECT, FONTSIZE, 65, 96, 2, null, null, 0, EQUAL_COLOR, true, true);
        // 구분선
        m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int)AxisColor.getColor(5L), 2, null, null, 2);
        // 이동 버튼
        m_btnMove = makeButton(IMAGE_BTN_MOVE, "", 0, MOVE_RECT, "0", cellInfo);
        // Only the button gets the listener; the outputs and the divider label send no events to
        // this row.
        m_btnMove.setOnObjectEventListener(m_objectListener);

        // Children are added in this order, so the divider is added last and drawn over the others
        // where their rects overlap.
        this.addView(m_opName.getView());
        this.addView(m_opFGVol.getView());
        this.addView(m_opKGVol.getView());
        this.addView(m_btnMove.getView());
        this.addView(m_lbLine.getView());
    }

    /**
     * Builds an image button from properties; strValue goes into the margin field, which the
     * existing comment there uses for the button index.
     */
    private axButton makeButton(String backImage, String pushImage, int align, Rect rect, String strValue, InterestCellInfo cellInfo) {
        fmProperties.foLayoutProperties layoutProperties = new fmProperties.foLayoutProperties();
        layoutProperties.m_properties = 3L; // 이미지 속성은 기본이다.

        layoutProperties.m_backImage = backImage; // 기본이미지.

        layoutProperties.m_textColor = 1l;
        layoutProperties.m_dataAlignment = align;
        layoutProperties.m_fontSize = 27; // 폰트크기.
        layoutProperties.m_fontStyle = 3;
        layoutProperties.m_rect = rect;
        layoutProperties.m_Margin = strValue; // for BTN 인덱스 값(0)


        return new axButton(m_context, layoutProperties, layoutProperties.m_rect);
    }

    private axLabel makeLabel(Rect rect, String strData, int fontSize, int textColor, int dataAlign, String mergeRight, String backImage, int nProperty)
    {
        fmProperties.foLayoutProperties layoutProperties = new fmProperties.foLayoutProperties();
        // With nProperty 2, as the divider passes, the flags come to 2 | 0x800 | 2 = 0x802, the
        // same value makeOutput gives a bordered output.
        layoutProperties.m_properties = nProperty | 0x800 | 2;

        layoutProperties.m_rect = rect;

        layoutProperties.m_fontSize = fontSize;
        layoutProperties.m_fontStyle = 3;
        layoutProperties.m_dataAlignment = dataAlign;
        layoutProperties.m_textColor = textColor;
        layoutProperties.m_alpha = 100;
        // The paint color comes from the field, not from an argument, so this depends on the
        // constructor having set m_nLineColor first.
        layoutProperties.m_paintColor = m_nLineColor;
        layoutProperties.m_data = strData;
        layoutProperties.m_Margin = mergeRight;
        layoutProperties.m_backImage = backImage;
        return new axLabel(m_context, layoutProperties, layoutProperties.m_rect);
    }

    /**
     * Every output shares font style 3, the same font name, and the class up and down colors;
     * callers pick the rect, the attribute codes, the alignment, the text color, and whether it
     * has a border and blinks.
     */
    private axOutput makeOutput(Rect rect, int fontSize, long attribute, long subattribute, int align,
                                String strFormat, String strMergeRight, long paintColor, long textColor,
                                boolean bBorder, boolean bBlink) {
        fmProperties.foLayoutProperties layoutProperties = new fmProperties.foLayoutProperties();
        layoutProperties.m_properties = 2L;

        layoutProperties.m_subAttribute = 65536L;
        // A border adds 0x800 to the base value of 2, which gives 0x802.
        if (bBorder)
            layoutProperties.m_properties |= 0x800L;
        // Blinking sets blink style 1 and a blink paint color of 5; only the two volume outputs
        // ask for it.
        if(bBlink){
            layoutProperties.m_blinkStyle = 1;
            layoutProperties.m_bPaintColor = 5l;
        }

        layoutProperties.m_rect = rect;

        layoutProperties.m_fontSize = fontSize;
        layoutProperties.m_fontStyle = 3;
        layoutProperties.m_fontName = "\ub098\ub214\ubc14\ub978\uace0\ub515";
        layoutProperties.m_attribute = attribute;
        layoutProperties.m_subAttribute = subattribute;
        layoutProperties.m_editFormat = strFormat;
        layoutProperties.m_dataAlignment = align;
        layoutProperties.m_textColor = textColor;
        layoutProperties.m_upColor = UP_COLOR;
        layoutProperties.m_downColor = DOWN_COLOR;
        layoutProperties.m_paintColor = paintColor;
        layoutProperties.m_Margin = strMergeRight;

        return new axOutput(m_context, layoutProperties, layoutProperties.m_rect);
    }

    /**
     * Releases the three outputs and the divider label that initializeItems created.
     */
    public void free() {
        m_opName.free();
        m_opFGVol.free();
        m_opKGVol.free();
        m_lbLine.free();
    }

    public String getCode() {
        return m_cellInfo.m_strCode;
    }
    public InterestCellInfo getInfo() {
        return m_cellInfo;
    }

    /**
     * Passing null turns off click forwarding, because OnObject checks for a null listener.
     */
    public void setOnEventListener(InterestSignSise.MoveClickListener listener){
        m_moveClickListener = listener;
    }

    /**
     * The new cell replaces the old one, and the move button reads it on later clicks, so a reused
     * row reports the right code.
     */
    public void updateInfo(InterestCellInfo cellInfo) {
        m_cellInfo = null;
        m_cellInfo = cellInfo;

        // The text goes to the output views as they are; no formatting happens in this class.
        m_opName.setData(m_cellInfo.m_strCodeName, true);
        m_opFGVol.setData(m_cellInfo.m_strFGVol, true);
        m_opKGVol.setData(m_cellInfo.m_strKGVol, true);
    }



}
