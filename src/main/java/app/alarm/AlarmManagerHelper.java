/*
 * Schedules and cancels exact alarms for work spec ids. Each work spec id is tied to an integer
 * system id stored through SystemIdInfoDao, and that id is the PendingIntent request code. This
 * lets cancelAlarm and setExactAlarm rebuild the same PendingIntent from the same intent and id.
 * scheduleAlarm either reuses a stored id or takes a fresh one from the next_alarm_manager_id
 * preference, and in both cases ends in setExactAlarm.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

import worklog.Logger;

import workimpl.WorkManagerImpl;

import workmodel.Preference;
import workmodel.PreferenceDao;
import workmodel.PreferenceDaoImpl;
import workmodel.SystemIdInfo;
import workmodel.SystemIdInfoDao;

import workutils.AlarmLock;

public class AlarmManagerHelper {

    public static final String TAG = Logger.createTag("Alarms");

    public static void cancelAlarm(Context context, String workSpecId, int systemId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = androidx.work.impl.background.systemalarm.a_2.b(context, workSpecId);
        // FLAG_NO_CREATE makes getService return null instead of creating a PendingIntent when
        // none matches this id and intent, so a work spec that never had an alarm is skipped.
        PendingIntent pendingIntent =
                PendingIntent.getService(
                        context,
                        systemId,
                        alarmIntent,
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null && alarmManager != null) {
            Logger.getInstance()
                    .log(
                            TAG,
                            String.format(
                                    "Cancelling existing alarm with (workSpecId, systemId) (%s, %s)",
                                    workSpecId, systemId));
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void scheduleAlarm(
            Context context, WorkManagerImpl workManager, String workSpecId, long alarmTimestamp) {
        WorkDatabase workDatabase = workManager.workDatabase;
        SystemIdInfoDao systemIdInfoDao = (SystemIdInfoDao) workDatabase.r();
        SystemIdInfo systemIdInfo = systemIdInfoDao.getSystemIdInfo(workSpecId);
        // A stored id is reused: the old alarm is cancelled first and a new one is set under the
        // same request code, so the stored SystemIdInfo stays valid.
        if (systemIdInfo != null) {
            cancelAlarm(context, workSpecId, systemIdInfo.systemId);
            setExactAlarm(context, workSpecId, systemIdInfo.systemId, alarmTimestamp);
        } else {
            int nextAlarmManagerId;
            // Take the next system id and store its successor, wrapping around at Integer.MAX_VALUE
            synchronized (AlarmLock.class) {
                workDatabase.a();
                workDatabase.i();
                try {
                    PreferenceDaoImpl preferenceDao = (PreferenceDaoImpl) workDatabase.q();
                    Long value = preferenceDao.getLongValue("next_alarm_manager_id");
                    // Example: a stored 41 gives this alarm 41 and stores 42; no stored value
                    // gives 0 and stores 1; a stored Integer.MAX_VALUE gives MAX_VALUE and stores
                    // 0.
                    int nextId = value != null ? ((int) value.longValue()) : 0;
                    int nextAlarmManagerIdValue = nextId == Integer.MAX_VALUE ? 0 : nextId + 1;
                    PreferenceDao preferenceDao2 = workDatabase.q();
                    Preference preference = new Preference("next_alarm_manager_id", nextAlarmManagerIdValue);
                    ((PreferenceDaoImpl) preferenceDao2).insertPreference(preference);
                    workDatabase.n();
                    nextAlarmManagerId = nextId;
                } finally {
                    workDatabase.j();
                }
            }
            // The new id is recorded before the alarm is set, so a later cancelAlarm or
            // scheduleAlarm for this work spec finds it.
            SystemIdInfo newSystemIdInfo = new SystemIdInfo(workSpecId, nextAlarmManagerId);
            systemIdInfoDao.insertSystemIdInfo(newSystemIdInfo);
            setExactAlarm(context, workSpecId, nextAlarmManagerId, alarmTimestamp);
        }
    }

    public static void setExactAlarm(
            Context context, String workSpecId, int systemId, long alarmTimestamp) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = androidx.work.impl.background.systemalarm.a_2.b(context, workSpecId);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras with those
        // of the new intent.
        PendingIntent pendingIntent =
                PendingIntent.getService(
                        context,
                        systemId,
                        alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            // Type 0 is AlarmManager.RTC_WAKEUP, so alarmTimestamp is wall-clock milliseconds and
            // the alarm wakes the device.
            alarmManager.setExact(0, alarmTimestamp, pendingIntent);
        }
    }
}
