/*
 * Scroll view used for one of the grid's two horizontally scrolling parts, header or data rows,
 * chosen by the scroll type. It sizes itself from grid metrics rather than the parent's spec. When
 * it scrolls, it moves the partner scroller to the same x offset, shows or hides the header
 * arrows, and reports EV_SCROLL. Its own scrolling can be switched off. On the data side, touches
 * are also passed to the grid's touched row after shifting coordinates.
 */
package axis.form.objects.grid;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

class AxGridHorizontalScrollView extends HorizontalScrollView {
    /**
     * When false, onTouchEvent skips the scroll view's own handling, so the view cannot be dragged
     * and returns false.
     */
    private boolean m_bScrollEnable = true;
    private AxBaseGrid m_pGrid = null;

    protected AxGridValue.HorScrollType m_scrollType;

    @TargetApi(9)
    public AxGridHorizontalScrollView(Context context, AxGridValue.HorScrollType _scrollType, AxBaseGrid _pGrid) {
        super(context);

        m_pGrid = _pGrid;
        m_scrollType = _scrollType;

        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);

        // Over-scroll mode exists only from API level 9, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 9) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public boolean isScrollEnable() {
        return m_bScrollEnable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width runs from the scroll start to the grid width minus one pixel: grid width 480 and
        // start 120 give 359.
        int nWidth = m_pGrid.m_nWidth - m_pGrid.m_nHorScrollStartX - 1;
        int nHeight = 0;

        boolean isEX = m_pGrid instanceof AxGridEx;

        switch (m_scrollType) {
            case HEAD:
                // The header part holds the header plus fixed rows: header 40 and 2 fixed rows of
                // 30 give 100, plus the append view when its row lies inside the fixed rows.
                nHeight = m_pGrid.m_nHeadTotalHeight + (m_pGrid.m_nFixedRow * m_pGrid.m_nRowTotalHeight);
                if (isEX) {
                    AxGridEx _grid = (AxGridEx) m_pGrid;
                    nHeight += (_grid.m_bAppend && _grid.m_nAppendRow < m_pGrid.m_nFixedRow) ? _grid.m_nAppendViewHeight : 0;
                }
                break;

            case DATA:

                // With no valid rows the height stays 0; otherwise only non-fixed rows count: 10
                // valid, 2 fixed, 30 each give 240.
                if (m_pGrid.m_nValidRowCount != 0) {
                    nHeight = (m_pGrid.m_nValidRowCount - m_pGrid.m_nFixedRow) * m_pGrid.m_nRowTotalHeight;
                    if (isEX) {
                        AxGridEx _grid = (AxGridEx) m_pGrid;
                        nHeight += (_grid.m_bAppend && _grid.m_nAppendRow >= m_pGrid.m_nFixedRow) ? _grid.m_nAppendViewHeight : 0;
                    }
                }
                break;
        }

        setMeasuredDimension(nWidth, nHeight);

        // Children are measured with the incoming specs, not the computed size, so content may be
        // wider than this view.
        final int count = getChildCount();
        for (int _ix = 0; _ix < count; _ix++) {
            final View view = getChildAt(_ix);
            if (view.getVisibility() != View.GONE) {
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A change with the same x is a vertical-only change; it marks the scroll as ended and
        // skips syncing and the event.
        if (l == oldl) {
            m_pGrid.m_bHorScrollEnd = true;
            return;
        }

        if (m_pGrid.m_bHorScrollEnd) {
            m_pGrid.m_bHorScrollEnd = false;
        }

        // Set while syncing; the header view's touch handler refuses touches while this is true.
        m_pGrid.m_bHorScrolling = true;

        switch (m_scrollType) {
            case HEAD:

                HorizontalScrollView _pHorData = m_pGrid.m_pHorScrollData;
                axBaseObject _axArrowLeft = m_pGrid.m_imageArrowLeft;
                axBaseObject _axArrowRight = m_pGrid.m_imageArrowRight;

                // The partner's handler then scrolls this view to the x it already has, which
                // changes nothing, so the mirroring stops after one round trip.
                _pHorData.scrollTo(getScrollX(), _pHorData.getScrollY());

                if (getScrollX() > 0) {
                    _axArrowLeft.setVisible(true);
                } else {
                    _axArrowLeft.setVisible(false);
                }

                // The right arrow shows while content remains: header width 800 and view width 300
                // keep it visible below x 499.
                if (getScrollX() < (m_pGrid.m_pHorHead.getWidth() - getWidth() - 1)) {
                    _axArrowRight.setVisible(true);
                } else {
                    _axArrowRight.setVisible(false);
                }

                break;

            case DATA:

                HorizontalScrollView _pHorHead = m_pGrid.m_pHorScrollHead;
                _pHorHead.scrollTo(getScrollX(), _pHorHead.getScrollY());

                break;
        }

        m_pGrid.m_bHorScrolling = false;
        // Any horizontal scroll cancels the current press and row selection.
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

        if (m_scrollType == AxGridValue.HorScrollType.DATA) {

            // Forwarding happens even when scrolling is disabled.
            if (m_pGrid.m_pTouchedRow != null) {
                // map the touch back into the coordinates of the row that received the cancelled touch
                event.setLocation(event.getX(), event.getY() - m_pGrid.m_pTouchedRow.m_fTouchCancelY + m_pGrid.m_pTouchedRow.m_fTouchBeforeCancelY
                        - m_pGrid.m_pTouchedRow.m_fScrollPosYBeforeCancel + getScrollY());
                m_pGrid.m_pTouchedRow.onTouchEvent(event);
            }
        }

        // A cancelled gesture is also reported to the grid as EV_CANCEL.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            ObjectUtils.eventCall(m_pGrid, AxisForm.EV_CANCEL);
        }

        // The result reflects only the scroll view's own handling, not the forwarded row.
        return bTouch;
    }

    public void setScrollEnable(boolean x) {
        m_bScrollEnable = x;
    }
}
