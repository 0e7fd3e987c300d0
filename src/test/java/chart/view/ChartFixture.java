package chart.view;

import android.app.Activity;
import android.view.View;

import app.chart.bars.SeriesOptions;
import app.chart.data.InstrumentInfo;
import app.chart.render.ChartRect;
import app.market.quote.ByteCodec;
import app.market.quote.QuoteManager;
import app.market.quote.QuotePacket;

/** A chart as the form control sets it up, and chart TR replies for it. */
public final class ChartFixture {
    private ChartFixture() {}

    /** A chart TR reply of count day bars; bar i closes at close(i). */
    public static byte[] reply(int count) {
        QuotePacket header = new QuotePacket();
        header.userId = ByteCodec.encodeFixed(String.valueOf(count), header.userId.length);
        header.marketSubtype[0] = 34;
        StringBuilder sb = new StringBuilder();
        for (String field : new String[] {"000030", "마바전자", "105", "5", "4.98", "100", "110", "90", "3000"})
            sb.append(field).append('\u0013');
        sb.append(header.serialize());
        for (int i = 0; i < count; i++)
            sb.append(String.format("202611%02d\t000000\t0\t0\t%d\t%d\t%d\t%d\t%d\t100000\n", i + 1, close(i) - 1, close(i) + 3, close(i) - 3, close(i), 1000 + i));
        sb.append('\u0013');
        return ByteCodec.encode(sb.toString());
    }

    public static int close(int i) {
        return 100 + (i % 7) * 2;
    }

    /** Toolbox at the left, one pane of the default layout, laid out at 540 x 943. */
    public static ChartView chart(Activity activity, ChartListener listener) {
        ChartView view = new ChartView(activity);
        view.setProvider(QuoteManager.getInstance());
        view.setListener(listener);
        view.setChartLayout(new int[] {1, 0}, new ChartRect[] {new ChartRect(0, 0, 60, 943), new ChartRect(60, 0, 480, 943)});
        view.setDisplayMode(2);
        view.setGroupId(0);
        view.load("", true);
        view.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(943, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 540, 943);
        return view;
    }

    /** The code shown in page 0 and the reply to its TR. */
    public static void show(ChartView view, int bars) {
        SeriesOptions opt = new SeriesOptions();
        opt.name = "000030";
        opt.order = 361;
        view.setItem(0, opt);
        InstrumentInfo info = new InstrumentInfo();
        info.symbol = "000030";
        info.decimals = 361;
        info.sectorMode = true;
        info.multiplier = 112;
        QuoteManager.getInstance().getOrCreateSeries(info);
        view.queryText(112, 0, reply(bars), "000030", false);
    }
}
