/*
 * Runs on a Timer thread while a row is dragged, queuing a UI step on m_runQueue and posting it to
 * m_handler. The step scrolls m_pScrollMain up or down, fast or slow, depending on where the drag
 * point sits in the viewport, then calls moveRowsByDrag. When no drag is active, or the point sits
 * mid-viewport, m_bAutoScroll is cleared.
 */
package axis.form.objects.grid;

import java.util.TimerTask;

class AutoScrollTimerTask extends TimerTask {

    private final AxGridEx gridEx;

    AutoScrollTimerTask(AxGridEx gridEx) {
        this.gridEx = gridEx;
    }

    @Override
    public void run() {
        try {
            // Once m_bAutoScroll is false the timer is cancelled and nulled, yet this run still
            // finishes below.
            if (!gridEx.m_bAutoScroll) {
                gridEx.m_timerAutoScroll.cancel();
                gridEx.m_timerAutoScroll = null;
            }
            if (gridEx.m_bRowDragged) {
                if (gridEx.m_pView == null) {
                    return;
                }
                gridEx.m_runQueue.queue(new Runnable() {
                    @Override
                    public void run() {
                        // Zones by offset from the viewport top, with 40 px rows and an 800 px
                        // viewport: under 40 scrolls up fast, 40 to 119 scrolls up slow, 120 to
                        // 640 stops auto-scroll, above 640 up to 720 scrolls down slow, and above
                        // 720 scrolls down fast.
                        float fDragOffset = gridEx.m_fRowDragY - gridEx.m_pScrollMain.getScrollY();
                        // 向上滚动
                        if (fDragOffset < gridEx.m_nRowTotalHeight * 1) {
                            gridEx.m_pScrollMain.scrollTo(gridEx.m_pScrollMain.getScrollX(), (int) (gridEx.m_pScrollMain.getScrollY() - gridEx.m_fAutoScrollFastUnit));
                        }
                        // 向下滚动
                        else if (!(fDragOffset < gridEx.m_nRowTotalHeight * 3)) {
                            if (fDragOffset > gridEx.m_pScrollMain.getHeight() - gridEx.m_nRowTotalHeight * 2) {
                                gridEx.m_pScrollMain.scrollTo(gridEx.m_pScrollMain.getScrollX(), (int) (gridEx.m_pScrollMain.getScrollY() + gridEx.m_fAutoScrollFastUnit));
                            } else if (!(fDragOffset > gridEx.m_pScrollMain.getHeight() - gridEx.m_nRowTotalHeight * 4)) {
                                gridEx.m_bAutoScroll = false;
                            } else {
                                gridEx.m_pScrollMain.scrollTo(gridEx.m_pScrollMain.getScrollX(), (int) (gridEx.m_pScrollMain.getScrollY() + gridEx.m_fAutoScrollUnit));
                            }
                        } else {
                            gridEx.m_pScrollMain.scrollTo(gridEx.m_pScrollMain.getScrollX(), (int) (gridEx.m_pScrollMain.getScrollY() - gridEx.m_fAutoScrollUnit));
                        }

                        gridEx.moveRowsByDrag();
                    }
                });
                gridEx.m_handler.post(gridEx.m_runQueue);
            } else {
                gridEx.m_bAutoScroll = false;
            }
        } catch (Exception ignored) {
        }
    }
}
