package app.chart.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.chart.ChartTheme;
import app.chart.bars.LineStyle;
import app.chart.control.ChartControlView;
import app.chart.dropdown.ChartSettingRow;
import app.chart.dropdown.CheckableButton;
import app.chart.dropdown.ComboBox;
import app.chart.dropdown.ComboItem;
import app.chart.dropdown.ControlTab;
import app.chart.dropdown.DrawableCache;
import app.chart.dropdown.ExpandableRow;
import app.chart.dropdown.OptionItem;
import app.chart.dropdown.SettingRow;
import app.market.quote.QuoteManager;
import chart.view.ChartListener;
import chart.view.ChartView;
import chart.view.ChartFixture;

@RunWith(RobolectricTestRunner.class)
public class ChartSettingTabsTest {
    int dismissed;

    static <T extends View> ArrayList<T> find(View v, Class<T> type, ArrayList<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) find(((android.view.ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    static View shownPage(ChartControlView popup) {
        for (int i = 0; i < popup.tabContainer.getChildCount(); i++)
            if (popup.tabContainer.getChildAt(i).getVisibility() == View.VISIBLE) return popup.tabContainer.getChildAt(i);
        return null;
    }

    @Test
    public void thePopupOpensItsFourTabsAndATabChangesThePane() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartTheme.install(activity);
        QuoteManager.getInstance().init(activity);
        ChartView chart = ChartFixture.chart(activity, new ChartListener() {
            public void onItemChanged(int index, String title, String selected, LineStyle lineStyle) {}
            public void onListChanged(int type, ArrayList filterList) {}
            public void onFavoritesChanged(ArrayList favoriteList) {}
            public void onDismissed() { dismissed++; }
            public void onPeriodChanged(int page, ArrayList seriesList) {}
        });
        ChartFixture.show(chart, 30);
        chart.showPopup();
        ChartControlView popup = ChartControlView.getInstance();
        assertTrue(chart.isPopupShown());

        ArrayList<ControlTab> tabs = find(popup, ControlTab.class, new ArrayList<ControlTab>());
        assertEquals(4, tabs.size());
        Class[] pages = {ChartSettingView.class, IndicatorSettingView.class, IndicatorListView.class, IndicatorSettingsView.class};
        for (int i = 3; i >= 0; i--) {
            tabs.get(i).click();
            assertEquals(pages[i], shownPage(popup).getClass());
        }

        // tab 1, display: the range bar toggle puts the bar on the pane, the adjusted price toggle flips the pane's setting
        ExpandableRow display = find(shownPage(popup), ExpandableRow.class, new ArrayList<ExpandableRow>()).get(0);
        find(display, android.widget.Button.class, new ArrayList<android.widget.Button>()).get(0).performClick();
        ArrayList<CheckableButton> checks = find(display, CheckableButton.class, new ArrayList<CheckableButton>());
        checks.get(0).performClick();
        assertTrue(checks.get(0).isChecked());
        assertEquals(1, chart.getFlagMap(0).get("ASSISTANCE_UPPER_LOWER_BAR"));
        assertEquals(Boolean.TRUE, chart.queryValue(-2, "", "view_manager_modified_price"));
        checks.get(1).performClick();
        assertEquals(Boolean.FALSE, chart.queryValue(-2, "", "view_manager_modified_price"));
        assertTrue(!checks.get(1).isChecked());
        checks.get(0).performClick();
        assertNull(chart.getFlagMap(0).get("ASSISTANCE_UPPER_LOWER_BAR"));

        // tab 2, line chart: the width picked in the row is saved, and kept when the dash type is picked
        // Robolectric hands an asset .9.png an empty nine-patch chunk, which no phone does, so the combos' images are plain here
        HashMap cache = ReflectionHelpers.getField(DrawableCache.getInstance(), "cache");
        for (String image : new String[]{"combo.9.png", "dropboxlist_bg_t.9.png", "dropboxlist_bg_m.9.png", "dropboxlist_bg_b.9.png"})
            cache.put(image, new ColorDrawable());
        tabs.get(1).click();
        ChartSettingRow line = find(shownPage(popup), ChartSettingRow.class, new ArrayList<ChartSettingRow>()).get(IndicatorSettingView.LINE);
        find(line, OptionItem.class, new ArrayList<OptionItem>()).get(1).click();
        ArrayList<ComboBox> combos = find(line.getExpandArea(), ComboBox.class, new ArrayList<ComboBox>());
        // open the width list and tap the widest, then open the dash list and tap dashed
        combos.get(0).getChildAt(0).performClick();
        find(popup, ComboItem.class, new ArrayList<ComboItem>()).get(4).getChildAt(0).performClick();
        assertEquals(5f, chart.getIndicator("MAIN_LINE").width, 0f);
        combos.get(1).getChildAt(0).performClick();
        find(popup, SettingRow.class, new ArrayList<SettingRow>()).get(1).getChildAt(2).performClick();
        assertEquals(5f, chart.getIndicator("MAIN_LINE").width, 0f);

        popup.fireClose();
        assertEquals(1, dismissed);
        assertTrue(!chart.isPopupShown());

        // opened in touch mode, as after a tap, the popup holds the focus, so the window's back key reaches it
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        chart.showPopup();
        ShadowLooper.idleMainLooper();
        ChartControlView.getInstance().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, dismissed);
        assertTrue(!chart.isPopupShown());
    }
}
