/*
 * Routes numbered requests from the main screen to device features. OnRecv switches on a type code
 * to start voice search, hand a voice result to the edit that asked for it, launch
 * LandVideoActivity, show a notification, or clear or increment the push badge. Voice search takes
 * two calls: type 1 stores the target axEdit and starts the recognizer, and a later type 3 call
 * writes the recognized text into that stored edit. Notifications, badges, background work and
 * onAnyTimeSend are all passed to the one AxisAnyTime built in the constructor, and free() drops
 * it along with the context and the stored edit.
 */
package kr.co.cyvero.aichart.external;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import axis.form.objects.axEdit;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.external.anytime.AxisAnyTime;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface;
import kr.co.cyvero.aichart.main.MainInterface.piAxisExternal;
import kr.co.cyvero.aichart.main.MainInterface.piAxisMain;

public class External implements piAxisExternal {

    private Context m_pContext = null;
    private piAxisMain m_pMainInterface = null;
    private AxisAnyTime m_pAnyTime = null;
    /**
     * Edit that started the last voice search; type 3 results are written into it, and it stays
     * set until the next search or free().
     */
    private axEdit m_pEditSearched = null;

    public External(Context pContext, piAxisMain pInterface) {
        this.m_pContext = pContext;
        this.m_pMainInterface = pInterface;
        // The AxisAnyTime gets the Activity from the static main interface's getData(40), not from
        // the pInterface argument, along with the sender id and this package's main activity class
        // names.
        m_pAnyTime = new AxisAnyTime((Activity) MainActivity.getMainInterface().getData(40), null, MainInterface.SENDER_ID_REAL, "kr.co.cyvero.aichart", "kr.co.cyvero.aichart.main.MainActivity");
    }

    private void onPushBadgeAdd() { ////// 갯수를 추가한다.
        if (m_pAnyTime != null) {
            m_pAnyTime.onPushBadgeAdd();
        }
    }

    private void onPushBadgeClear() { ///// 해당 뱃지 개수를 클리어한다.
        if (m_pAnyTime != null) {
            m_pAnyTime.onPushBadgeClear();
        }
    }

    /**
     * Expects obj to be an ArrayList holding the video URL String at index 0, the image URL String
     * at index 1 and the live Boolean at index 2; any other shape fails with a cast or index
     * exception.
     */
    private void playVideo(Object obj) {
        ArrayList<Object> list = (ArrayList<Object>) obj;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("kr.co.cyvero.aichart", "kr.co.cyvero.aichart.external.LandVideoActivity");
        // CLEAR_TOP with SINGLE_TOP reuses a running LandVideoActivity instead of stacking a
        // second one, and NO_HISTORY drops it from the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra(LandVideoActivity.VIDEO_URL, (String) list.get(0));
        intent.putExtra(LandVideoActivity.IMAGE_URL, (String) list.get(1));
        intent.putExtra(LandVideoActivity.LIVE, (Boolean) list.get(2));
        ((Activity) m_pMainInterface.getData(40)).startActivity(intent);
    }

    private void showNotification(String title) {
        if (m_pAnyTime != null) {
            m_pAnyTime.showNotification(title, null);
        }
    }

    /**
     * The edit is stored before the recognizer starts, because the text only arrives later through
     * OnRecv type 3; request code 1 tags the result for the activity that receives it.
     */
    private void showVoiceSearch(axEdit edit) { ///// 음성검색을 한다.
        // 호출하면 음성 인식이 곧바로 실행되도록 한다.
        m_pEditSearched = edit;
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "종목 음성검색");
            ((Activity) m_pMainInterface.getData(40)).startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            axLog.d("External", "@@ showVoiceSearch exception : " + e.getMessage());
            // 음성 인식 앱을 찾을 수 없으면 안내 메시지를 띄운다.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // The toast appears only when no activity at all resolves the recognizer intent;
            // otherwise the failure is just logged.
            List<ResolveInfo> list = m_pContext.getPackageManager().queryIntentActivities(intent, 0);
            if (list.size() == 0) { ///// 안내 메시지 띄우기
                m_pMainInterface.makeToast("구글 음성검색이 [사용안함]으로 설정되어 있습니다. [사용]으로 변경 후 다시 이용해주세요.");
            }
        }
    }

    @Override
    public int OnRecv(int nType, Object obj) {
        axLog.d("External", "OnRecv nType===" + nType);
        switch (nType) {
            case 1: // 음성 검색 실행
                if (m_pMainInterface.checkVoicePermission()) {
                    showVoiceSearch((axEdit) obj);
                } else {
                    m_pMainInterface.reqVoicePermission();
                }
                break;
            case 2:
                return 1;
            case 3: // 음성검색 결과가 되돌아온다.
                // A result that arrives before any search, or after free(), is dropped because the
                // stored edit is null.
                if (m_pEditSearched != null) {
                    m_pEditSearched.lu_setdata((String) obj);
                }
                break;
            case 4: ////// 동영상 재생
                playVideo(obj);
                break;
            case 5: ///// 알림 표시
                showNotification((String) obj);
                break;
            case 6:
                onPushBadgeClear();
                break;
            case 7:
                onPushBadgeAdd();
                break;
        }

        return 0;
    }

    @Override
    public void RunWorkManager(Intent intent) { ///// 백그라운드 동작 수행하기
        // m_pAnyTime is not null-checked here, so this must run before free() clears it.
        m_pAnyTime.RunWorkManager(m_pContext, intent);
    }

    @Override
    public void StopWorkManager(Intent intent) { ///// 백그라운드 동작 그만 두기.
        m_pAnyTime.StopWorkManager(m_pContext, intent);
    }

    @Override
    public void free() {
        m_pContext = null;
        m_pEditSearched = null;
        if (m_pAnyTime != null) {
            m_pAnyTime.free();
            m_pAnyTime = null;
        }
    }

    @Override
    public void onAnyTimeSend(int nType, Object obj) {
        axLog.d("External", "onAnyTimeSend nType===" + nType);
        axLog.d("External", "onAnyTimeSend obj===" + obj);
        axLog.d("External", "onAnyTimeSend m_pAnyTime" + m_pAnyTime);
        if (m_pAnyTime != null) {
            m_pAnyTime.onAnyTimeSend(nType, obj);
        }
    }

}
