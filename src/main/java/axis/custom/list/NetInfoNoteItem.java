/*
 * Draws one list entry straight onto a canvas: a row of outlined boxes for the names, a time on
 * the right of that row, and a title below it. The constructor starts from default ItemInfo values
 * and, when the list has three entries, overwrites them with a comma-split list of names, the
 * title and the time. initPaint creates three static paints that every instance shares, and onDraw
 * lays out the boxes left to right, then draws the time and the title.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class NetInfoNoteItem extends View {
    private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10.f);
    private final int HORIZONTAL_MARGIN = (int)AxisLayout.sharedLayout().convertToWidth(10.f);
    private final int VERTICAL_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(3.f);
    private final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540.f);
    private final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80.f);
    private final int TITLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50.f);

    /**
     * Both colors are resolved once, when the class is loaded.
     */
    private static final int TEXTCOLOR_TITLE = (int)AxisColor.getColor(2);
    private static final int TEXTCOLOR_TIME = (int)AxisColor.getColor(7);

    private final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);
    private static Paint PAINT_TEXT_TITLE = null;
    private final int TIME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30.f);
    private final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
    private static Paint PAINT_TEXT_TIME = null;

    //코드박스
    private final int CODE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30.f);
    /**
     * Each name box is 100 design units wide and 30 high, and HORIZONTAL_MARGIN keeps neighbouring
     * boxes apart.
     */
    private final int CODE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100.f);
    private final int CODE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
    private static final int TEXTCOLOR_CODE = 0xff22446a;
    private static Paint PAINT_TEXT_CODE = null;

    private final int TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(290f);
    private final int TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(250f);

    /**
     * Its defaults are what onDraw shows when the constructor returns early.
     */
    class ItemInfo {
        public String m_strTitle = null;
        public String m_strTime = null;
        public String[] m_arrCodeName = null;

        ItemInfo() {
            m_strTitle = "타이틀";
            m_strTime = "2014-01-20 07:07";
            m_arrCodeName = new String[2];
			m_arrCodeName[0] = "삼성전자";
			m_arrCodeName[1] = "SK하이닉스";

        }
    }

    private ItemInfo m_info = null;

    public NetInfoNoteItem(Context context, ArrayList itemList) {
        super(context);
        m_info = new ItemInfo();

        // With a null list or fewer than three entries, the defaults are kept, and the layout
        // params are not set up.
        initPaint();
        if (itemList == null || itemList.size() < 3) return;

        // The first entry is trimmed as a whole and split on commas, so "A, B" gives "A" and " B";
        // the inner space stays, because onDraw trims only to test whether a name is blank, and an
        // empty string gives a single blank name, which means no boxes are drawn.
        m_info.m_arrCodeName = ((String)itemList.get(0)).trim().split(",");

        // A missing or empty title is stored as an empty string, and any other title is trimmed.
        if(itemList.get(1) != null && ((String)itemList.get(1)).length() > 0)
            m_info.m_strTitle = ((String)itemList.get(1)).trim();
        else
            m_info.m_strTitle = "";

        // Unlike the title, an empty time is trimmed instead of being replaced, which gives the
        // same empty result.
        if(itemList.get(2) != null)
            m_info.m_strTime = ((String)itemList.get(2)).trim();
        else
            m_info.m_strTime = "";

        this.setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));

    }

    /**
     * One paint per text kind, each created only while it is null; the code paint's style is
     * switched inside onDraw.
     */
    private void initPaint() {
        if (PAINT_TEXT_TITLE == null) {
            PAINT_TEXT_TITLE = new Paint();
            PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
            PAINT_TEXT_TITLE.setAntiAlias(true);
            PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
            PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
        }

        if (PAINT_TEXT_CODE == null) {
            PAINT_TEXT_CODE = new Paint();
            PAINT_TEXT_CODE.setColor(TEXTCOLOR_CODE);
            PAINT_TEXT_CODE.setAntiAlias(true);
            PAINT_TEXT_CODE.setTextSize(CODE_FONTSIZE);
            PAINT_TEXT_CODE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
        }

        if (PAINT_TEXT_TIME == null) {
            PAINT_TEXT_TIME = new Paint();
            PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
            PAINT_TEXT_TIME.setAntiAlias(true);
            PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
            PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean bWriteTop = false;

        // Starting one box width to the left means the first increment puts box 0 at
        // HORIZONTAL_MARGIN; in design units the boxes begin at 10, 120 and 230.
        int nPosX = 0-CODE_WIDTH;

        // at most three code boxes, stopping at the first blank name
        for (int i = 0; i < m_info.m_arrCodeName.length && i < 3; i++){
            nPosX += CODE_WIDTH + HORIZONTAL_MARGIN;

            if(m_info.m_arrCodeName[i].trim().length() > 0){
                // The shared code paint draws the outline in STROKE style, and the box is inset by
                // VERTICAL_MARGIN at the top and at the bottom.
                PAINT_TEXT_CODE.setStyle(Paint.Style.STROKE);
                canvas.drawRect(nPosX, VERTICAL_MARGIN, nPosX + CODE_WIDTH, CODE_HEIGHT - VERTICAL_MARGIN, PAINT_TEXT_CODE);
                // Setting FILL again before the text keeps the text solid, and because the paint
                // is static, it also means the next user of the paint does not start in outline
                // mode.
                PAINT_TEXT_CODE.setStyle(Paint.Style.FILL);
                ObjectUtils.drawText(canvas, PAINT_TEXT_CODE, m_info.m_arrCodeName[i], nPosX, 0, CODE_WIDTH, CODE_HEIGHT, 0, 0, true);
            }else{
				break;
			}
        }

        // The time sits at the top, from 290 to 540 across, on the same band as the boxes, and the
        // title is drawn underneath it, starting at TIME_HEIGHT and spanning the full width.
        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, 0, TIME_WIDTH, TIME_HEIGHT, PADDING, 2, bWriteTop);
        ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, TIME_HEIGHT, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, bWriteTop);
    }
}
