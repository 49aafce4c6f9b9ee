/*
 * Schedules three reminder broadcasts to AlarmReceiver: a one-shot alarm two hours from now, and
 * two daily alarms at 16:00 and 18:00 local time. Each alarm uses its own request code (0, 1 or 2)
 * on otherwise identical intents. They therefore remain separate PendingIntents, and calling
 * startAlarm again replaces each alarm rather than adding more.
 */
package com.fennoto.HiddenObjectEnchantedCastle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

public class AlarmService {

    public PendingIntent mAlarmSender;
    public Context context;
    private Intent intent_2h, intent_16h, intent_18h;
    public AlarmManager am_2h, am_16h, am_18h;
    private Calendar calendar_16h, calendar_18h;
    private int delay;

    public AlarmService(Context context) {
        this.context = context;
    }

    public void startAlarm(int delay) {
        Calendar update_time = Calendar.getInstance();
        update_time.add(Calendar.MINUTE, 1);

        intent_2h = new Intent(context, AlarmReceiver.class);
        // The action is the package name, which AlarmReceiver checks before posting a
        // notification.
        intent_2h.setAction(context.getPackageName());
        mAlarmSender = PendingIntent.getBroadcast(context, 0, intent_2h, 0);
        am_2h = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Elapsed-realtime timing, 2 × 60 × 60 × 1000 = 7,200,000 ms ahead, is unaffected by
        // wall-clock changes and wakes the device.
        am_2h.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 2 * 60 * 60 * 1000, mAlarmSender);


        intent_16h = new Intent(context, AlarmReceiver.class);
        intent_16h.setAction(context.getPackageName());
        mAlarmSender = PendingIntent.getBroadcast(context, 1, intent_16h, 0);
        am_16h = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        calendar_16h = Calendar.getInstance();
        calendar_16h.setTimeInMillis(System.currentTimeMillis());
        calendar_16h.set(Calendar.HOUR_OF_DAY, 16);
        calendar_16h.set(Calendar.MINUTE, 0);
        calendar_16h.set(Calendar.SECOND, 0);
        // If it is already 16:00 or later, the first alarm moves to tomorrow: at 17:30 it fires
        // tomorrow at 16:00, while at 15:10 it fires today at 16:00.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 16)
            calendar_16h.add(Calendar.DAY_OF_MONTH, 1);
        // Inexact repeating lets the system shift delivery to batch alarms; the alarm then repeats
        // every INTERVAL_DAY.
        am_16h.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar_16h.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mAlarmSender);

        intent_18h = new Intent(context, AlarmReceiver.class);
        intent_18h.setAction(context.getPackageName());
        mAlarmSender = PendingIntent.getBroadcast(context, 2, intent_18h, 0);
        am_18h = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        calendar_18h = Calendar.getInstance();
        calendar_18h.setTimeInMillis(System.currentTimeMillis());
        calendar_18h.set(Calendar.HOUR_OF_DAY, 18);
        calendar_18h.set(Calendar.MINUTE, 0);
        calendar_18h.set(Calendar.SECOND, 0);
        // The same rollover rule applies for 18:00: at 18:00 or later, the first alarm is
        // tomorrow.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 18)
            calendar_18h.add(Calendar.DAY_OF_MONTH, 1);
        am_18h.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar_18h.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mAlarmSender);
    }
}
