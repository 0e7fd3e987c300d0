package axis.custom;

import static kr.co.cyvero.aichart.main.AppStartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import axis.common.AxisEnvironments;
import axis.common.util.axRepository;
import axis.core.view.axView;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestFooterView.InterestFooterType;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTradeSise;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxCodeFlip;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.objects.axTab;
import axis.form.objects.base.axBaseObject;
import kr.co.cyvero.aichart.code.CodeInfo;
import kr.co.cyvero.aichart.main.AppStartRun;
import kr.co.cyvero.aichart.main.MainActivity;

/** The home, interest, code search and holdings screens from the start, by taps, against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InterestScreensFromStartTest {

    @Rule
    public final StartFixture app = new StartFixture();
    private MainActivity activity;

    @Before
    public void start() {
        // a start in a new process: forms read from the assets the start synced, no state another test left
        AxisEnvironments.mapInMemory = false;
        fresh();
    }

    private void launch() throws Exception {
        app.launch();
        activity = app.activity;
    }

    /** A phone that joined before: its device key file names a member whose groups ("code\tname\tcodes") the server keeps. */
    private String returningPhone(String... groups) throws Exception {
        String uuid = UUID.randomUUID().toString();
        File keys = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk");
        keys.mkdirs();
        Files.write(new File(keys, "deviceKey.txt").toPath(), (uuid + "\n").getBytes(StandardCharsets.US_ASCII));
        String user = app.server.store.register(uuid, "01012345678").userNo;
        for (String group : groups) {
            String[] g = group.split("\t", -1);
            app.server.store.groups(user).put(g[0] + "\t" + g[1], new ArrayList<>(g.length > 2 ? Arrays.asList(g[2].split(",")) : List.of()));
        }
        launch();
        return user;
    }

    /** The app ends first (the rule's after() comes later), then what it kept is cleared, even if ending it throws. */
    @After
    public void stop() {
        try {
            AppStartRun.end();
        } finally {
            AxisEnvironments.mapInMemory = true;
            fresh();
        }
    }

    /** What a process keeps between screens: the interest groups and the saved settings' cache. */
    static void fresh() {
        InterestView.clear();
        ReflectionHelpers.setStaticField(axRepository.class, "singleton", null);
    }

    /**
     * The recent tab lists the history (seeded on a first start), a TAB0 tab shows its list, the list's footer shows its
     * 편집 word and icon, and 편집 (whole in its window) stores a shorter history.
     */
    @Test
    public void homeListsTheRecentCodesAndEachTabItsOwnList() throws Exception {
        launch();
        waitFor(() -> codes(list(form("AI020000"))).equals(Arrays.asList("005930", "000660", "005380")));
        InterestView home = InterestView.VIEW_LIST.get(0);
        assertEquals("(보유그룹1)", ((axLabel) field(home, "m_lablePossState")).lu_gettext());

        Object tabs = form("AI020000").getObject("TAB0");
        tapTab(tabs, 2);
        waitFor(() -> home.m_Tab == InterestFooterType.OwnerItem && codes(list(form("AI020000"))).isEmpty());
        tapTab(tabs, 0);
        waitFor(() -> home.m_Tab == InterestFooterType.Recent && rows(list(form("AI020000"))) == 3);

        ListView list = list(form("AI020000"));
        list.setSelection(list.getAdapter().getCount() - 1);
        InterestFooterView footer = footer(list);
        waitFor(footer::isShown);
        assertTrue(showsUnder(field(footer, "m_lbEdit"), field(footer, "m_btEdit")) && showsUnder(field(footer, "m_ivEdit"), field(footer, "m_btEdit")));
        tap(field(footer, "m_btEdit"));
        waitFor(() -> form("AI020002") != null);
        axView edit = form("AI020002");
        Object grid = edit.getObject("gxHistoryList");
        waitFor(() -> ((axBaseObject) grid).getValidRowCount() == 3);
        assertTrue(AppStartRun.opaqueAndWhole(edit));
        tapRow(grid, 0, 0.05f);
        tap(edit.getObject("btDelete"));
        tap(edit.getObject("btSave"));
        waitFor(() -> codes(list(form("AI020000"))).equals(Arrays.asList("000660", "005380")));
    }

    /**
     * 종목추가 ticks codes into the group, 종목편집 drops one; 그룹편집 renames a group, removes one (not the three the
     * interest screen keeps slots for) and moves one up, saved without making a group, the fixed group "99" kept last;
     * 관심그룹 then lists the groups as the server keeps them, and the fixed group shows without code add and edit.
     */
    @Test
    public void interestGroupTakesCodesDropsThemAndIsRenamed() throws Exception {
        String user = returningPhone("00\t관심그룹1", "01\t관심그룹2", "02\t관심그룹3", "03\t관심그룹4", "99\t추천종목\t000010");
        activity.changeView(500);
        waitFor(() -> form("AI050000") != null && list(form("AI050000")) != null);
        axView interest = form("AI050000");
        assertEquals("관심그룹1", ((axButton) interest.getObject("btGroup")).lu_gettext());

        tap(interest.getObject("btAddCode"));
        waitFor(() -> form("AI050001") != null);
        axView add = form("AI050001");
        // the group to add into is picked among the user's own groups: not the fixed one
        tap(add.getObject("btGroup"));
        waitFor(() -> form("AI050020") != null && groupRows(form("AI050020").getObject("grGroupList")) == 4);
        assertTrue(AppStartRun.opaqueAndWhole(form("AI050020")));
        tap(form("AI050020").getObject("btClose"));
        Object found = add.getObject("gxSearch");
        ((axEdit) add.getObject("etSearch")).setData("가나", true);
        waitFor(() -> "가나건설".equals(((axBaseObject) found).getItemData(0, 2)));
        tapTab(add.getObject("tabType"), 1);
        waitFor(() -> ((axBaseObject) found).getValidRowCount() == 0);
        // 기록: the list takes the place of the edit row; 기타: its sub-type tabs stand there
        tapTab(add.getObject("tabType"), 2);
        waitFor(() -> !((axBaseObject) add.getObject("etSearch")).getView().isShown());
        Rect history = listClear(add);
        tapTab(add.getObject("tabType"), 4);
        waitFor(() -> ((axBaseObject) add.getObject("tabSubType")).getView().isShown());
        listClear(add);
        tapTab(add.getObject("tabType"), 0);
        waitFor(() -> "가나건설".equals(((axBaseObject) found).getItemData(0, 2)));
        assertTrue(history.top < listClear(add).top);
        assertTrue(AppStartRun.opaqueAndWhole(add));
        tapRow(found, 0, 0.05f);
        tapRow(found, 1, 0.05f);
        tap(add.getObject("btAdd"));
        waitFor(() -> codes(list(form("AI050000"))).equals(Arrays.asList("000130", "000250")));

        tap(interest.getObject("btEditCode"));
        waitFor(() -> form("AI050030") != null && ((axBaseObject) form("AI050030").getObject("gxCode")).getValidRowCount() == 2);
        axView edit = form("AI050030");
        assertTrue(AppStartRun.opaqueAndWhole(edit));
        tapRow(edit.getObject("gxCode"), 0, 0.05f);
        tap(edit.getObject("btDelete"));
        tap(edit.getObject("btSave"));
        waitFor(() -> codes(list(form("AI050000"))).equals(Arrays.asList("000250")));

        tap(interest.getObject("btEditGroup"));
        waitFor(() -> form("AI050010") != null);
        axView groups = form("AI050010");
        assertTrue(AppStartRun.opaqueAndWhole(groups));
        Object grid = groups.getObject("gxGroup");
        assertEquals(4, ((axBaseObject) grid).getValidRowCount());
        tapRow(grid, 0, 0.5f);
        assertEquals("관심그룹1", ((axBaseObject) groups.getObject("etName")).getData());
        ((axEdit) groups.getObject("etName")).setData("내종목", true);
        tap(groups.getObject("btRename"));
        waitFor(() -> app.server.store.groups(user).containsKey("00\t내종목"));
        tap(groups.getObject("btDelete"));
        assertEquals("기본 그룹은 삭제할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        tapRow(grid, 3, 0.5f);
        tap(groups.getObject("btDelete"));
        waitFor(() -> ((axBaseObject) grid).getValidRowCount() == 3);
        tapRow(grid, 1, 0.5f);
        assertEquals("관심그룹2", ((axBaseObject) groups.getObject("etName")).getData());
        tap(groups.getObject("btUp"));
        tap(groups.getObject("btSave"));
        List<String> kept = Arrays.asList("01\t관심그룹2", "00\t내종목", "02\t관심그룹3", "99\t추천종목");
        waitFor(() -> new ArrayList<>(app.server.store.groups(user).keySet()).equals(kept));

        tap(interest.getObject("btGroup"));
        waitFor(() -> form("AI050020") != null);
        Object list = form("AI050020").getObject("grGroupList");
        waitFor(() -> groupRows(list) == 4);
        assertEquals("추천종목", ((axBaseObject) list).getItemData(3, 0));
        tapRow(list, 0, 0.5f);
        waitFor(() -> "관심그룹2".equals(((axButton) interest.getObject("btGroup")).lu_gettext())
                && codes(list(form("AI050000"))).isEmpty());

        // the fixed group picked, then the interest screen opened again on it
        tap(interest.getObject("btGroup"));
        waitFor(() -> form("AI050020") != null && groupRows(form("AI050020").getObject("grGroupList")) == 4);
        tapRow(form("AI050020").getObject("grGroupList"), 3, 0.5f);
        waitFor(() -> codes(list(form("AI050000"))).equals(Arrays.asList("000010")));
        activity.changeView(200);
        waitFor(() -> form("AI050000") == null);
        activity.changeView(500);
        waitFor(() -> form("AI050000") != null && codes(list(form("AI050000"))).equals(Arrays.asList("000010")));
        assertFalse(((axBaseObject) form("AI050000").getObject("btAddCode")).getView().isShown());
        assertFalse(((axBaseObject) form("AI050000").getObject("btEditCode")).getView().isShown());
        assertEquals(kept, new ArrayList<>(app.server.store.groups(user).keySet()));
    }

    /** A quote row's move button offers its code's screens: 차트 opens the chart of that code. */
    @Test
    public void aRowsMoveButtonOpensTheChartOfItsCode() throws Exception {
        returningPhone("00\t관심그룹1\t000010,000020", "01\t관심그룹2", "02\t관심그룹3");
        activity.changeView(500);
        List<View> rows = new ArrayList<>();
        waitFor(() -> { rows.clear(); collect(activity.getWindow().getDecorView(), rows); return rows.size() == 2; });
        InterestSiseItem row = (InterestSiseItem) rows.get(1);
        tap(field(row, "m_btnMove"));
        waitFor(() -> form("AI050040") != null);
        assertTrue(AppStartRun.opaqueAndWhole(form("AI050040")));
        tap(form("AI050040").getObject("btChart"));
        waitFor(() -> AppStartRun.currentScreen(activity) == 300
                && row.getCode().equals(field(form("AI030000").getObject("AIChart"), "m_strRtsCode")));
    }

    /**
     * Fingers through the window: 관심 on the menu bar, 종목편집 opens the code edit, and 추세 shows the trend kind's rows,
     * each row's foreign and institution figures whole (their sign only colours them).
     */
    @Test
    public void theInterestScreensButtonsAndKindsTakeAFinger() throws Exception {
        returningPhone("00\t관심그룹1\t" + String.join(",", IntStream.rangeClosed(1, 20).mapToObj(i -> String.format("%05d0", i)).toArray(String[]::new)), "01\t관심그룹2", "02\t관심그룹3");
        AppStartRun.finger(activity, (AxisForm) app.object("btInterest"));
        waitFor(() -> form("AI050000") != null && rows(list(form("AI050000"))) == 20);
        axView basic = form("AI050000");
        AppStartRun.finger(activity, (AxisForm) basic.getObject("btEditCode"));
        waitFor(() -> form("AI050030") != null);
        tap(form("AI050030").getObject("btClose"));
        AppStartRun.finger(activity, (AxisForm) basic.getObject("btKind1"));
        List<View> rows = new ArrayList<>();
        waitFor(() -> {
            rows.clear();
            android.widget.ListAdapter adapter = list(form("AI050000")).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++)
                if (((ListItemInfo) adapter.getItem(i)).getView() instanceof InterestTradeSise) rows.add(((ListItemInfo) adapter.getItem(i)).getView());
            return form("AI050000") != basic && rows.size() == 20;
        });
        for (View row : rows) {
            for (String figure : new String[] {"m_opFGVol", "m_opKGVol"}) {
                axOutput shown = (axOutput) field(row, figure);
                assertEquals(String.format("%,d", Math.abs(Long.parseLong(shown.getData()))), shown.lu_gettext());
            }
        }
    }

    /**
     * 종목편집 drops a code and its 관심그룹 switches group: the group left keeps what was saved. The stock screen's 관심
     * then lists the groups with those counts, offering 삭제 in the group that held the stock at sign-on; a group tapped
     * takes the stock shown and the open list counts it and offers its 삭제; 삭제 takes the code out and the open list
     * offers 추가 again.
     */
    @Test
    public void theStockScreensInterestButtonPutsItsCodeIntoTheGroupTapped() throws Exception {
        String user = returningPhone("00\t관심그룹1\t000020,000030", "01\t관심그룹2\t000010", "02\t관심그룹3\t005930");
        activity.changeView(500);
        waitFor(() -> form("AI050000") != null && codes(list(form("AI050000"))).equals(Arrays.asList("000020", "000030")));
        tap(form("AI050000").getObject("btEditCode"));
        waitFor(() -> form("AI050030") != null && ((axBaseObject) form("AI050030").getObject("gxCode")).getValidRowCount() == 2);
        axView edit = form("AI050030");
        tapRow(edit.getObject("gxCode"), 0, 0.05f);
        tap(edit.getObject("btDelete"));
        tap(edit.getObject("btGroup"));
        waitFor(() -> form("AI050020") != null && groupRows(form("AI050020").getObject("grGroupList")) == 3);
        tapRow(form("AI050020").getObject("grGroupList"), 1, 0.5f);
        waitFor(() -> app.server.store.groups(user).get("00\t관심그룹1").equals(Arrays.asList("000030")) && form("AI050020") == null);
        tap(edit.getObject("btClose"));

        activity.changeView(400);
        waitFor(() -> form("AI040000") != null && "005930".equals(((AxCodeFlip) form("AI040000").getObject("ctCode")).lu_getCurrentCode()));
        tap(form("AI040000").getObject("btInterest"));
        waitFor(() -> form("AI050020") != null && groupRows(form("AI050020").getObject("grGroupList")) == 3);
        Object groups = form("AI050020").getObject("grGroupList");
        assertEquals("관심그룹1 (1/30)", ((axBaseObject) groups).getItemData(0, 0));
        assertEquals("추가", ((axBaseObject) groups).getItemData(0, 1));
        assertEquals("삭제", ((axBaseObject) groups).getItemData(2, 1));
        tapRow(groups, 0, 0.5f);
        waitFor(() -> app.server.store.groups(user).get("00\t관심그룹1").equals(Arrays.asList("000030", "005930"))
                && "관심종목으로 등록되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "관심그룹1 (2/30)".equals(((axBaseObject) groups).getItemData(0, 0)) && "삭제".equals(((axBaseObject) groups).getItemData(0, 1)));
        assertEquals(groups, form("AI050020").getObject("grGroupList"));
        tapRow(groups, 0, 0.5f);
        waitFor(() -> app.server.store.groups(user).get("00\t관심그룹1").equals(Arrays.asList("000030"))
                && "관심종목에서 삭제되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "관심그룹1 (1/30)".equals(((axBaseObject) groups).getItemData(0, 0)) && "추가".equals(((axBaseObject) groups).getItemData(0, 1)));
        assertEquals(groups, form("AI050020").getObject("grGroupList"));
    }

    /** Codes put into two groups by the stock screen's 관심: 종목편집 switched to the first group shows its codes, and 저장 keeps them. */
    @Test
    public void theCodeEditsGroupSwitchShowsTheCodesTheGroupHolds() throws Exception {
        String user = returningPhone("00\t관심그룹1\t000010", "01\t관심그룹2", "02\t관심그룹3");
        waitFor(() -> rows(list(form("AI020000"))) == 3);
        activity.changeView(400);
        waitFor(() -> form("AI040000") != null && "005930".equals(((AxCodeFlip) form("AI040000").getObject("ctCode")).lu_getCurrentCode()));
        tap(form("AI040000").getObject("btInterest"));
        waitFor(() -> form("AI050020") != null && groupRows(form("AI050020").getObject("grGroupList")) == 3);
        Object groups = form("AI050020").getObject("grGroupList");
        for (int group = 0; group < 2; group++) {
            int row = group;
            tapRow(groups, row, 0.5f);
            waitFor(() -> "삭제".equals(((axBaseObject) groups).getItemData(row, 1)));
        }
        tap(form("AI050020").getObject("btClose"));
        activity.changeView(500);
        waitFor(() -> form("AI050000") != null && codes(list(form("AI050000"))).equals(Arrays.asList("005930")));
        tap(form("AI050000").getObject("btEditCode"));
        waitFor(() -> form("AI050030") != null && ((axBaseObject) form("AI050030").getObject("gxCode")).getValidRowCount() == 1);
        axView edit = form("AI050030");
        tap(edit.getObject("btGroup"));
        waitFor(() -> form("AI050020") != null && groupRows(form("AI050020").getObject("grGroupList")) == 3);
        tapRow(form("AI050020").getObject("grGroupList"), 0, 0.5f);
        Object grid = edit.getObject("gxCode");
        waitFor(() -> ((axBaseObject) grid).getValidRowCount() == 2 && "000010".equals(((axBaseObject) grid).getItemData(0, 2))
                && "005930".equals(((axBaseObject) grid).getItemData(1, 2)));
        tap(edit.getObject("btSave"));
        waitFor(() -> codes(list(form("AI050000"))).equals(Arrays.asList("000010", "005930")));
        assertEquals(Arrays.asList("000010", "005930"), app.server.store.groups(user).get("00\t관심그룹1"));
    }

    /** 종목추가's list after a tab: above 닫기, and the shown tabs, edit, 음성 and 추가 all above it, none under it. */
    private static Rect listClear(axView add) {
        AppStartRun.pace();
        Rect list = place(add.getObject("gxSearch"));
        assertTrue(list.bottom <= place(add.getObject("btClose")).top);
        for (String name : new String[] {"tabType", "tabSubType", "etSearch", "btVoice", "btAdd"}) {
            assertTrue(name, !((axBaseObject) add.getObject(name)).getView().isShown() || place(add.getObject(name)).bottom <= list.top);
        }
        return list;
    }

    /** Where an object lies on the screen. */
    private static Rect place(Object object) {
        View view = ((axBaseObject) object).getView();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** An object under a tap-only button shows: it lies in the button's box, and the button, drawn, paints nothing opaque. */
    private static boolean showsUnder(Object under, Object button) {
        View view = ((axBaseObject) button).getView();
        boolean[] painted = {false};
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                painted[0] |= Color.alpha(paint.getColor()) > 0;
            }
        });
        Rect at = place(under);
        return ((axBaseObject) under).getView().isShown() && place(button).contains(at.centerX(), at.centerY()) && !painted[0];
    }

    private static void collect(View view, List<View> rows) {
        if (view instanceof InterestSiseItem) rows.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), rows);
    }

    /** The rows of a group list. */
    private static int groupRows(Object grid) {
        return ((List<?>) field(grid, "m_arrRowMain")).size();
    }

    /** Code search opens on stocks; 최근 lists the history; a spoken name finds its row; a tapped row goes into the history and on to the stock screen. */
    @Test
    public void codeSearchPicksTheSpokenCodeIntoTheHistoryAndTheStockScreen() throws Exception {
        launch();
        activity.changeView(510);
        waitFor(() -> form("AI051000") != null);
        axView search = form("AI051000");
        Object found = search.getObject("gxSearchedList");
        assertEquals(2, ((axTab) search.getObject("tabGubn")).lu_getid());
        assertEquals(43, ((axBaseObject) found).getValidRowCount());
        tapTab(search.getObject("tabGubn"), 0);
        waitFor(() -> ((axBaseObject) found).getValidRowCount() == 3 && "005930".equals(((axBaseObject) found).getItemData(0, 0)));
        tapTab(search.getObject("tabGubn"), 1);

        tap(search.getObject("btVoice"));
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("다라전자 코스피"))));
        waitFor(() -> "다라전자".equals(((axBaseObject) search.getObject("etSearchedText")).getData())
                && ((axBaseObject) found).getValidRowCount() == 1);

        tapRow(found, 0, 0.5f);
        waitFor(() -> AppStartRun.currentScreen(activity) == 400
                && "000020".equals(((AxCodeFlip) form("AI040000").getObject("ctCode")).lu_getCurrentCode()));
        assertEquals("000020", ((CodeInfo) MainActivity.getMainInterface().getHistroyList(8).get(0)).strCode);
        assertEquals("1/000020/0", MainActivity.getMainInterface().getPushData("CODE_FLIP_DATA"));
    }

    /** The quote rows' footer of a home or interest list (add and edit buttons). */
    private static InterestFooterView footer(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ListItemInfo && ((ListItemInfo) item).getView() instanceof InterestFooterView) {
                return (InterestFooterView) ((ListItemInfo) item).getView();
            }
        }
        return null;
    }

    private static void tapTab(Object tab, int index) throws InterruptedException {
        View view = ((axBaseObject) tab).getView();
        int count = ((String) field(field(tab, "m_Prop"), "m_data")).split(",").length;
        AppStartRun.tap((AxisForm) tab, view, view.getWidth() * (index + 0.5f) / count, view.getHeight() / 2f);
    }

    /** A tap on a grid's row, at that share of its width. */
    private static void tapRow(Object grid, int row, float across) throws InterruptedException {
        View view = (View) ((List<?>) field(grid, "m_arrRowMain")).get(row);
        AppStartRun.tap((AxisForm) grid, view, view.getWidth() * across, view.getHeight() / 2f);
    }

    private static void tap(Object object) throws InterruptedException {
        AppStartRun.tap((AxisForm) object);
    }

    /** The form of that name on screen or in a popup. */
    private axView form(String name) {
        return app.formNamed(name);
    }

    private static ListView list(axView form) {
        return AppStartRun.list(form.getView2());
    }

    /** The codes of a home or interest list's quote rows. */
    private static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<>();
        android.widget.ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ListItemInfo && ((ListItemInfo) item).type == ListItemInfo.ItemType.Sise) {
                codes.add(((ListItemInfo) item).getData()[1]);
            }
        }
        return codes;
    }

    private static int rows(ListView list) {
        return codes(list).size();
    }

    private static Object field(Object owner, String name) {
        return StartFixture.field(owner, name);
    }
}
