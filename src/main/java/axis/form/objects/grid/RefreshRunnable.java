/*
 * Brings the row views in line with m_arrGridInfo on the UI thread, then redraws all rows. First
 * it moves rows by the append height and closes the append view. If m_nValidRowCount trails the
 * data size, it jumps to the data size and creates any missing views. Otherwise, if there is more
 * data than views, it creates the missing views while counting m_nValidRowCount up. Any exception
 * is logged and swallowed.
 */
package axis.form.objects.grid;

import android.util.Log;
import android.widget.FrameLayout;

class RefreshRunnable implements Runnable {
    private final AxGridEx gridEx;

    RefreshRunnable(AxGridEx gridEx) {
        this.gridEx = gridEx;
    }

    @Override
    public void run() {
        if (gridEx.m_pView == null) {
            return;
        }

        try {
            // As in AppendMessageCallback, rows are moved by m_nAppendViewHeight before
            // closeAppendView, here with 0 in place of the append rectangle's bottom.
            gridEx.moveRowsByAppendView(gridEx.m_nAppendViewHeight, 0);


            gridEx.closeAppendView(true);
            // Example: a valid count of 5, 10 data entries and 8 views set the count to 10 and
            // create views 8 and 9; with 10 views, none are created.
            if (gridEx.m_nValidRowCount < gridEx.m_arrGridInfo.size()) {
                gridEx.m_nValidRowCount = gridEx.m_arrGridInfo.size();
                if (gridEx.m_arrRowMain.size() < gridEx.m_nValidRowCount) {
                    for (int i = gridEx.m_arrRowMain.size(); i < gridEx.m_nValidRowCount; i++) {
                        // Views are constructed with their index i, so no setRow call follows in
                        // this branch.
                        AxGridEx$axGridRow rowData = new AxGridEx$axGridRow(gridEx, gridEx.m_context, i, AxGridValue.DataType.VERTICAL);
                        gridEx.m_arrRowMain.add(rowData);
                        if (gridEx.m_bHorScroll) {
                            AxGridEx$axGridRow horRowData = new AxGridEx$axGridRow(gridEx, gridEx.m_context, i, AxGridValue.DataType.HORIZONTAL);
                            gridEx.m_arrRowHor.add(horRowData);
                        }
                        // Indices below m_nFixedRow go into the fixed header, and the rest go into
                        // the scrolling body.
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
                    }
                }
            } else if (gridEx.m_arrGridInfo.size() > gridEx.m_arrRowMain.size()) {
                // Here the count starts at the number of existing views and is raised once per added
                // view. With 10 data entries and 8 views it ends at 10, with m_nDrawEndIndex at 9.
                gridEx.m_nValidRowCount = gridEx.m_arrRowMain.size();
                for (int i = gridEx.m_arrRowMain.size(); i < gridEx.m_arrGridInfo.size(); i++) {
                    AxGridEx$axGridRow rowData = new AxGridEx$axGridRow(gridEx, gridEx.m_context, i, AxGridValue.DataType.VERTICAL);
                    gridEx.m_arrRowMain.add(rowData);
                    if (gridEx.m_bHorScroll) {
                        AxGridEx$axGridRow horRowData = new AxGridEx$axGridRow(gridEx, gridEx.m_context, i, AxGridValue.DataType.HORIZONTAL);
                        gridEx.m_arrRowHor.add(horRowData);
                    }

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

                // The draw range and layout are widened to cover the new views; the first branch
                // leaves both as they were.
                gridEx.m_nDrawEndIndex = gridEx.m_nValidRowCount - 1;
                gridEx.updateGridLayout();
            }

            // drawRows runs on every path, including when no view was created.
            gridEx.drawRows();
        } catch (Exception e) {
            Log.w("Axis", "axGridEx refresh Exception");
        }
    }
}
