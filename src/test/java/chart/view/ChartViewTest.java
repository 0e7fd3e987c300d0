package chart.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chart.ChartTheme;
import app.chart.bars.CandleBuilder;
import app.chart.bars.LineStyle;
import app.chart.bars.SeriesOptions;
import app.chart.config.ChartConfig;
import app.chart.indicator.IndicatorBase;
import app.market.quote.QuoteManager;
import chart.toolbox.ToolbarButton;
import chart.toolbox.ToolbarListener;
import chart.toolbox.ToolboxView;

@RunWith(RobolectricTestRunner.class)
public class ChartViewTest {
    Activity activity;
    final ArrayList<String> heard = new ArrayList<>();

    static <T extends View> ArrayList<T> find(View v, Class<T> type, ArrayList<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    static ChartPane pane(ChartView view) {
        return find(view, ChartPane.class, new ArrayList<ChartPane>()).get(0);
    }

    ChartListener listener = new ChartListener() {
        public void onItemChanged(int index, String title, String selected, LineStyle lineStyle) { heard.add("style " + selected); }
        public void onListChanged(int type, ArrayList filterList) {}
        public void onFavoritesChanged(ArrayList favoriteList) {}
        public void onDismissed() {}
        public void onPeriodChanged(int page, ArrayList seriesList) { heard.add("request " + ((SeriesOptions) seriesList.get(0)).name); }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartTheme.install(activity);
        QuoteManager.getInstance().init(activity);
        File saved = new File(ChartConfig.chartDir, ChartConfig.defaultTotalChartNodeKey + "2." + ChartConfig.tabKey);
        saved.delete();
    }

    @Test
    public void aPaneAsksForItsCodeAndShowsTheBarsOfTheReply() {
        ChartView view = ChartFixture.chart(activity, listener);
        ChartFixture.show(view, 30);

        assertEquals("[request 000030]", heard.toString());
        assertEquals(String.valueOf((double) ChartFixture.close(29)), view.queryString(true));
        assertEquals(String.valueOf((double) ChartFixture.close(28)), view.queryString(false));
        // candle, two moving averages and the volume bars, all bound to the 30 bars
        Series price = (Series) pane(view).regions.get(0);
        assertEquals(3, price.getIndicators().size());
        for (Object indicator : price.getIndicators())
            assertEquals(30, ((IndicatorBase) indicator).getChartData().getStore().getBars().length);
        assertTrue(price.indicators.getMaxValue() > ChartFixture.close(0));
    }

    @Test
    public void aStyleChangeReachesThePaneItsListenerAndTheSavedLayout() {
        ChartView view = ChartFixture.chart(activity, listener);
        ChartFixture.show(view, 30);
        LineStyle style = view.getIndicator("SUB_VOLUME");
        style.width = 3;
        style.visible = false;
        view.saveIndicator("SUB_VOLUME", style);

        assertTrue(heard.contains("style SUB_VOLUME"));
        assertEquals(3f, view.getIndicator("SUB_VOLUME").width, 0);
        Series volume = (Series) pane(view).regions.get(1);
        assertFalse(((IndicatorBase) volume.getIndicators().get(0)).isVisible());
        assertTrue(((IndicatorBase) ((Series) pane(view).regions.get(0)).getIndicators().get(0)).isVisible());
        // a chart opened later reads the changed layout
        ChartView reopened = ChartFixture.chart(activity, listener);
        ChartFixture.show(reopened, 30);
        assertEquals(3f, reopened.getIndicator("SUB_VOLUME").width, 0);
        assertFalse(((IndicatorBase) ((Series) pane(reopened).regions.get(1)).getIndicators().get(0)).isVisible());
    }

    @Test
    public void indicatorsAndBaseLinesAreAddedAndRemovedPerPane() {
        ChartView view = ChartFixture.chart(activity, listener);
        ChartFixture.show(view, 30);
        ChartPane pane = pane(view);

        assertTrue(view.addIndicator(-2, "SUB_RSI"));
        assertFalse(view.addIndicator(-2, "SUB_RSI"));
        assertEquals(3, pane.regions.size());
        assertTrue(view.addIndicator(-2, "ASSISTANCE_YESTERDAY_CLOSE"));
        assertEquals(1, ((Series) pane.regions.get(0)).assistance.getItemCount());
        assertEquals(1, view.getFlagMap(0).get("ASSISTANCE_YESTERDAY_CLOSE"));

        assertTrue(view.removeIndicator(-2, "SUB_RSI"));
        assertEquals(2, pane.regions.size());
        // a main chart type replaces the candles instead of joining them
        view.setNameAt(-2, "MAIN_LINE");
        assertEquals(null, view.getFlagMap(0).get("MAIN_CANDLE"));
        assertEquals(1, view.getFlagMap(0).get("MAIN_LINE"));
    }

    @Test
    public void theDefaultIlmokDrawsOnALongChart() {
        ChartView view = ChartFixture.chart(activity, listener);
        ChartFixture.show(view, 80);
        assertTrue(view.addIndicator(-2, "OVERRAY_ILMOK"));
        ((Series) pane(view).regions.get(0)).indicators.drawIndicators(new Canvas(Bitmap.createBitmap(540, 943, Bitmap.Config.ARGB_8888)));
    }

    static void tap(View pad, float x, float y) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aDrawingToolPickedInTheToolboxIsPlacedByTwoTapsAndSaved() {
        ChartView view = ChartFixture.chart(activity, listener);
        ChartFixture.show(view, 30);
        for (ToolbarButton button : find(view, ToolbarButton.class, new ArrayList<ToolbarButton>()))
            if (button.getToolId() == 110) button.performClick();
        Series price = (Series) pane(view).regions.get(0);

        tap(price.touchPad, 50, 100);
        assertEquals(0, price.estimates.getItemCount());
        tap(price.touchPad, 200, 300);
        assertEquals(1, price.estimates.getItemCount());
        assertEquals(110, price.estimates.getItem(0).getStyleId());

        ChartView again = ChartFixture.chart(activity, listener);
        Series reopened = (Series) pane(again).regions.get(0);
        assertEquals(1, reopened.estimates.getItemCount());
        assertEquals(2, reopened.estimates.getItem(0).getEstimateData().points.size());
        // a second tool on the reopened chart is saved beside the first
        ChartFixture.show(again, 30);
        for (ToolbarButton button : find(again, ToolbarButton.class, new ArrayList<ToolbarButton>()))
            if (button.getToolId() == 110) button.performClick();
        tap(reopened.touchPad, 60, 120);
        tap(reopened.touchPad, 220, 320);
        assertEquals(2, ((Series) pane(ChartFixture.chart(activity, listener)).regions.get(0)).estimates.getItemCount());

        // the toolbox's reset takes the last tool back
        view.onToolbarAction(-2, 0);
        assertEquals(0, price.estimates.getItemCount());
    }

    @Test
    public void aToolTappedOffIsNotReportedOffAgainWhenTheToolboxBarIsTapped() {
        final ChartView view = ChartFixture.chart(activity, listener);
        ToolboxView toolbox = find(view, ToolboxView.class, new ArrayList<ToolboxView>()).get(0);
        toolbox.setListener(new ToolbarListener() {
            public void onExpandChanged(boolean expanded) { heard.add("expand " + expanded); view.onExpandChanged(expanded); }
            public void onSelectionChanged(int selected, int toolId) { heard.add("tool " + selected + " " + toolId); view.onSelectionChanged(selected, toolId); }
            public void onToolbarAction(int target, int mode) { view.onToolbarAction(target, mode); }
        });
        for (ToolbarButton button : find(view, ToolbarButton.class, new ArrayList<ToolbarButton>()))
            if (button.getToolId() == 110) {
                button.performClick();
                button.performClick();
            }
        toolbox.getChildAt(0).performClick();
        assertEquals("[tool 1 110, tool 0 110, expand true]", heard.toString());
    }

    /** The texts drawn by the price region's indicators. */
    static ArrayList<String> texts(Series region) {
        final ArrayList<String> texts = new ArrayList<>();
        region.indicators.drawIndicators(new Canvas(Bitmap.createBitmap(540, 943, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
        });
        return texts;
    }

    @Test
    public void theVolumeProfileLeavesOutTheEmptyBarsThatPadAShorterSeries() {
        ChartView view = ChartFixture.chart(activity, listener);
        ChartFixture.show(view, 30);
        assertTrue(view.addIndicator(-2, "OVERRAY_SELLING_BAR"));
        // shares shown, drawn in the nine colours that its shipped settings hold
        LineStyle style = view.getIndicator("OVERRAY_SELLING_BAR");
        style.option = 2;
        view.saveIndicator("OVERRAY_SELLING_BAR", style);
        ChartPane pane = pane(view);
        Series price = (Series) pane.regions.get(0);
        ArrayList<String> profile = texts(price);

        // a longer series beside it pads the shown one at the front with empty bars
        CandleBuilder longer = new CandleBuilder();
        QuoteManager.getInstance().formatText(112, ChartFixture.reply(40), longer);
        longer.setSymbol("000031");
        longer.setClosed(true);
        pane.getChartData().addOrReplace(longer);
        pane.getChartData().alignPointCounts();
        pane.setChartData(pane.getChartData());
        assertEquals(profile, texts(price));
    }
}
