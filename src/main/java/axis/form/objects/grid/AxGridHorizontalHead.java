package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Content of the horizontal head scroller: draws the head of the scrolling columns (merged heads
 * for a merging AxGridEx) and holds the fixed rows' scrolling part. Like AxGridContainer, its size
 * comes from the grid, since the scroller measures it without a width.
 */
class AxGridHorizontalHead extends FrameLayout {
    protected AxBaseGrid m_pGrid = null;

    public AxGridHorizontalHead(Context context, AxBaseGrid _pGrid) {
        super(context);
        m_pGrid = _pGrid;
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = m_pGrid.m_nHeadTotalHeight + m_pGrid.m_nFixedRow * m_pGrid.m_nRowTotalHeight;
        if (m_pGrid instanceof AxGridEx) {
            AxGridEx grid = (AxGridEx) m_pGrid;
            height += (grid.m_bAppend && grid.m_nAppendRow < m_pGrid.m_nFixedRow) ? grid.m_nAppendViewHeight : 0;
        }
        setMeasuredDimension(m_pGrid.m_nHorScrollContainerWidth - 1, height);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (m_pGrid instanceof AxGridEx && ((AxGridEx) m_pGrid).m_bMerge) {
            ((AxGridEx) m_pGrid).drawHeadMerge(canvas, m_pGrid.m_nFixedColumn, m_pGrid.m_nColumnCount - 1, true);
        } else {
            m_pGrid.drawHead(canvas, true);
        }
    }
}
