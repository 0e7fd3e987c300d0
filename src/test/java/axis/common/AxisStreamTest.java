package axis.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AxisStreamTest {

    @Test
    public void headerSurvivesARoundTripAndCarriesItsLengthAsFiveDigits() {
        AxisStream out = new AxisStream();
        out.msgK = (byte) 0x82;
        out.stat = 0x08;
        out.auxs = (byte) 0xB0;
        out.winK = 30;
        out.unit = (byte) 200;
        out.trxS = 3;
        System.arraycopy("SVC1".getBytes(), 0, out.svcN, 0, 4);
        System.arraycopy("PIWOMVER".getBytes(), 0, out.trxC, 0, 8);
        out.datL = 273;
        byte[] buf = new byte[30];
        out.makeAxisH(buf);

        assertEquals("00273", new String(buf, axStreamH.datL, 5));
        assertEquals("PIWOMVER", new String(buf, axStreamH.trxC, 8));

        byte[] framed = new byte[40];
        System.arraycopy(buf, 0, framed, 7, 24);
        AxisStream in = new AxisStream();
        in.constructAxisH(framed, 7);
        assertEquals(out.msgK, in.msgK);
        assertEquals(out.stat, in.stat);
        assertEquals(out.auxs, in.auxs);
        assertEquals(200, in.unit & 0xff);
        assertEquals(3, in.trxS);
        assertArrayEquals(out.svcN, in.svcN);
        assertArrayEquals(out.trxC, in.trxC);
        assertEquals(273, in.datL);
    }

    @Test
    public void signOnReplyFieldsSitAtTheirOffsets() {
        byte[] buf = new byte[2 + axStreamH.SignH.SizeSignOn];
        buf[2 + axStreamH.SignH.signK] = 1;
        buf[2 + axStreamH.SignH.flag] = 0x08;
        System.arraycopy("30 ".getBytes(), 0, buf, 2 + axStreamH.SignH.trx, 3);
        System.arraycopy("Hong".getBytes(), 0, buf, 2 + axStreamH.SignH.name, 4);
        AxisStream.axSign sign = new AxisStream.axSign(buf, 2);
        assertEquals(1, sign.signK);
        assertEquals(0x08, sign.flag);
        assertEquals("30 ", new String(sign.trx));
        assertEquals("Hong", new String(sign.name, 0, 4));

        byte[] aux = { 0, 0, 0, 0, 0, 0, 0, 0, 49, (byte) 200 };
        AxisStream.axAux a = new AxisStream.axAux(aux, 0);
        assertEquals(49, a.type);
        assertEquals(200, a.datL & 0xff);
    }
}
