/*
 * Handles touches on the grid's horizontally scrolling header, keeping all press and selection
 * state on the owning grid so other grid views see it. A press records the point, finds the
 * scrollable, visible column under it, marks the hit as header or fixed data row, and schedules a
 * long-press message after 500 ms. A release cancels that message, then either sorts a sortable
 * header column or records a header sort key. It fires a click unless a long press already
 * happened. While the grid is scrolling horizontally, every touch is refused.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.view.MotionEvent;

import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

class AxGridEx$axGridHorHead extends AxGridHorizontalHead {
    final AxGridEx m_pGridEx;

    public AxGridEx$axGridHorHead(AxGridEx ex, Context context) {
        super(context, (AxBaseGrid) ex.m_pSelf);
        m_pGridEx = ex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final AxGridEx grid = m_pGridEx;

        // Returning false here lets the scroll view underneath take the gesture instead of this
        // header.
        if(grid.m_bHorScrolling) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first down of a press is handled; a repeated down keeps the existing
                // selection.
                if (grid.m_bPressed == false) {

                    grid.m_nPressX = event.getX();
                    grid.m_nPressY = event.getY();

                    // Only non-fixed columns are searched and the first match wins; each column's
                    // rectangle is half-open, so a column with fLeft 100 and width 80 catches x
                    // from 100 up to but not including 180.
                    for (int _index = grid.m_nFixedColumn; _index < grid.m_nColumnCount; _index++) {

                        if(!(grid.m_arrColumnInfo[_index].bHorizontalScroll)) continue;
                        if(!(grid.m_arrColumnInfo[_index].bVisible)) continue;
                        if (grid.m_nPressX < grid.m_arrColumnInfo[_index].fLeft || grid.m_nPressX >= grid.m_arrColumnInfo[_index].fLeft + grid.m_arrColumnInfo[_index].fWidth) continue;
                        if (grid.m_nPressY < grid.m_arrColumnInfo[_index].fHeadTop || grid.m_nPressY >= grid.m_arrColumnInfo[_index].fHeadTop + grid.m_arrColumnInfo[_index].fHeadHeight) continue;

                        grid.m_nSelectedColumn = grid.m_nScriptColumn = _index;
                        break;
                    }

                    // If no column matched and the selection is still negative, the touch is
                    // consumed but m_bPressed stays false, so the matching up returns early.
                    if (grid.m_nSelectedColumn < 0) return true;

                    // With no fixed rows, any press on a found column counts as a header hit.
                    if (grid.m_nFixedRow == 0 || grid.m_nPressY <= grid.m_nHeadTotalHeight) {
                        // touch in the header area
                        grid.m_nHitPos = AxGridValue.HP_HEAD;
                    } else {
                        // The row index comes from the offset below the header: header 40, row
                        // height 30 and y 100 give (100 - 40) / 30 = 2.
                        grid.m_nSelectedRow = (int)((grid.m_nPressY - grid.m_nHeadTotalHeight) / grid.m_nRowTotalHeight);
                        grid.m_nScriptRow = grid.m_nSelectedRow;
                        // touch in a fixed data row
                        grid.m_nHitPos = AxGridValue.HP_ITEM;
                    }

                    grid.m_bPressed = true;

                    grid.m_handlerLongTab.sendEmptyMessageDelayed(0, 500L);
                }

                return true;

            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:

                // The pending long-press message is removed first, so a quick tap never triggers
                // it.
                grid.m_handlerLongTab.removeMessages(0);

                if (grid.m_bPressed == false) return false;

                // Header handling only applies when the original press was inside the header
                // height.
                if ((grid.m_nSelectedColumn >= 0) && grid.m_nPressY <= grid.m_nHeadTotalHeight) {
                    // toggle the sort of a sortable column
                    if ((grid.m_arrColumnInfo[grid.m_nSelectedColumn].prop.m_properties & 0x40L) > 0) {
                        // Sort state alternates: a column at 0 is sorted with mode 1 and stored as
                        // 1, and the next release sorts with mode 0 and stores 0.
                        if (grid.m_arrSort[grid.m_nSelectedColumn] > 0) {
                            grid.sort(grid.m_nSelectedColumn, false, 0);
                            grid.m_arrSort[grid.m_nSelectedColumn] = 0;
                        } else {
                            grid.sort(grid.m_nSelectedColumn, false, 1);
                            grid.m_arrSort[grid.m_nSelectedColumn] = 1;
                        }

                        // After a sort every column's header mark is reset to '2'.
                        for (int _index = 0; _index < grid.m_nColumnCount; _index++) {
                            grid.m_arrHeaderSort[_index] = '2';
                        }
                    } else {
                        // For other columns the previous mark is reset only when a different
                        // column is chosen.
                        if (grid.m_nHeaderColumn != grid.m_nSelectedColumn) {
                            grid.m_arrHeaderSort[grid.m_nSelectedColumn] = '2';
                        }
                        grid.m_nHeaderKey = AxGridValue.HEADER_KEY_SORT;
                        grid.m_nHeaderColumn = grid.m_nSelectedColumn;
                    }
                }

                // A long press consumes the click, and its flag is cleared for the next gesture.
                if (grid.m_bLongPressed == true) {
                    grid.m_bLongPressed = false;
                } else {
                    ObjectUtils.eventCall(grid.m_pSelf, AxisForm.EV_CLICK);

                    grid.m_bClickEventDisable = true;
                    grid.m_handlerClickDelay.sendEmptyMessageDelayed(0, 300L);
                }

                // falls through to reset the press state
            default:

                // This reset runs for up and for any other action such as cancel; move returns
                // earlier.
                grid.m_bPressed = false;

                grid.m_nPressX = grid.m_nPressY = -1;

                grid.m_nSelectedColumn = -1;
                grid.m_nSelectedRow = -1;

                // Redrawing is needed only when a data row was hit and a selection style is set,
                // so the row highlight is cleared.
                if (grid.m_nSelectionStyle != 0
                        && grid.m_nHitPos == AxGridValue.HP_ITEM) {
                    invalidate();
                }

                break;
        }

        return false;
    }
}
