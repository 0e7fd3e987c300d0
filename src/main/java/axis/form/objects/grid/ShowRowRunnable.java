/*
 * Makes row displayable. A row within m_nValidRowCount is simply redrawn; otherwise views are
 * created for every index from m_nValidRowCount through row, placed in the header or body and
 * numbered, and the draw range and layout are widened. Does nothing once m_pView is null.
 */
package axis.form.objects.grid;

import android.widget.FrameLayout;

class ShowRowRunnable implements Runnable {
    private final AxGridEx gridEx;
    private final int row;

    ShowRowRunnable(AxGridEx gridEx, int row) {
        this.gridEx = gridEx;
        this.row = row;
    }

    @Override
    public void run() {
        if (gridEx.m_pView == null) {
            return;
        }

        if (gridEx.m_nValidRowCount > row) {
            gridEx.drawRow(row);
        } else {
            // Example: a valid count of 3 and row 5 create views 3, 4 and 5, leaving the count at
            // 6 and m_nDrawEndIndex at 5. get(i) relies on the list size equalling
            // m_nValidRowCount when the loop starts.
            for (int i = gridEx.m_nValidRowCount; i <= row; i++) {
                // Each view is built with row and renumbered to i by setRow below.
                AxGridEx$axGridRow rowData = new AxGridEx$axGridRow(gridEx, gridEx.m_context, row, AxGridValue.DataType.VERTICAL);
                gridEx.m_arrRowMain.add(rowData);
                if (gridEx.m_bHorScroll) {
                    AxGridEx$axGridRow horRowData = new AxGridEx$axGridRow(gridEx, gridEx.m_context, row, AxGridValue.DataType.HORIZONTAL);
                    gridEx.m_arrRowHor.add(horRowData);
                }
                // Detaches the view first, since Android's addView throws if the child already has
                // a parent.
                gridEx.removeViewFromParent(gridEx.m_arrRowMain.get(i));
                if (gridEx.m_bHorScroll) {
                    gridEx.removeViewFromParent(gridEx.m_arrRowHor.get(i));
                }

                // Placement tests i, so each created view goes to the header when i is
                // a fixed row.
                if (i < gridEx.m_nFixedRow) {
                    ((FrameLayout) gridEx.m_pView).addView(gridEx.m_arrRowMain.get(i));
                    if (gridEx.m_bHorScroll) {
                        gridEx.m_pHorHead.addView(gridEx.m_arrRowHor.get(i));
                    }
                } else {
                    gridEx.m_pContainerMain.addView(gridEx.m_arrRowMain.get(i));
                    if (gridEx.m_bHorScroll) {
                        gridEx.m_pContainerHorData.addView(gridEx.m_arrRowHor.get(i));
                    }
                }
                gridEx.m_arrRowMain.get(i).setRow(i);
                if (gridEx.m_bHorScroll) {
                    gridEx.m_arrRowHor.get(i).setRow(i);
                }
                gridEx.m_nValidRowCount++;
            }
            gridEx.m_nDrawEndIndex = gridEx.m_nValidRowCount - 1;
            gridEx.updateGridLayout();
        }
    }
}
