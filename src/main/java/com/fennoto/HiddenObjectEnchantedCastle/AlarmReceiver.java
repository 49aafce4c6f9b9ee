/*
 * Handles the broadcasts scheduled by AlarmService. It picks one of three notification messages at
 * random and posts a notification that opens UnityPlayerNativeActivity when tapped. It then
 * schedules the alarms again through AlarmService.
 */
package com.fennoto.HiddenObjectEnchantedCastle;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.InputStream;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    private CharSequence notificationMessage;
    int randomNumber;
    public Bitmap bitmap, pozadina;
    InputStream bg;

    @Override
    public void onReceive(Context context, Intent intent) {
        // randInt(0, 2) yields 0, 1 or 2, one value per message string, so the switch always sets
        // a message.
        randomNumber = randInt(0, 2);
        Log.e("onReceive", "randomNumber je: " + randomNumber);
        switch (randomNumber) {
            case 0:
                notificationMessage = context.getString(R.string.notification_message_1);
                break;
            case 1:
                notificationMessage = context.getString(R.string.notification_message_2);
                break;
            case 2:
                notificationMessage = context.getString(R.string.notification_message_3);
                break;
        }
        // Check correct action to prevent random broadcasts
        if (intent.getAction().equalsIgnoreCase(context.getPackageName())) {
            Intent resultIntent = new Intent(context, UnityPlayerNativeActivity.class);
            // Tapping starts the game activity in a new task and clears any existing one.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The vibrate pattern {0, 1000, 0} means no delay, vibrate for 1000 ms, then 0 ms off;
            // auto-cancel removes the notification once it is tapped.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(notificationMessage)
                    .setVibrate(new long[]{0, 1000, 0})
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage));
            builder.setContentIntent(resultPendingIntent);
            // A fixed id, so each new notification replaces the previous one instead of stacking.
            int mNotificationId = 1250;
            mNM.notify(mNotificationId, builder.build());
            // Re-arms all three alarms, so the two-hour reminder counts again from this
            // notification.
            new AlarmService(context).startAlarm(0);
        }
    }

    /**
     * Returns a value in [min, max], both ends included. nextInt(max - min + 1) gives 0..max-min,
     * then min is added; for example, (0, 2) becomes nextInt(3) + 0.
     */
    public int randInt(int min, int max) {
        // create instance of Random class;
        Random rand = new Random();
        // Generate random integers in range min to max
        return rand.nextInt((max - min) + 1) + min;
    }
}
