/*
 * Adds addRowCount row views on the UI thread, appending them when row is negative and inserting
 * them at row otherwise. When m_bDataClean is set, every existing row view is first detached and
 * the lists emptied. Each new vertical view, plus a horizontal twin when m_bHorScroll is set, goes
 * to the fixed header or to the scrolling body. Rows shifted by the insert are then renumbered and
 * moved out of the header if they were pushed past the fixed rows.
 */
package axis.form.objects.grid;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class InsertRowsRunnable implements Runnable {
    private final AxGridEx gridEx;
    private final int addRowCount;
    private final int row;

    InsertRowsRunnable(AxGridEx gridEx, int addRowCount, int row) {
        this.gridEx = gridEx;
        this.addRowCount = addRowCount;
        this.row = row;
    }

    @Override
    public void run() {
        if (gridEx.m_pView == null) {
            return;
        }
        try {
            if (gridEx.m_bDataClean) {
                // Removal mirrors placement: indices below m_nFixedRow live in m_pView and
                // m_pHorHead, and the rest live in the scrolling containers.
                for (int i = 0; i < gridEx.m_arrRowMain.size(); i++) {
                    if (i < gridEx.m_nFixedRow) {
                        ((FrameLayout) gridEx.m_pView).removeView(gridEx.m_arrRowMain.get(i));
                        if (gridEx.m_bHorScroll && i < gridEx.m_arrRowHor.size()) {
                            gridEx.m_pHorHead.removeView(gridEx.m_arrRowHor.get(i));
                        }
                    } else {
                        gridEx.m_pContainerMain.removeView(gridEx.m_arrRowMain.get(i));
                        if (gridEx.m_bHorScroll && i < gridEx.m_arrRowHor.size()) {
                            gridEx.m_pContainerHorData.removeView(gridEx.m_arrRowHor.get(i));
                        }
                    }
                }
                gridEx.m_arrRowMain.clear();
                if (gridEx.m_bHorScroll) {
                    gridEx.m_arrRowHor.clear();
                }
                gridEx.m_bDataClean = false;
            }

            // List size before inserting, taken after any clean; the append case starts
            // renumbering from it.
            int orgArrCount = gridEx.m_arrRowMain.size();
            for (int i = 0; i < addRowCount; i++) {
                AxGridEx$axGridRow rowData = null;
                AxGridEx$axGridRow horRowData = null;
                if (row < 0) {
                    // Appended views take the current list size as their index.
                    rowData = new AxGridEx$axGridRow(gridEx, gridEx.m_context, gridEx.m_arrRowMain.size(), AxGridValue.DataType.VERTICAL);
                    gridEx.m_arrRowMain.add(rowData);
                    if (gridEx.m_bHorScroll) {
                        horRowData = new AxGridEx$axGridRow(gridEx, gridEx.m_context, gridEx.m_arrRowHor.size(), AxGridValue.DataType.HORIZONTAL);
                        gridEx.m_arrRowHor.add(horRowData);
                    }
                } else {
                    // Inserting at row + i keeps the new views contiguous: 2 views inserted at row
                    // 4 occupy indices 4 and 5.
                    rowData = new AxGridEx$axGridRow(gridEx, gridEx.m_context, row + i, AxGridValue.DataType.VERTICAL);
                    gridEx.m_arrRowMain.add(row + i, rowData);
                    if (gridEx.m_bHorScroll) {
                        horRowData = new AxGridEx$axGridRow(gridEx, gridEx.m_context, row + i, AxGridValue.DataType.HORIZONTAL);
                        gridEx.m_arrRowHor.add(row + i, horRowData);
                    }
                }

                // A new view goes to the header when its index falls inside the fixed rows. With 2
                // fixed rows, appending to an empty list puts the first two views in the header
                // and the third in the body.
                if (gridEx.m_nFixedRow > 0 && ((row >= 0 && row + i < gridEx.m_nFixedRow) || (row < 0 && gridEx.m_arrRowMain.size() <= gridEx.m_nFixedRow))) {
                    ((FrameLayout) gridEx.m_pView).addView(rowData);
                    if (gridEx.m_bHorScroll) {
                        gridEx.m_pHorHead.addView(horRowData);
                    }
                } else {
                    gridEx.m_pContainerMain.addView(rowData);
                    if (gridEx.m_bHorScroll) {
                        gridEx.m_pContainerHorData.addView(horRowData);
                    }
                }
            }

            // The draw range ends 50 rows below the top visible row.
            gridEx.m_nDrawEndIndex = gridEx.m_pScrollMain.getDisplayTopRowIndex() + 50;

            // First row whose index shifted. Inserting 2 at row 4 renumbers from 6. Appending 2 to
            // 10 rows starts at 12, past the list, so nothing is renumbered; at the row cap the
            // data shifted up, so every row is redrawn.
            int nStartIndex = row + addRowCount;
            if (row < 0) {
                nStartIndex = (gridEx.m_arrRowMain.size() >= gridEx.m_nRowCount) ? 0 : orgArrCount + addRowCount;
            }
            if (nStartIndex < 0) {
                nStartIndex = 0;
            }
            // Stops at m_nValidRowCount as well as at the list end, so rows beyond the valid count
            // are not renumbered here.
            for (int i = nStartIndex; i < gridEx.m_nValidRowCount && i < gridEx.m_arrRowMain.size(); i++) {
                // A row now past the fixed rows whose old index was inside them is still in the
                // header, so it is moved to the body. With 2 fixed rows, inserting 1 at row 0
                // shifts old row 1 to index 2, and that row is moved.
                if (gridEx.m_nFixedRow > 0 && i >= gridEx.m_nFixedRow && i - addRowCount < gridEx.m_nFixedRow) {
                    ((ViewGroup) (gridEx.m_arrRowMain.get(i).getParent())).removeView(gridEx.m_arrRowMain.get(i));
                    gridEx.m_pContainerMain.addView(gridEx.m_arrRowMain.get(i));
                    if (gridEx.m_bHorScroll) {
                        ((ViewGroup) (gridEx.m_arrRowHor.get(i).getParent())).removeView(gridEx.m_arrRowHor.get(i));
                        gridEx.m_pContainerHorData.addView(gridEx.m_arrRowHor.get(i));
                    }
                }
                // Each shifted view gets its new index and is invalidated so it is redrawn.
                gridEx.m_arrRowMain.get(i).setRow(i);
                gridEx.m_arrRowMain.get(i).invalidate();
                if (gridEx.m_bHorScroll) {
                    gridEx.m_arrRowHor.get(i).setRow(i);
                    gridEx.m_arrRowHor.get(i).invalidate();
                }
            }
        } catch (IllegalStateException e) {
            // A layout or index error is logged, and the rest of the insert is skipped.
            Log.w("Axis", "axGridEx insert IllegalStateException");
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e2) {
            Log.w("Axis", "axGridEx insert IndexOutOfBoundsException");
            e2.printStackTrace();
        }
    }
}
