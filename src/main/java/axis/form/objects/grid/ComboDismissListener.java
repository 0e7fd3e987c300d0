/*
 * Reacts to the closing of a cell's combo dialog. If the selection changed, it copies the chosen
 * index, the raw combo value and its translated text into that cell. It then redraws the row
 * views, drops the dialog reference and fires a click.
 */
package axis.form.objects.grid;

import android.content.DialogInterface;

import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

class ComboDismissListener implements DialogInterface.OnDismissListener {
    final AxGridEx$axGridRow m_pRow;
    private final int row;
    private final int col;

    ComboDismissListener(AxGridEx$axGridRow gridRow, int row, int col) {
        this.m_pRow = gridRow;
        this.row = row;
        this.col = col;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AxGridEx grid = m_pRow.m_pGrid;

        // A null dialog means the dismissal was already handled, so there is no redraw and no
        // click.
        if (grid.m_comboDialog == null) {
            return;
        }

        if (grid.m_comboDialog.getSelectionChanged()) {

            grid.m_arrGridInfo.get(row)[col].nSelIndex = grid.m_comboDialog.getSelectedIndex();

            grid.m_arrGridInfo.get(row)[col].strData = null;
            // strData gets the raw combo entry, while strText gets the same entry passed through
            // getTranslate.
            grid.m_arrGridInfo.get(row)[col].strData = grid.m_arrGridInfo.get(row)[col].arrComboData[grid.m_comboDialog
                    .getSelectedIndex()];

            grid.m_arrGridInfo.get(row)[col].strText = null;
            grid.m_arrGridInfo.get(row)[col].strText = grid.getTranslate(grid.m_arrGridInfo
                    .get(row)[col].arrComboData[grid.m_comboDialog
                    .getSelectedIndex()]);

        }

        grid.m_arrRowMain.get(row).invalidate();
        // The horizontally scrolling part of the row exists to redraw only when the grid scrolls
        // horizontally.
        if (grid.m_bHorScroll) {
            grid.m_arrRowHor.get(row).invalidate();
        }

        // Clearing the reference makes a second dismiss return early at the null check.
        grid.m_comboDialog = null;

        grid.m_nHitPos = AxGridValue.HP_ITEM;

        if (grid.m_bLongPressed == true) {
            grid.m_bLongPressed = false;
        }

        ObjectUtils.eventCall(grid.m_pSelf, AxisForm.EV_CLICK);
    }
}
