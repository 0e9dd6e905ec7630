package com.dalretix.ovulationcalendarapp.servise;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalretix.ovulationcalendarapp.R;

/**
 * Receives the day view's reminder alarms and posts a notification saying what is coming, by the
 * extra "tipo" (0 period, 1 fertile window, 2 ovulation), and in how many days, by "giorniprima".
 */
public class EvaAlarmReceiver extends BroadcastReceiver {

    public static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("tipo");
        int title;
        if ("1".equals(type)) {
            title = R.string.notif_type_1;
        } else if ("2".equals(type)) {
            title = R.string.notif_type_2;
        } else {
            title = R.string.notif_type_0;
        }
        String daysBefore = intent.getStringExtra("giorniprima");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.reminders_title), NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(title))
                .setContentText(context.getString(R.string.notif_in_days, daysBefore,
                        context.getString("1".equals(daysBefore) ? R.string.day : R.string.days)))
                .setAutoCancel(true)
                .build();
        // One notification per kind: a newer one of the same kind replaces the older.
        manager.notify(title, notification);
    }
}
