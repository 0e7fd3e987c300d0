/*
 * Resets append state while the view exists: relays out the grid, then clears the append row to
 * -1, its rectangle and its height.
 */
package axis.form.objects.grid;

class ClearAppendRunnable implements Runnable {
    private final AxGridEx gridEx;

    ClearAppendRunnable(AxGridEx gridEx) {
        this.gridEx = gridEx;
    }

    @Override
    public void run() {
        if (gridEx.m_pView == null) {
            return;
        }
        gridEx.changeViewLayoutByAppend();
        gridEx.m_nAppendRow = -1;
        gridEx.m_rectAppend = null;
        gridEx.m_nAppendViewHeight = 0;
    }
}
