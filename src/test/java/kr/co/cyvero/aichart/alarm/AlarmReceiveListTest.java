package kr.co.cyvero.aichart.alarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The received-alarm list as the push server's list replies fill it, page after page. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiveListTest {
    static String row(String key, String date) {
        return "{\"msgGubn\":\"130\",\"title\":\"T" + key + "\",\"searchKey\":\"" + key + "\",\"date\":\"" + date + "\",\"time\":\"0930\"}";
    }

    @Test
    public void pagesAppendAndEachDateStartsWithAHeader() {
        AlarmReceiveList list = AlarmReceiveList.getInstance();
        list.clear();
        list.set("{\"continueKey\":\"K2\",\"gridData\":[" + row("a", "20240106") + "," + row("b", "20240106") + "," + row("c", "20240105") + "]}");
        assertEquals(3, list.size());
        assertTrue(list.isNext());
        assertEquals("K2", list.getContinueKey());
        assertEquals("2024.01.06", list.get(0).getDateHeader());
        assertEquals("", list.get(1).getDateHeader());
        assertEquals("2024.01.05", list.get(2).getDateHeader());

        list.set("{\"continueKey\":\"\",\"gridData\":[" + row("d", "20240105") + "]}");
        assertEquals(4, list.size());
        assertEquals("d", list.get(3).getSearchKey());
        assertEquals("", list.get(3).getDateHeader());
        assertFalse(list.isNext());
        assertNull(list.get(4));

        list.clear();
        assertEquals(0, list.size());
        assertEquals("", list.getContinueKey());
    }

    @Test
    public void aReplyThatIsNotJsonLeavesTheList() {
        AlarmReceiveList list = AlarmReceiveList.getInstance();
        list.clear();
        list.set("{\"continueKey\":\"K\",\"gridData\":[" + row("a", "20240106") + "]}");
        list.set("<html>");
        assertEquals(1, list.size());
        assertEquals("K", list.getContinueKey());
    }
}
