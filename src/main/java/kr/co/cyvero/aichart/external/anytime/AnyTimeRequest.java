/*
 * WorkManager worker that copies ip, port, userID and uniqueUserID from its input data into an
 * intent addressed to AxisServiceAlarm. It then sets a wake-up alarm that broadcasts that intent
 * five minutes later. Because AxisServiceAlarm enqueues this work again on every broadcast, the
 * two form a repeating five-minute cycle.
 */
package kr.co.cyvero.aichart.external.anytime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Calendar;

import kr.co.cyvero.aichart.common.axLog;

public class AnyTimeRequest extends Worker {
    Context m_context;

    public AnyTimeRequest(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        m_context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        Intent intent = new Intent(m_context, AxisServiceAlarm.class);
        if(data != null){
            intent.putExtra("ip", data.getString("ip"));
            intent.putExtra("port", data.getString("port"));
            intent.putExtra("userID", data.getString("userID"));
            intent.putExtra("uniqueUserID", data.getString("uniqueUserID"));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras, so each run replaces the previously set alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(m_context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) m_context.getSystemService(Context.ALARM_SERVICE);

        // Example: a run at 10:02 wall-clock time sets the broadcast for 10:07, and RTC_WAKEUP
        // wakes the device for it if it is asleep.
        Calendar update = Calendar.getInstance();
        update.setTimeInMillis(System.currentTimeMillis());
        // next alarm in 5 minutes
        update.add(Calendar.MINUTE, 5);
        axLog.d("WorkManager","doWork");
        alarmManager.set(AlarmManager.RTC_WAKEUP, update.getTimeInMillis(), pendingIntent);
        axLog.d("WorkManager","doWorkComplte");

        // Success is reported as soon as the alarm is set; the next cycle is driven by that alarm,
        // not by WorkManager retries.
        return Result.success();
    }
}
