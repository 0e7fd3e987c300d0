package app.chart.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import app.chart.ChartTheme;
import app.chart.bars.LineStyle;
import app.chart.control.ChartControlView;
import app.chart.dropdown.CheckableButton;
import app.chart.dropdown.ControlTab;
import app.chart.dropdown.ExpandableRow;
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
