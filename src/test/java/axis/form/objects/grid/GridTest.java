package axis.form.objects.grid;

import static axis.form.FormFixture.END;
import static axis.form.FormFixture.LIST;
import static axis.form.FormFixture.record;
import static axis.form.FormFixture.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.form.FormFixture;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    /** A grid record: columns of the given width, rows of 30, head of 30, 5 rows visible, up to 100 rows; more adds step, value pairs. */
    static String gridRecord(String cls, String name, int columns, int width, int fixedColumns, Object... more) {
        Object[] pv = java.util.Arrays.copyOf(new Object[] {6, 5, 7, 30, 8, 100, 9, columns, 19, 3, 26, fixedColumns, 27, 30}, 14 + more.length);
        System.arraycopy(more, 0, pv, 14, more.length);
        StringBuilder sb = new StringBuilder(record(LIST, steps(40, cls, name, 0, 0, 300, 180, pv)));
        for (int i = 0; i < columns; i++) {
            String[] item = new String[18];
            java.util.Arrays.fill(item, "");
            item[0] = "c" + i; item[1] = "10"; item[2] = "" + width; item[4] = "H" + i; item[17] = "3";
            sb.append(record(LIST, item));
        }
        return sb.append(END).toString();
    }

    static String gridRecord(String cls, String name) {
        return gridRecord(cls, name, 3, 100, 0);
    }

    @Test
    public void rowsFromTabDataAndRowClick() throws Exception {
        FormFixture f = new FormFixture();
        f.load(gridRecord("axGrid", "grid1"));
        axGrid grid = f.get("grid1");

        grid.setAllData("AAA\t100\t7\nBBB\t200\t8\nCCC\t300\t9\n");
        FormFixture.idle();
        assertEquals(3, grid.getValidRowCount());
        assertEquals("BBB", grid.getItemData(1, 0));
        assertEquals("300", grid.getItemData(2, 1));

        AxGridRow second = ((AxBaseGrid) grid).m_arrRowMain.get(1);
        FormFixture.tap(second, 50, 15);
        assertEquals(2, grid.lu_getrow());
        assertTrue(f.events.contains("grid1:101"));
    }

    @Test
    public void gridExInsertsRowViewsForItsData() throws Exception {
        FormFixture f = new FormFixture();
        f.load(gridRecord("axGridEx", "grid2"));
        axGridEx grid = f.get("grid2");

        grid.setAllData("AAA\t100\t7\nBBB\t200\t8\n");
        FormFixture.idle();
        assertEquals(2, ((AxBaseGrid) grid).m_arrRowMain.size());
        assertEquals("AAA", grid.getItemData(0, 0));

        FormFixture.tap(((AxBaseGrid) grid).m_arrRowMain.get(1), 50, 15);
        assertEquals(2, grid.lu_getrow());
        assertTrue(f.events.contains("grid2:101"));
        // data pushed to a row past the last one gets row views up to it
        grid.pushItemData("EEE", 4, 0);
        FormFixture.idle();
        assertEquals(5, ((AxBaseGrid) grid).m_arrRowMain.size());
        assertEquals("EEE", grid.getItemData(4, 0));
    }

    @Test
    public void appendViewAttachesSubFormUnderClickedRow() throws Exception {
        FormFixture f = new FormFixture();
        f.load(gridRecord("axGridEx", "grid4"));
        axGridEx grid = f.get("grid4");
        grid.setAllData("AAA\t100\t7\nBBB\t200\t8\n");
        FormFixture.idle();

        FormFixture.tap(((AxBaseGrid) grid).m_arrRowMain.get(0), 50, 15);
        grid.lu_appendView("SUB001", 0, 0, 300, 60);
        FormFixture.idle();
        assertEquals(java.util.Arrays.asList("SUB001"), f.attached);
    }

    @Test
    public void scrollingMovesDrawWindowAndHeadFollowsData() throws Exception {
        FormFixture f = new FormFixture();
        f.load(gridRecord("axGrid", "grid3", 4, 150, 1));
        AxBaseGrid grid = (AxBaseGrid) f.forms.get("grid3");
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < 100; i++)
            data.append("R").append(i).append("\t").append(i).append("\t0\t0\n");
        grid.setAllData(data.toString());
        FormFixture.idle();

        grid.m_pScrollMain.scrollTo(0, 1800);
        FormFixture.idle();
        assertEquals(60, grid.m_pScrollMain.getDisplayTopRowIndex());
        assertTrue(grid.m_nDrawStartIndex <= 60 && grid.m_nDrawEndIndex >= 65);
        assertTrue(f.events.contains("grid3:105"));

        grid.m_pHorScrollData.scrollTo(100, 0);
        FormFixture.idle();
        assertEquals(100, grid.lu_getscrollX());
    }

    @Test
    public void headDraggedRightMovesColumnWithItsCells() throws Exception {
        FormFixture f = new FormFixture();
        f.load(gridRecord("axGridEx", "grid5", 3, 100, 0, 20, 0x8000));
        AxGridEx grid = f.get("grid5");
        grid.setAllData("a0\ta1\ta2\n");
        FormFixture.idle();

        android.view.View head = (android.view.View) grid.m_pView;
        long t = android.os.SystemClock.uptimeMillis();
        head.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 10, 0));
        head.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 10, 0));
        FormFixture.idle();
        for (int i = 0; i < 3; i++) {
            assertEquals("H" + (i + 1) % 3, grid.m_arrColumnInfo[i].strHead);
            assertEquals("a" + (i + 1) % 3, grid.m_arrGridInfo.get(0)[i].strData);
        }
    }

    @Test
    public void fixedRowsGoToHeadAndLeaveItOnClear() throws Exception {
        FormFixture f = new FormFixture();
        f.load(gridRecord("axGridEx", "grid6", 4, 150, 1, 25, 2));
        AxGridEx grid = f.get("grid6");
        // data pushed past the end makes rows 0 to 3; rows 0 and 1 are fixed
        grid.pushItemData("EEE", 3, 0);
        FormFixture.idle();
        assertSame(grid.m_pView, grid.m_arrRowMain.get(1).getParent());
        assertSame(grid.m_pHorHead, grid.m_arrRowHor.get(1).getParent());

        grid.lu_clear();
        FormFixture.idle();
        assertEquals(0, grid.m_pHorHead.getChildCount());
    }

    @Test
    public void secondColumnOrderKeepsEachColumnWithItsData() throws Exception {
        for (String cls : new String[] {"axGrid", "axGridEx"}) {
            FormFixture f = new FormFixture();
            f.load(gridRecord(cls, "grid7"));
            AxBaseGrid grid = (AxBaseGrid) f.forms.get("grid7");
            grid.setAllData("a0\ta1\ta2\n");
            FormFixture.idle();

            grid.lu_setOrderInfo("2:H2:1,0:H0:1,1:H1:1");
            // H0 and H2 are not named: they follow H1
            grid.lu_setOrderInfo("0:H1:1");
            FormFixture.idle();
            for (int c = 0; c < 3; c++) {
                assertEquals(cls, "a" + c, grid.getItemData(0, c));
                String head = grid.m_arrColumnInfo[c].strHead;
                assertEquals(cls, "a" + head.substring(1), grid.m_arrGridInfo.get(0)[c].strData);
            }
        }
    }
}
