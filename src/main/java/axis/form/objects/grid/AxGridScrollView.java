package axis.form.objects.grid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

/**
 * Vertical scroller of the grid rows below the fixed rows. It reports the rows it shows, widens
 * the grid's draw window as it scrolls, raises 105 on a scroll and 109 on a cancelled touch, and
 * hands touches on to the row that was pressed, as AxGridHorizontalScrollView does.
 */
class AxGridScrollView extends ScrollView {
    private boolean m_bScrollEnable = true;
    private AxBaseGrid m_pGrid = null;

    public AxGridScrollView(Context context, AxBaseGrid _pGrid) {
        super(context);
        m_pGrid = _pGrid;
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /** Index of the first row shown (fixed rows counted). */
    public int getDisplayTopRowIndex() {
        if (m_pGrid.m_nRowTotalHeight <= 0)
            return m_pGrid.m_nFixedRow;
        return m_pGrid.m_nFixedRow + getScrollY() / m_pGrid.m_nRowTotalHeight;
    }

    /** Index of the last row shown (fixed rows counted). */
    public int getDisplayBottomRowIndex() {
        if (m_pGrid.m_nRowTotalHeight <= 0)
            return m_pGrid.m_nFixedRow;
        return m_pGrid.m_nFixedRow + (getScrollY() + getHeight()) / m_pGrid.m_nRowTotalHeight;
    }

    public boolean isScrollEnable() {
        return m_bScrollEnable;
    }

    public void setScrollEnable(boolean x) {
        m_bScrollEnable = x;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t == oldt)
            return;

        m_pGrid.m_bVerScrolling = true;
        // rows outside the draw window are not drawn: move the window with the view
        if (getDisplayTopRowIndex() < m_pGrid.m_nDrawStartIndex || getDisplayBottomRowIndex() > m_pGrid.m_nDrawEndIndex)
            m_pGrid.drawRows();
        m_pGrid.m_bVerScrolling = false;
        m_pGrid.m_bPressed = false;
        m_pGrid.m_nSelectedRow = -1;

        ObjectUtils.eventCallWithArguments(m_pGrid, AxisForm.EV_SCROLL, m_pGrid.lu_getscrollX(), m_pGrid.lu_getscrollY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bTouch = false;
        if (m_bScrollEnable) {
            bTouch = super.onTouchEvent(event);
        }

        if (m_pGrid.m_pTouchedRow != null) {
            // map the touch back into the coordinates of the row that received the cancelled touch
            event.setLocation(event.getX(), event.getY() - m_pGrid.m_pTouchedRow.m_fTouchCancelY + m_pGrid.m_pTouchedRow.m_fTouchBeforeCancelY
                    - m_pGrid.m_pTouchedRow.m_fScrollPosYBeforeCancel + getScrollY());
            m_pGrid.m_pTouchedRow.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            ObjectUtils.eventCall(m_pGrid, AxisForm.EV_CANCEL);
        }

        return bTouch;
    }
}
