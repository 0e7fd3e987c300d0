package kr.co.cyvero.aichart.main;

import static kr.co.cyvero.aichart.main.AppStartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import axis.core.view.axView;
import axis.custom.StartFixture;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxCodeFlip;
import axis.form.objects.axLabel;
import axis.form.objects.base.axBaseObject;

/** The stock screen (400) opened from the home list shows the stock tapped, a second one too, with its price and news. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StockScreenTest {
    @Rule
    public final StartFixture app = new StartFixture();
    private final List<String> rows = new ArrayList<>();

    @Test
    public void eachStockTappedOnTheHomeListShowsWithItsPrice() throws Exception {
        app.launch();
        // the home list's second stock, then the next one of that list by a tap on the code's right side
        String second = openRow(1);
        // the today text takes lbToday's box in its part, clear of the circles above it and of the news below
        axView today = form("opInvest");
        Rect box = new Rect(), text = new Rect(), circle = new Rect();
        ((axBaseObject) today.getObject("lbToday")).getView().getGlobalVisibleRect(box);
        ((View) ReflectionHelpers.getField(today.formInterface.formInterface.m_Listener, "m_ScrollView")).getGlobalVisibleRect(text);
        ((axBaseObject) today.getObject("ivShort")).getView().getGlobalVisibleRect(circle);
        assertTrue(text + " in " + box + " below " + circle, box.contains(text) && !Rect.intersects(text, circle));
        int news = news();
        AxCodeFlip code = (AxCodeFlip) form("ctCode").getObject("ctCode");
        AppStartRun.tap(code, code.getView(), code.getView().getWidth() - 5, 5);
        String third = shows(rows.get(2));
        assertTrue(second + " then " + third, !second.equals(third));
        assertEquals("the news of the code shown, not added to the last one's", news, news());
        assertEquals("the strip under the title names the code shown", app.activity.getCodeList().getCodeName(third),
                app.object("lbName") instanceof axLabel ? ((axLabel) app.object("lbName")).lu_gettext() : null);
    }

    /** The stock screen's news rows, once the news asked for has come. */
    private int news() throws Exception {
        waitFor("the news", () -> !(Boolean) ReflectionHelpers.getField(form("boxListRect").formInterface.formInterface.m_Listener, "m_bWait"));
        return AppStartRun.list((View) ((axBaseObject) form("boxListRect").getObject("boxListRect")).getView().getParent()).getCount();
    }

    /** Taps the home list's stock row of that rank; the stock screen shows its code and an opinion on its price. */
    private String openRow(int rank) throws Exception {
        waitFor("home rows", () -> stockRows().size() > rank);
        ListView list = AppStartRun.list(form("grNews").getView2());
        for (int p : stockRows()) {
            rows.add(((ListItemInfo) list.getAdapter().getItem(p)).getData()[1].trim());
        }
        list.performItemClick(null, stockRows().get(rank), 0);
        return shows(rows.get(rank));
    }

    private String shows(String code) throws Exception {
        waitFor("the stock screen of " + code, () -> code.equals(((AxCodeFlip) form("ctCode").getObject("ctCode")).lu_getCurrentCode()));
        waitFor("the opinion on the price of " + code, () -> {
            Object today = form("opInvest").formInterface.formInterface.m_Listener;
            return code.equals(ReflectionHelpers.getField(today, "m_sCode"))
                    && (Float) ReflectionHelpers.getField(today, "m_Close") > 0;
        });
        return code;
    }

    /** The home list's positions of stock rows. */
    private List<Integer> stockRows() {
        ListView list = AppStartRun.list(form("grNews").getView2());
        List<Integer> out = new ArrayList<>();
        for (int p = 0; list != null && p < list.getAdapter().getCount(); p++) {
            if (isStock(list.getAdapter().getItem(p))) {
                out.add(p);
            }
        }
        return out;
    }

    private static boolean isStock(Object item) {
        return item instanceof ListItemInfo && ((ListItemInfo) item).type == ListItemInfo.ItemType.Sise;
    }

    private axView form(String objectName) {
        return app.form(objectName);
    }
}
