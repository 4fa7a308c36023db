package fr.pelbedex.netrestometier.haccp.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import fr.pelbedex.netrestometier.Logger;

/**
 * Schedules and cancels the system alarms that open an alarm screen or start a service.
 * The alarm id is the request code of the pending intent, so one id holds one pending alarm.
 */
public class AlarmUtils {

    public static final String TAG = AlarmUtils.class.getSimpleName();
    public static final String EXTRA_ALARM_ID = "alarmId";
    public static final String EXTRA_RELATED_ID = "relatedId";

    private static AlarmUtils instance;
    private Context mContext;

    private AlarmUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AlarmUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmUtils(context);
        }
        return instance;
    }

    private static int flags(int flag) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flag | PendingIntent.FLAG_IMMUTABLE : flag;
    }

    private Intent activityIntent(Class cls, int alarmId, String relatedId) {
        Intent intent = new Intent(mContext, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ALARM_ID, alarmId);
        if (relatedId != null) {
            intent.putExtra(EXTRA_RELATED_ID, relatedId);
        }
        return intent;
    }

    private void setAt(int seconds, PendingIntent pi) {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        long triggerAt = System.currentTimeMillis() + seconds * 1000L;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            // exact alarms not granted (Android 12+): the nearest inexact one
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        }
    }

    /**
     * Opens the activity cls in seconds, with the alarm id and the related object uid as extras.
     */
    public void createAlarmIntent(Class cls, int seconds, int alarmId, String relatedId) {
        PendingIntent pi = PendingIntent.getActivity(mContext, alarmId, activityIntent(cls, alarmId, relatedId),
                flags(PendingIntent.FLAG_UPDATE_CURRENT));
        setAt(seconds, pi);
        Logger.d(TAG, "alarm " + alarmId + " set in " + seconds + "s for " + cls.getSimpleName());
    }

    public void createAlarmActivity(Class cls, int seconds, int alarmId) {
        createAlarmIntent(cls, seconds, alarmId, null);
    }

    /**
     * Starts the service cls in seconds.
     */
    public void createAlarmService(Class cls, int seconds, int alarmId) {
        Intent intent = new Intent(mContext, cls);
        PendingIntent pi = PendingIntent.getService(mContext, alarmId, intent, flags(PendingIntent.FLAG_UPDATE_CURRENT));
        setAt(seconds, pi);
    }

    public void cancelAlarm(Class cls, int alarmId) {
        PendingIntent pi = PendingIntent.getActivity(mContext, alarmId, new Intent(mContext, cls),
                flags(PendingIntent.FLAG_NO_CREATE));
        if (pi != null) {
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            pi.cancel();
        }
    }

    /**
     * Cancels the end and limit alarms of the object and drops them from the registry.
     */
    public void cancelAlarm(ObjectWithAlarm obj) {
        if (obj == null) return;
        Integer[] ids = {obj.getAlarmEndId(), obj.getAlarmLimitId()};
        HaccpAlarmRegistry registry = HaccpAlarmRegistry.getInstance(mContext);
        for (Integer id : ids) {
            if (id == null) continue;
            cancelAlarm(HaccpAlarmActivity.class, id);
            HaccpAlarm alarm = registry.findByAlarmId(id);
            if (alarm != null) {
                registry.unregisterAlarm(alarm);
            }
        }
    }
}
