package kr.co.cyvero.aichart.main;

import static kr.co.cyvero.aichart.main.AppStartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import axis.anytime.push.AxisPush;
import axis.core.view.axView;
import axis.custom.StartFixture;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxCodeFlip;
import axis.form.define.AxisForm;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axLabel;
import axis.form.objects.base.axBaseObject;
import kr.co.cyvero.aichart.common.axProgressDialog;
import kr.co.cyvero.aichart.external.anytime.AxisServiceAlarm;
import kr.co.cyvero.aichart.external.anytime.ReceiverEX;
import server.Market;
import server.Store;

/** The member's jobs from the start: push popup, the push screen's registration and link, exit, notice, news detail and body, withdrawal, alarms, settings, push token, the poll's popup of what is new. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MemberAndPushJobsTest {

    @Rule
    public final StartFixture app = new StartFixture();
    private MainActivity activity;

    private void start() throws Exception {
        activity = app.launch();
    }

    @Test
    public void pushPopupOpensItsStock() throws Exception {
        start();
        // another stock seen before through a received alarm's 종목보기 in the app
        app.message("msgGubn", "100", "code", "000030", "context", "가격 도달", "time", "090000");
        app.tap("btMenu");
        app.tap("btAlarmRecv");
        waitFor("the alarm row", () -> alarmList() != null && alarmList().getCount() == 1);
        AppStartRun.tap((View) ReflectionHelpers.getField(alarmList().getChildAt(0), "m_pNameLayout"));
        app.tap("btView");
        waitFor("the stock screen of 000030", () -> "000030".equals(((AxCodeFlip) mainForm("ctCode").getObject("ctCode")).lu_getCurrentCode()));
        app.tap("btHome");
        waitFor("home", () -> AppStartRun.currentScreen(activity) == 200);
        String key = app.message("msgGubn", "100", "code", "000020", "context", "가격 도달", "time", "093015");
        // the push's popup opens in the transparent PushActivity (a push on a phone's home screen)
        PushActivity push = AppStartRun.start(PushActivity.class, new Intent().putExtra("msgSkey", key)).get();
        waitFor("the push popup", () -> dialogForm("btView") != null);
        assertEquals("000020", ((axLabel) dialogForm("btView").getObject("lbCode")).lu_gettext());
        long spinners = spinnersShown();
        tap(dialogForm("btView"), "btView");
        activity.onNewIntent(shadowOf(push).getNextStartedActivity());
        // the stock screen opens with the pushed code shown, the newest of the history its code list reads
        waitFor("the stock screen of the pushed code", () -> AppStartRun.currentScreen(activity) == 400
                && activity.getHistoryList().getHistory(0, true).startsWith("000020")
                && "000020".equals(((AxCodeFlip) mainForm("ctCode").getObject("ctCode")).lu_getCurrentCode()));
        // while it waits for its quotes the app shows its spinner: the app's wizard still tells the app, not the push screen
        assertTrue(spinnersShown() > spinners);
    }

    @Test
    public void appOpenedByAPushShowsItsPopup() throws Exception {
        start();
        String key = app.message("msgGubn", "100", "code", "000020", "context", "가격 도달", "time", "093015");
        AppStartRun.end();
        // the push opens the app again, on a phone that gives its device ID
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        activity = app.activity = AppStartRun.launchToHome(new Intent().putExtra("msg", key));
        waitFor("the push popup", () -> dialogForm("btView") != null);
        assertEquals("000020", ((axLabel) dialogForm("btView").getObject("lbCode")).lu_gettext());
    }

    @Test
    public void receivedAlarmsPushPopupOpensItsStock() throws Exception {
        start();
        app.message("msgGubn", "100", "code", "000020", "context", "가격 도달", "time", "093015");
        app.tap("btMenu");
        app.tap("btAlarmRecv");
        waitFor("the alarm row", () -> alarmList() != null && alarmList().getCount() == 1);
        // the row's name opens the push's popup in the app
        AppStartRun.tap((View) ReflectionHelpers.getField(alarmList().getChildAt(0), "m_pNameLayout"));
        waitFor("the push popup", () -> dialogForm("btView") != null);
        tap(dialogForm("btView"), "btView");
        waitFor("the stock screen of the pushed code, not the history's newest", () -> AppStartRun.currentScreen(activity) == 400
                && "000020".equals(((AxCodeFlip) mainForm("ctCode").getObject("ctCode")).lu_getCurrentCode()));
    }

    @Test
    public void priceNotificationTappedOpensTheChartOfItsCode() throws Exception {
        start();
        // a chart seen before, of another code
        app.tap("btChart");
        waitFor("the chart screen", () -> mainForm("AIChart") != null);
        ((axEdit) mainForm("etCode").getObject("etCode")).setData("000030", true);
        app.tap("btSearch");
        waitFor("the chart of 000030", () -> "000030".equals(chartCode()));
        app.tap("btHome");
        waitFor("home", () -> AppStartRun.currentScreen(activity) == 200);
        // a price alarm while the app is not in front: the push becomes the app's notification, tapped
        String key = app.message("msgGubn", "100", "code", "000020", "context", "가격 도달", "curr", "1000", "time", "093015");
        AxisPush.sharedAxisPush().release();
        activity.sendBroadcast(new Intent(ReceiverEX.PUSH_RECEIVE_ACTION).setClassName(activity, ReceiverEX.class.getName())
                .putExtra("msgType", "1").putExtra("msg", "가격 도달").putExtra("msgSkey", key));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(notifications).getNotification(1111) != null);
        activity.onNewIntent(shadowOf(shadowOf(notifications).getNotification(1111).contentIntent).getSavedIntent());
        waitFor("the chart of the pushed code", () -> AppStartRun.currentScreen(activity) == 300 && "000020".equals(chartCode()));
    }

    @Test
    public void priceAlarmWithTheAppInFrontAfterAPushScreenClosedIsTheAppsPopup() throws Exception {
        start();
        String key = app.message("msgGubn", "100", "code", "000030", "context", "가격 도달", "time", "090000");
        ActivityController<PushActivity> push = AppStartRun.start(PushActivity.class, new Intent().putExtra("msgSkey", key));
        waitFor("the push popup", () -> dialogForm("btClose") != null);
        tap(dialogForm("btClose"), "btClose");
        push.pause().stop().destroy();
        // a price alarm with the app in front: the app's popup
        key = app.message("msgGubn", "100", "code", "000020", "context", "가격 도달", "time", "093015");
        activity.sendBroadcast(new Intent(ReceiverEX.PUSH_RECEIVE_ACTION).setClassName(activity, ReceiverEX.class.getName())
                .putExtra("msgType", "1").putExtra("msgSkey", key));
        waitFor("the app's popup of the alarm", () -> AppStartRun.popupCodes().contains("000020"));
    }

    @Test
    public void priceAlarmAfterThePushServerEndedTheLineIsTheAppsPopup() throws Exception {
        start();
        // the push server ends the line on the first alarm's detail request, unanswered
        app.server.settings.setProperty("anytime.drop", "S");
        String key = app.message("msgGubn", "100", "code", "000030", "context", "가격 도달", "time", "090000");
        activity.sendBroadcast(new Intent(ReceiverEX.PUSH_RECEIVE_ACTION).setClassName(activity, ReceiverEX.class.getName())
                .putExtra("msgType", "1").putExtra("msgSkey", key));
        waitFor("the push server to end the line", () -> !app.server.settings.containsKey("anytime.drop"));
        waitFor("the app to see the line end", () -> !AxisPush.sharedAxisPush().isConnected());
        // the next alarm's detail goes on a new line
        key = app.message("msgGubn", "100", "code", "000020", "context", "가격 도달", "time", "093015");
        activity.sendBroadcast(new Intent(ReceiverEX.PUSH_RECEIVE_ACTION).setClassName(activity, ReceiverEX.class.getName())
                .putExtra("msgType", "1").putExtra("msgSkey", key));
        waitFor("the app's popup of the alarm", () -> AppStartRun.popupCodes().contains("000020"));
    }

    @Test
    public void appThePushScreenStartedClosesItsAlarmPopup() throws Exception {
        start();
        activity.onBackPressed();
        waitFor("the exit form", () -> mainForm("btExit") != null);
        tap(mainForm("btExit"), "btExit");
        String key = app.message("msgGubn", "100", "code", "000020", "context", "가격 도달", "time", "093015");
        ActivityController<PushActivity> push = AppStartRun.start(PushActivity.class, new Intent().putExtra("msgSkey", key));
        waitFor("the push popup", () -> dialogForm("btView") != null);
        tap(dialogForm("btView"), "btView");
        // the app, not running, starts from the push screen's 종목보기 while the push screen lives
        activity = app.activity = AppStartRun.start(MainActivity.class, shadowOf(push.get()).getNextStartedActivity()).get();
        waitFor("the stock screen", () -> AppStartRun.currentScreen(activity) == 400);
        push.pause().stop().destroy();
        // in that app a price alarm with the app in front is its popup, which 닫기 closes
        activity.sendBroadcast(new Intent(ReceiverEX.PUSH_RECEIVE_ACTION).setClassName(activity, ReceiverEX.class.getName())
                .putExtra("msgType", "1").putExtra("msgSkey", key));
        waitFor("the alarm's popup", () -> dialogForm("btClose") != null);
        tap(dialogForm("btClose"), "btClose");
        waitFor("닫기 closes the popup", () -> dialogForm("btClose") == null);
        // the received alarm's popup: 종목보기 opens the stock screen and closes the popup
        app.tap("btMenu");
        app.tap("btAlarmRecv");
        waitFor("the alarm row", () -> alarmList() != null && alarmList().getCount() == 1);
        AppStartRun.tap((View) ReflectionHelpers.getField(alarmList().getChildAt(0), "m_pNameLayout"));
        waitFor("the alarm's popup", () -> dialogForm("btView") != null);
        tap(dialogForm("btView"), "btView");
        activity.onNewIntent(shadowOf(push.get()).getNextStartedActivity());
        waitFor("the stock screen, the popup closed", () -> AppStartRun.currentScreen(activity) == 400 && dialogForm("btView") == null);
    }

    private String chartCode() {
        axView chart = mainForm("AIChart");
        return chart == null ? null : (String) ReflectionHelpers.getField(chart.getObject("AIChart"), "m_strRtsCode");
    }

    @Test
    public void pushScreenRegistersTheSignedOnMemberAndItsLinkCarriesTheNumber() throws Exception {
        start();
        Store.User user = app.server.store.user(activity.getDeviceUUID());
        user.pushUserId = "";
        String key = app.message("msgGubn", "400", "title", "이벤트 안내", "context", "새 이벤트", "linkUrl", "https://link.test/event?ver=");
        // PushActivity as the system starts it registers with the push server before it asks for the message
        AppStartRun.start(PushActivity.class, new Intent().putExtra("msgSkey", key));
        waitFor("the link popup", () -> dialogForm("lbContext") != null);
        assertEquals(user.userNo, user.pushUserId);
        shadowOf(activity).clearNextStartedActivities();
        tap(dialogForm("btView"), "btView");
        activity.onNewIntent(shadowOf(activity).getNextStartedActivity()); // the push screen hands the link to the app
        assertEquals("https://link.test/event?ver=" + user.userNo, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushScreenWithoutASearchKeyEndsAndLetsTheScreenSleep() throws Exception {
        ReflectionHelpers.setStaticField(PushActivity.class, "sCpuWakeLock", null);
        PushActivity push = AppStartRun.start(PushActivity.class, new Intent()).get();
        assertTrue(push.isFinishing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void offsetPushPopupLetsTheScreenSleepOnceClosedAndWhenTheAppEnds() throws Exception {
        start();
        Intent offset = new Intent().putExtra("sanggyeData", "한결전자 10주").putExtra("sanggyeRate", "1.5%")
                .putExtra("sanggyetoalRate", "2.0%").putExtra("sanggyeSize", "1");
        activity.onNewIntent(offset);
        waitFor("the offset popup", () -> dialogForm("lbTotalRate") != null);
        assertTrue("the popup wakes the screen", ShadowPowerManager.getLatestWakeLock().isHeld());
        tap(dialogForm("lbTotalRate"), "btOk");
        waitFor("확인 closes the popup", () -> dialogForm("lbTotalRate") == null);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // the app ends while the popup shows
        activity.onNewIntent(offset);
        waitFor("the offset popup again", () -> dialogForm("lbTotalRate") != null);
        AppStartRun.end();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void exitFormCancelClosesItAndBackGoesToTheScreenBefore() throws Exception {
        start();
        activity.onBackPressed();
        waitFor("the exit form", () -> mainForm("btExit") != null);
        tap(mainForm("btCancel"), "btCancel");
        waitFor("the exit form closed", () -> mainForm("btExit") == null);
        app.tap("btMenu");
        waitFor("the menu", () -> AppStartRun.currentScreen(activity) == 100);
        activity.onBackPressed();
        waitFor("back on the home", () -> AppStartRun.currentScreen(activity) == 200);
        activity.onBackPressed();
        waitFor("the exit form again", () -> mainForm("btExit") != null);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a second exit dialog", dialog instanceof AlertDialog && "종료하시겠습니까?".equals(shadowOf((AlertDialog) dialog).getTitle()));
        }
    }

    @Test
    public void startNoticeShowsItsTextAndLink() throws Exception {
        File notices = new File("target/notice-test/notices.txt");
        notices.getParentFile().mkdirs();
        Files.write(notices.toPath(), "00000003\t20261220090000\tP\t새 기능 안내\thttps://notice.test/3\n".getBytes(StandardCharsets.UTF_8));
        app.server.settings.setProperty("notices", notices.getPath());
        start();
        waitFor("the notice popup", () -> dialogForm("wbNotice") != null);
        axView notice = dialogForm("wbNotice");
        assertEquals("새 기능 안내", ((axLabel) notice.getObject("lbNotice")).lu_gettext());
        assertEquals("https://notice.test/3", shadowOf((WebView) ((axBaseObject) notice.getObject("wbNotice")).getView()).getLastLoadedUrl());
    }

    @Test
    public void stockNewsTabsReplaceTheListAndARowShowsItsTitleAndBody() throws Exception {
        start();
        activity.setPushData("CODE_FLIP_DATA", "1/000010/0"); // a list hands its stock to the stock screen
        activity.changeView(400);
        waitFor("news rows", () -> newsList() != null && newsList().getCount() > 0);
        int news = newsList().getCount();
        tapTab(2); // 정보노트
        waitFor("the info notes alone", () -> newsList().getCount() > 0 && rowsAre(ListItemInfo.ItemType.InfoNote));
        tapTab(1);
        waitFor("the news again, not piled on", () -> newsList().getCount() == news && rowsAre(ListItemInfo.ItemType.News));
        View row = newsList().getAdapter().getView(0, null, newsList());
        newsList().performItemClick(row, 0, 0);
        waitFor("the news detail with its title", () -> dialogForm("opBody") != null
                && "장 시작 동향".equals(((axLabel) dialogForm("opBody").getObject("lbHead")).lu_gettext().trim()));
        // the long body wraps in lines within its box: the suite's graphics lays any text out as one line, so its view's settings tell
        View box = ((AxisForm) dialogForm("opBody").getObject("opBody")).getView();
        TextView body = (TextView) ((ViewGroup) box).getChildAt(0);
        String text = body.getText().toString();
        assertTrue(text.startsWith("오늘 시장은 보합으로 출발했습니다.") && text.trim().endsWith("마감 시각까지 지켜볼 필요가 있습니다."));
        assertTrue("the body wraps in lines in its box", body.getMaxLines() > 1 && body.getLayout().getWidth() <= body.getWidth());
        // it is not edited: keys typed after a tap on it leave it as it was
        AppStartRun.typeDigits(box, "12");
        assertEquals(text, body.getText().toString());
        assertTrue(AppStartRun.opaqueAndWhole(dialogForm("opBody")));
        // an info note's and a disclosure's detail are whole in their window too
        for (String[] detail : new String[][] {{"2", "AI170100", "InfoNote"}, {"3", "AI170500", "News"}}) {
            tap(dialogForm("opBody"), "btClose");
            waitFor("the detail closes", () -> dialogForm("opBody") == null);
            tapTab(Integer.parseInt(detail[0]));
            waitFor("the rows of tab " + detail[0], () -> newsList().getCount() > 0 && rowsAre(ListItemInfo.ItemType.valueOf(detail[2])));
            newsList().performItemClick(newsList().getAdapter().getView(0, null, newsList()), 0, 0);
            waitFor("the detail " + detail[1], () -> dialogForm("opBody") != null && detail[1].equals(dialogForm("opBody").getFormName()));
            assertTrue(AppStartRun.opaqueAndWhole(dialogForm("opBody")));
            // its body is text in lines too, not to be edited
            assertFalse(((ViewGroup) ((AxisForm) dialogForm("opBody").getObject("opBody")).getView()).getChildAt(0).isFocusable());
        }
    }

    @Test
    public void withdrawalIsToldOnTheNextStartAndThePhoneJoinsAgain() throws Exception {
        start();
        String uuid = activity.getDeviceUUID();
        activity.changeView(1620);
        waitFor("the withdrawal screen", () -> mainForm("btWithdraw") != null && mainForm("btWithdraw").getFormName().equals("AI162000"));
        tap(mainForm("btWithdraw"), "btWithdraw");
        waitFor("the app closes", () -> activity.isFinishing());
        assertTrue(app.server.store.user(uuid).withdrawn);

        // the next start: the device-key check answers 'B' with the date, the withdrawn screen shows
        MainActivity next = AppStartRun.start(MainActivity.class, null).get();
        waitFor("the withdrawn screen", () -> form(next, "btRejoin") != null);
        assertEquals("탈퇴일 " + app.server.store.user(uuid).withdrawDate, ((axLabel) form(next, "lbDate").getObject("lbDate")).lu_gettext());
        activity = next;
        tap(mainForm("btRejoin"), "btRejoin");
        // 재가입: a start after it goes through the terms and the same phone joins as a new member
        activity = app.launch();
        assertEquals(200, AppStartRun.currentScreen(activity));
        assertFalse(app.server.store.user(activity.getDeviceUUID()).withdrawn);
    }

    @Test
    public void receivedAlarmIsDeleted() throws Exception {
        start();
        app.message("msgGubn", "300", "title", "점검 안내", "date", "20261220", "time", "0930");
        String uuid = activity.getDeviceUUID();
        activity.changeView(810);
        waitFor("the alarm row", () -> alarmList() != null && alarmList().getCount() == 1);
        // the row's ✕ button
        AppStartRun.tap((AxisForm) ReflectionHelpers.getField(alarmList().getChildAt(0), "m_btDel"));
        waitFor("the alarm deleted", () -> app.server.store.messages(uuid).isEmpty() && alarmList().getCount() == 0);
    }

    @Test
    public void settingsAreStoredAndAppliedOnTheNextStart() throws Exception {
        start();
        activity.changeView(1600);
        waitFor("the settings", () -> mainForm("ckAlwaysOn") != null);
        boolean alwaysOn = checked("ckAlwaysOn"), alarms = checked("ckAlarmRecv");
        assertEquals(alwaysOn, (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        tap(mainForm("ckAlwaysOn"), "ckAlwaysOn");
        tap(mainForm("ckAlarmRecv"), "ckAlarmRecv");
        assertEquals(!alwaysOn, (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // left by the home's exit form (종료), the next start applies and shows what was stored
        activity.changeView(200);
        waitFor("home", () -> AppStartRun.currentScreen(activity) == 200);
        activity.onBackPressed();
        waitFor("the exit form", () -> mainForm("btExit") != null);
        tap(mainForm("btExit"), "btExit");
        waitFor("the app closes", () -> activity.isFinishing());
        activity = app.launch();
        assertEquals(!alwaysOn, (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        activity.changeView(1600);
        waitFor("the settings as stored", () -> AppStartRun.currentScreen(activity) == 1600 && mainForm("ckAlwaysOn") != null
                && checked("ckAlwaysOn") != alwaysOn && checked("ckAlarmRecv") != alarms);
    }

    @Test
    public void pushTokenAndAlarmReceiveReachTheServer() throws Exception {
        start();
        Store.User user = app.server.store.user(activity.getDeviceUUID());
        // the token the start got from Firebase registers with the push server
        waitFor("the token registered", () -> !user.pushRegId.isEmpty() && user.pushRegId.equals(AxisPush.sharedAxisPush().getRegistrationID()));
        activity.changeView(1600);
        waitFor("the settings", () -> mainForm("ckAlarmRecv") != null);
        String turned = checked("ckAlarmRecv") ? "N" : "Y";
        tap(mainForm("ckAlarmRecv"), "ckAlarmRecv");
        waitFor("the alarm receive setting at the server", () -> turned.equals(user.pushReceive));
    }

    @Test
    public void pollWithTheAppInFrontShowsTheDaysNewMessages() throws Exception {
        // a phone whose clock is in the poll's hours (08-20)
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        try {
            start();
            // the start booked the poll; the app is in front when it goes off
            ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
            waitFor("the poll booked", () -> alarms.peekNextScheduledAlarm() != null);
            ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
            front.topActivity = activity.getComponentName();
            shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(front));
            String today = LocalDate.now().format(Market.DAY);
            app.message("msgGubn", "100", "code", "000020", "context", "가격 도달", "date", today, "time", "093015");
            app.message("msgGubn", "100", "code", "000030", "context", "가격 도달", "date", today, "time", "094500");
            shadowOf(activity.getApplication()).clearNextStartedActivities();
            // the system makes a receiver for each broadcast (the one the sandbox made before the test reads the clock of then)
            new AxisServiceAlarm().onReceive(activity.getApplication(), shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
            waitFor("the poll hands its rows to the app", () -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
            activity.onNewIntent(shadowOf(activity.getApplication()).getNextStartedActivity());
            waitFor("a popup of each of the day's messages", () -> AppStartRun.popupCodes().equals(new HashSet<>(Arrays.asList("000020", "000030"))));
            // the next poll finds nothing new since the popups asked each one: it hands the app nothing, so no popup shows
            int since = ShadowLog.getLogs().size();
            new AxisServiceAlarm().onReceive(activity.getApplication(), shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
            waitFor("the next poll's day list handled, its link closed", () -> ShadowLog.getLogs().stream().skip(since).map(log -> log.msg)
                    .collect(Collectors.joining("\n")).matches("(?s).*@@ onAnyTimePushDayList.*AxisAnyTimeSocket-close.*"));
            assertNull(shadowOf(activity.getApplication()).peekNextStartedActivity());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private boolean checked(String check) {
        return ((axCheck) mainForm(check).getObject(check)).lu_getchecked();
    }

    /** A finger on the n-th of the stock screen's three list tabs. */
    private void tapTab(int n) throws InterruptedException {
        AxisForm tabs = (AxisForm) mainForm("tabList").getObject("tabList");
        AppStartRun.tap(tabs, tabs.getView(), tabs.getView().getWidth() * (n - 0.5f) / 3, tabs.getView().getHeight() / 2f);
    }

    private ListView newsList() {
        axView form = mainForm("boxListRect");
        return form == null ? null : AppStartRun.list((View) ((axBaseObject) form.getObject("boxListRect")).getView().getParent());
    }

    private boolean rowsAre(ListItemInfo.ItemType type) {
        for (int i = 0; i < newsList().getCount(); i++) {
            if (((ListItemInfo) newsList().getItemAtPosition(i)).type != type) {
                return false;
            }
        }
        return true;
    }

    private ListView alarmList() {
        axView form = mainForm("ctList");
        return form == null ? null : AppStartRun.list(((AxisForm) form.getObject("ctList")).getView());
    }

    private axView mainForm(String object) {
        return form(activity, object);
    }

    private static axView form(MainActivity main, String object) {
        return AppStartRun.form(main, object);
    }

    private static long spinnersShown() {
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof axProgressDialog).count();
    }

    private static axView dialogForm(String object) {
        return AppStartRun.popup(object);
    }

    private static void tap(axView form, String object) throws InterruptedException {
        AppStartRun.tap((AxisForm) form.getObject(object));
    }

    @Test
    public void linkMessageWithTheAppInFrontOpensItsLinkFilled() throws Exception {
        // a phone whose clock is in the poll's hours, so the start polls the day's messages, on a line that holds the
        // answers of that poll and of a message's detail a moment
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        app.server.settings.setProperty("anytime.hold", "lS");
        try {
            start();
            waitFor("the start's day poll", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("@@ onAnyTimeSend nType==5")));
            // the push comes while the day poll waits for its answer
            String key = app.message("msgGubn", "400", "title", "이벤트 안내", "context", "새 이벤트", "linkUrl", "https://link.test/event?ver=&phno=");
            activity.sendBroadcast(new Intent(ReceiverEX.PUSH_RECEIVE_ACTION).setClassName(activity, ReceiverEX.class.getName())
                    .putExtra("msgType", "1").putExtra("msgSkey", key));
            waitFor("the app's link popup", () -> dialogForm("lbTitle") != null);
        } finally {
            TimeZone.setDefault(zone);
        }
        shadowOf(activity).clearNextStartedActivities();
        tap(dialogForm("btView"), "btView");
        // phno= is the phone the start typed on the terms screen
        assertEquals("https://link.test/event?ver=" + app.server.store.user(activity.getDeviceUUID()).userNo + "&phno=01012345678",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
