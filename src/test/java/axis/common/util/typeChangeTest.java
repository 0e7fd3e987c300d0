package axis.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class typeChangeTest {

    @Test
    public void readsTheLeadingNumberAndGivesZeroForNoNumber() {
        assertEquals(30, typeChange.getInt("30 "));
        assertEquals(-7, typeChange.getInt("  -7px"));
        assertEquals(12, typeChange.getInt("12.5"));
        assertEquals(1234, typeChange.getInt("1,234"));
        assertEquals(0, typeChange.getInt(""));
        assertEquals(0, typeChange.getInt(null));
        assertEquals(0, typeChange.getInt("abc"));
    }

    @Test
    public void readsHexColoursAndSaturatesOverflow() {
        assertEquals(0xFF123456L, typeChange.getLong("0xFF123456"));
        assertEquals(0x00FF00L, typeChange.getLong("#00ff00"));
        assertEquals(Integer.MAX_VALUE, typeChange.getInt("99999999999"));
        assertEquals(Long.MIN_VALUE, typeChange.getLong("-99999999999999999999"));
    }
}
