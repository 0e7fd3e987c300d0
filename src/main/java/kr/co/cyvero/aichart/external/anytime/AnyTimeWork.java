/*
 * Wraps WorkManager to schedule a single AnyTimeRequest carrying the server and user extras. The
 * constructor builds a one-time request tagged "start" through putIntent. RunWorkManager enqueues
 * it as unique work "anytime", and StopWorkManager cancels everything tagged "start". Both
 * building and enqueuing require the ALRAM/ALRAM_RECV setting to be "Y", so turning that setting
 * off ends the cycle at its next pass.
 */
package kr.co.cyvero.aichart.external.anytime;

import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.user.UserSetting;

public class AnyTimeWork {

    private Context m_pContext = null;
    WorkManager m_pWorkManager = null;
    WorkRequest m_pRequest = null;
    String alarmRecv = null;

    public AnyTimeWork(Context context, Intent intent) {
        m_pContext = context;
        m_pWorkManager = WorkManager.getInstance(m_pContext);
        putIntent(intent);
    }

    /**
     * Enqueues only if the setting is still "Y" and the constructor built a request. KEEP ignores
     * this call while an "anytime" request is pending or running, so repeated broadcasts do not
     * stack duplicate work.
     */
    public void RunWorkManager()
    {
        alarmRecv=UserSetting.getValue("ALRAM", "ALRAM_RECV");
        if(alarmRecv != null) {
            if (m_pRequest != null) {
                if (alarmRecv.equals("Y")) {
                    m_pWorkManager.enqueueUniqueWork("anytime", ExistingWorkPolicy.KEEP, (OneTimeWorkRequest) m_pRequest);
                    axLog.d("WorkManager", "Run");
                }
            }
        }
    }
    public void StopWorkManager()
    {
        m_pWorkManager.cancelAllWorkByTag("start");
        axLog.d("WorkManager","stopped");
    }
    /**
     * Drops both references; the instance is not meant for scheduling after this.
     */
    public void freeManager()
    {
        m_pWorkManager = null;
        m_pRequest = null;
    }
    /**
     * Builds a request from the intent only when none exists yet. An intent carrying "ip" puts all
     * four extras into the input data. A null intent, or an existing request, yields a request
     * without input data. A non-null intent without "ip" leaves m_pRequest null, so RunWorkManager
     * enqueues nothing. The NullPointerException catch covers an absent setting, since equals is
     * called on it.
     */
    public void putIntent(Intent intent) {
        try {
            alarmRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");
            axLog.d("WorkManager", alarmRecv);
            if (!alarmRecv.equals("Y")) {
                return;
            }
            if (alarmRecv == null)
                return;
            if (m_pRequest == null && intent != null) {
                axLog.d("WorkManager", "intentisNotNull");
                if (intent.getStringExtra("ip") == null) {
                    return;
                }
                axLog.d("WorkManager", "IptisNotNull : " + intent.getStringExtra("ip"));
                Data input = new Data.Builder()
                        .putString("ip", intent.getStringExtra("ip"))
                        .putString("port", intent.getStringExtra("port"))
                        .putString("userID", intent.getStringExtra("userID"))
                        .putString("uniqueUserID", intent.getStringExtra("uniqueUserID")).build();
                axLog.d("WorkManager", " input");
                // StopWorkManager cancels by this "start" tag.
                OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(AnyTimeRequest.class).addTag("start");
                builder.setInputData(input);
                m_pRequest = builder.build();
            } else {
                m_pRequest = new OneTimeWorkRequest.Builder(AnyTimeRequest.class).addTag("start").build();
            }
        }
        catch (NullPointerException ex)
        {
            ex.printStackTrace();
        }
    }

}
