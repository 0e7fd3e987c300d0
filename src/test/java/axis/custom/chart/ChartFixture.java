package axis.custom.chart;

import android.content.Context;

import axis.common.AxisFont;
import axis.common.AxisLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Calendar;

import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface;

import org.robolectric.RuntimeEnvironment;

/** Known candles and PIBOMGOP replies for the chart tests. */
class ChartFixture {

    static Context setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        AxisLayout.initializeLayout(ctx, 540, 923);
        AxisFont.getInstance(ctx, "kr.co.cyvero.aichart");
        return ctx;
    }

    /** The host's push data as MainActivity answers it (a stock chart, "P", of 000030), or none. */
    static void hostPushData(boolean on) throws Exception {
        Field f = MainActivity.class.getDeclaredField("m_piAxisMain");
        f.setAccessible(true);
        f.set(null, !on ? null : Proxy.newProxyInstance(ChartFixture.class.getClassLoader(), new Class[]{MainInterface.piAxisMain.class},
                (p, m, a) -> m.getName().equals("getPushData") ? ("CURRENT_CODE".equals(a[0]) ? "000030" : "P") : null));
    }

    /** n weekday candles from 2023-01-02, oldest first; close wanders around 1000. */
    static CandleData[] days(int n) {
        CandleData[] out = new CandleData[n];
        Calendar cal = Calendar.getInstance();
        cal.set(2023, Calendar.JANUARY, 2);
        float prev = 1000;
        for (int i = 0; i < n; i++) {
            while (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                cal.add(Calendar.DATE, 1);
            CandleData c = new CandleData();
            c.m_strDate = String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
            c.m_strTime = "153000";
            c.m_nOpen = prev;
            c.m_nClose = 1000 + (float) Math.round(100 * Math.sin(i / 6.0)) + (i % 4) * 10;
            c.m_nHigh = Math.max(c.m_nOpen, c.m_nClose) + 15;
            c.m_nLow = Math.min(c.m_nOpen, c.m_nClose) - 15;
            c.m_nVolume = 1000 + (i % 7) * 100;
            c.m_fForeg = (i % 5) * 10 - 20;
            c.m_fOrgan = (i % 3) * 10 - 10;
            prev = c.m_nClose;
            out[i] = c;
            cal.add(Calendar.DATE, 1);
        }
        return out;
    }

    /** 136-byte grid header: '@' at 51 marks the last page, 52-55 the page key, 56-135 the next key. */
    static String header(boolean last, String nextKey) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 51) sb.append(' ');
        sb.append(last ? '@' : ' ').append("0001").append(nextKey);
        while (sb.length() < 136) sb.append(' ');
        return sb.toString();
    }

    /** A PIBOMGOP reply: 14 quote fields, the grid block, a closing field, all split by 0x13. */
    static byte[] reply(String code, String header, String rows) {
        String[] f = {code, "SAMPLE", "", "", "", "", "", "", "13000", "7000", "", "+1.50", "+150", "10150"};
        StringBuilder sb = new StringBuilder();
        for (String s : f) sb.append(s).append('\u0013');
        sb.append(header).append(rows).append('\u0013').append('\u0013');
        return sb.toString().getBytes();
    }

    /** Local day rows: date, open, high, low, close, volume, foreign, organ. */
    static String dayRows(CandleData[] cs) {
        StringBuilder sb = new StringBuilder();
        for (CandleData c : cs)
            sb.append(c.m_strDate).append('\t').append((int) c.m_nOpen).append('\t').append((int) c.m_nHigh).append('\t')
                    .append((int) c.m_nLow).append('\t').append((int) c.m_nClose).append('\t').append((int) c.m_nVolume).append('\t')
                    .append((int) c.m_fForeg).append('\t').append((int) c.m_fOrgan).append('\n');
        return sb.toString();
    }
}
