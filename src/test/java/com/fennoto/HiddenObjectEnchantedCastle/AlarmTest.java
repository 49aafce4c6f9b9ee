/*
 * Checks the reminder alarms that starting UnityPlayerNativeActivity leaves in Robolectric's
 * AlarmManager, and the notification AlarmReceiver posts when one fires. startGame launches the
 * activity and reads the alarms back indexed by request code, so index 0 is the one-off alarm and
 * 1 and 2 are the daily ones. The last test moves the default time zone to put the local clock at
 * a chosen hour, and the After method puts the zone back for later tests.
 */
package com.fennoto.HiddenObjectEnchantedCastle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The reminders: the alarms that starting the game schedules and the notification they post. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private static final String PACKAGE = "com.fennoto.HiddenObjectEnchantedCastle";
    private static final long HOUR = AlarmManager.INTERVAL_HOUR;
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /** Starts the game and returns its alarms in the order of their request codes. */
    private ScheduledAlarm[] startGame() {
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        List<ScheduledAlarm> scheduled = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        ScheduledAlarm[] alarms = new ScheduledAlarm[scheduled.size()];
        for (ScheduledAlarm alarm : scheduled)
            alarms[shadowOf(alarm.operation).getRequestCode()] = alarm;
        return alarms;
    }

    @Test
    public void startingTheGameSchedulesThreeAlarmsForTheReceiver() {
        // Both clocks are read before the start, so they are at or before the moment the alarms
        // are computed.
        long now = System.currentTimeMillis();
        long elapsed = SystemClock.elapsedRealtime();
        ScheduledAlarm[] alarms = startGame();
        assertEquals(3, alarms.length);
        for (int i = 0; i < 3; i++) {
            ShadowPendingIntent pending = shadowOf(alarms[i].operation);
            assertTrue(pending.isBroadcastIntent());
            assertEquals(PACKAGE, pending.getSavedIntent().getAction());
            assertEquals(AlarmReceiver.class.getName(), pending.getSavedIntent().getComponent().getClassName());
            if (i == 0) {
                assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms[0].getType());
                // Exact equality holds because Robolectric's elapsed clock stands still while the
                // activity starts.
                assertEquals(elapsed + 2 * HOUR, alarms[0].getTriggerAtMs());
                assertEquals(0, alarms[0].getIntervalMs());
            } else {
                // 16:00 and 18:00 on the wall clock, within the next day, then daily.
                Calendar trigger = Calendar.getInstance();
                trigger.setTimeInMillis(alarms[i].getTriggerAtMs());
                assertEquals(AlarmManager.RTC_WAKEUP, alarms[i].getType());
                // 14 + 2 * i is 16 for the alarm with request code 1 and 18 for code 2.
                assertEquals(Arrays.asList(14 + 2 * i, 0),
                        Arrays.asList(trigger.get(Calendar.HOUR_OF_DAY), trigger.get(Calendar.MINUTE)));
                // The window runs from a second before now to 24 hours after, so a first ring on
                // the next day still passes.
                assertTrue(alarms[i].getTriggerAtMs() > now - 1000 && alarms[i].getTriggerAtMs() <= now + 24 * HOUR);
                assertEquals(AlarmManager.INTERVAL_DAY, alarms[i].getIntervalMs());
            }
        }
    }

    @Test
    public void alarmPostsReminderThatOpensTheGameAndOtherBroadcastsPostNothing() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // An intent that names AlarmReceiver but carries another action must post nothing; idling
        // the main looper is what delivers the broadcast under Robolectric.
        app.sendBroadcast(new Intent("other").setClass(app, AlarmReceiver.class));
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).size());

        startGame()[0].operation.send();
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf(notifications).getNotification(1250);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // Any of the three messages is accepted, so which one the receiver picks is left
        // unchecked.
        assertTrue(Arrays.asList(app.getString(R.string.notification_message_1), app.getString(R.string.notification_message_2),
                app.getString(R.string.notification_message_3)).contains(text));
        assertEquals(R.drawable.notification_icon, notification.getSmallIcon().getResId());
        assertTrue(notification.getLargeIcon() != null);
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        ShadowPendingIntent open = shadowOf(notification.contentIntent);
        assertTrue(open.isActivityIntent());
        Intent intent = open.getSavedIntent();
        assertEquals(UnityPlayerNativeActivity.class.getName(), intent.getComponent().getClassName());
        // Compared whole, so no other flag may be added; the pair opens the game as the only
        // activity of a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void dailyAlarmsFirstRingTodayBeforeTheirHourElseTomorrow() {
        // The zone is chosen so that the local hour is the one under test.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        for (int hour : new int[]{15, 16, 17, 18}) {
            // Wraps the hour minus the UTC hour into -12 to 11. For example, with UTC at 2 and
            // hour 18: (18 - 2 + 12) mod 24 - 12 = -8, and GMT-08:00 puts the local clock at 18.
            int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
            // %+03d writes a sign and two digits, as in GMT-08:00, a zone id that TimeZone
            // accepts.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
            long now = System.currentTimeMillis();
            ScheduledAlarm[] alarms = startGame();
            for (int i = 1; i <= 2; i++) {
                long wait = alarms[i].getTriggerAtMs() - now;
                // At 16:xx the 16:00 alarm already lies tomorrow. Today's waits stay under 3
                // hours, the longest being from 15:xx to 18:00. Tomorrow's waits stay over 21
                // hours, the shortest being from 18:59 to 16:00.
                boolean tomorrow = hour >= 14 + 2 * i;
                assertTrue(hour + ":xx to " + (14 + 2 * i) + ":00 waits " + wait,
                        tomorrow ? wait > 21 * HOUR : wait < 3 * HOUR);
            }
        }
    }
}
