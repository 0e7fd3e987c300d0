package app.market.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ByteCodecTest {

    @Test
    public void headerKeepsItsFieldsAtTheirOffsets() throws Exception {
        QuotePacket out = new QuotePacket();
        out.userId = ByteCodec.encodeFixed("120", out.userId.length);
        out.exchangeFlag[0] = QuotePacket.NEXT_EXCHANGE_FLAG;
        out.currencyFlag[0] = '@';
        out.reserved = ByteCodec.encodeFixed("P001", 4);
        out.payload = ByteCodec.encodeFixed("NEXT0001", 80);
        byte[] bytes = out.serialize().getBytes();

        assertEquals(QuotePacket.minLength, bytes.length);
        assertEquals('@', bytes[51]);
        assertEquals("P001", ByteCodec.decodeFixed(bytes, 52, 56, false));
        assertEquals("NEXT0001", ByteCodec.decodeFixed(bytes, 56, 136, true));
        QuotePacket in = new QuotePacket(bytes);
        assertEquals("120", ByteCodec.decodeFixed(in.userId, 0, in.userId.length, true));
        assertEquals(QuotePacket.NEXT_EXCHANGE_FLAG, in.exchangeFlag[0]);
        assertTrue(Arrays.equals(out.payload, in.payload));
    }

    @Test
    public void splitKeepsEmptyInnerFieldsAndDropsAnEmptyLastOne() {
        ArrayList parts = new ArrayList();
        assertEquals(3, ByteCodec.split("a\u0013\u0013b\u0013".getBytes(), parts, '\u0013'));
        assertEquals(Arrays.asList("a", "", "b"), parts);
        parts.clear();
        assertEquals(1, ByteCodec.split("whole", parts, ","));
        assertEquals(Arrays.asList("whole"), parts);

        assertEquals(8, ByteCodec.peekType("20261216\t093000\t250".getBytes(), 0));
        assertTrue(ByteCodec.readLength("no tab".getBytes(), 0) < 0);
    }
}
