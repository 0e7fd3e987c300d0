package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

/**
 * Content of the horizontal head scroller: draws the head of the scrolling columns (merged heads
 * for a merging AxGridEx) and holds the fixed rows' scrolling part.
 */
class AxGridHorizontalHead extends FrameLayout {
    protected AxBaseGrid m_pGrid = null;

    public AxGridHorizontalHead(Context context, AxBaseGrid _pGrid) {
        super(context);
        m_pGrid = _pGrid;
        setWillNotDraw(false);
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
