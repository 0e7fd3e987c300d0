/*
 * Opens an append view on the UI thread by creating a child view at m_rectAppend, attaching the
 * named form and the grid's form listener, and recording the new append row. A follow-up post then
 * scrolls so that nBottom, the append view's bottom, is visible.
 */
package axis.form.objects.grid;

import android.graphics.Rect;
import android.view.ViewGroup;

class AppendViewRunnable implements Runnable {
    private final AxGridEx gridEx;
    private final String formName;
    private final float nBottom;

    AppendViewRunnable(AxGridEx gridEx, String formName, float nBottom) {
        this.gridEx = gridEx;
        this.formName = formName;
        this.nBottom = nBottom;
    }

    @Override
    public void run() {
        // Script rows above m_nFixedRow get the append view in m_pView alongside the fixed rows;
        // all others go into the scrolling container m_pContainerMain.
        if (gridEx.m_nScriptRow < gridEx.m_nFixedRow) {
            gridEx.m_nAppendKey = gridEx.createView(gridEx.m_rectAppend, (ViewGroup) gridEx.m_pView);
        } else {
            gridEx.m_nAppendKey = gridEx.createView(gridEx.m_rectAppend, gridEx.m_pContainerMain);
        }
        gridEx.attachForm(gridEx.m_nAppendKey, formName);
        gridEx.setGridFromListener(gridEx.m_nAppendKey, gridEx.m_pGridFormListener);
        // Redraws the previously open append row before m_nAppendRow is overwritten below; -1
        // means none is open.
        if (gridEx.m_nAppendRow >= 0) {
            gridEx.drawRow(gridEx.m_nAppendRow);
        }
        gridEx.m_bAppend = true;
        // Both fields take the script row; AppendMessageCallback later copies
        // m_nAppendView_ScriptRow back into m_nScriptRow.
        gridEx.m_nAppendView_ScriptRow = gridEx.m_nAppendRow = gridEx.m_nScriptRow;
        gridEx.updateGridLayout();
        gridEx.m_handler.post(new Runnable() {
            @Override
            public void run() {
                int nAppendBottom = (int) nBottom;
                int nTheScrollTop = gridEx.m_pScrollMain.getScrollY();
                int nTheScrollBottom = nTheScrollTop + gridEx.m_pScrollMain.getHeight();
                int nTheAppendBottom = 0;
                if (gridEx.m_bAppend) {
                    nTheAppendBottom = nTheScrollBottom;
                } else {
                    nTheAppendBottom = nTheScrollBottom - gridEx.m_nAppendViewHeight;
                }
                if (gridEx.m_pScrollMain != null) {
                    if (gridEx.m_bAppend && nAppendBottom > nTheAppendBottom ||
                            !gridEx.m_bAppend && nAppendBottom > gridEx.m_pContainerMain.getHeight()) {
                        // Example: nBottom 900, m_nHeight 600, m_nHeadTotalHeight 50, scroll 100
                        // and 6 visible rows give 900 - 650 - 100 + 100 = 250 pixels, the last
                        // term being one visible row's share of the height.
                        gridEx.m_pScrollMain.smoothScrollBy(0, nAppendBottom - (gridEx.m_nHeight + gridEx.m_nHeadTotalHeight) - gridEx.m_pScrollMain.getScrollY()
                                + gridEx.m_nHeight / gridEx.m_nVisibleRowCount);
                    }
                }
            }
        });
    }
}
