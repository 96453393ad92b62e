/*
 * Posts each push message as its own auto-cancelling notification on the application context. On
 * Android O and later it creates the push channel first.
 */
package com.renvetix.app.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.renvetix.via.R;
import com.renvetix.y.app.App;

/**
 * Shows a push message as a system notification, one notification per message.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "push";
    /**
     * Goes up by one on each call, so each message gets a new id instead of replacing the last
     * one. It starts again at 1 when the process restarts.
     */
    private static int nextId = 1;

    public static void show(String title, String message) {
        Context context = App.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification needs a channel, and the message title is passed
            // as the channel's name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        manager.notify(nextId++, builder.build());
    }
}
