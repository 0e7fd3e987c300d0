/*
 * Draws one fixed-size list entry straight onto a canvas: a title line across the top and a second
 * line below it that holds a name, a date and a time. The constructor copies the first four list
 * entries into a StrategyInfo, sets the row size and prepares the paints; onDraw then places each
 * string in a fixed box with ObjectUtils.drawText.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class InvestStrategyItem extends View {
    private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10.f);
    private final int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540.f);
    private final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80.f);
    private final int TITLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50.f);

    private static final int TEXTCOLOR_TITLE = 0xff444444;
    private static final int TEXTCOLOR_TIME = 0xff888888;

    private final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);
    /**
     * The paints are static, so all instances share them; the first instance that runs initPaint
     * sets their color, size and typeface.
     */
    private static Paint PAINT_TEXT_TITLE = null;
    private final int TIME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30.f);
    private final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
    private static Paint PAINT_TEXT_TIME = null;


    /**
     * Holds the four strings that onDraw renders.
     */
    public class StrategyInfo {
        public String m_strTitle = null;
        public String m_strName = null;
        public String m_strDate = null;
        public String m_strTime = null;

        public StrategyInfo() {
        }
    }

    private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(290f);

    private final int DATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(280f);
    private final int DATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150f);

    private final int TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(430f);
    private final int TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(110f);

    private StrategyInfo m_info = null;

    public InvestStrategyItem(Context context, ArrayList itemList) {
        super(context);
        m_info = new StrategyInfo();

        // A null list, or one with fewer than four entries, ends the constructor here; all four
        // info fields stay null, and neither the layout params nor the paints are set up.
        if (itemList == null || itemList.size() < 4) return;

        // Entries are taken by position (title, name, date, time) and cast to String, so each one
        // has to be a String or null.
        m_info.m_strTitle = (String)itemList.get(0);
        m_info.m_strName = (String)itemList.get(1);
        m_info.m_strDate = (String)itemList.get(2);
        m_info.m_strTime = (String)itemList.get(3);

        this.setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));

        initPaint();
    }

    /**
     * Runs the setup only for a paint that is still null, so the cost is paid once across all
     * instances.
     */
    private void initPaint() {
        if (PAINT_TEXT_TITLE == null) {
            PAINT_TEXT_TITLE = new Paint();
            PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
            PAINT_TEXT_TITLE.setAntiAlias(true);
            PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
            PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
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
        // The title fills the top 50 design units across the full width; the other three share the
        // band from 50 to 80, with the name starting at 0, the date at 280 and the time at 430,
        // and the time's width of 110 ends exactly at the 540 edge.
        ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, bWriteTop);
        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strName, 0, TITLE_HEIGHT, NAME_WIDTH, TIME_HEIGHT, PADDING, 1, bWriteTop);

        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strDate, DATE_LEFT, TITLE_HEIGHT, DATE_WIDTH, TIME_HEIGHT, PADDING, 1, bWriteTop);
        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING, 1, bWriteTop);
    }
}
