/*
 * Posts a reminder notification that opens MainActivity when tapped. On Android O and later it
 * first registers the channel that the builder names, and then it builds the notification and
 * posts it under the caller's id.
 */
package com.talverel.dev.filemanager.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talverel.dev.filemanager.MainActivity;
import com.talverel.dev.filemanager.R;

/**
 * The notification body shared by MorningReceiver and EveningReceiver.
 */
class ReminderNotification {

    private static final String CHANNEL_ID = "daily_reminder";

    static void Show_Notification(Context context, int notification_id, String message) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26, so older devices skip this step.
        // Re-creating a channel whose id is already registered does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Daily reminders",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id also serves as the request code, so each id gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the intent of a matching PendingIntent
        // instead of keeping the old one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notification_id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Posting again with the same id replaces the earlier notification rather than adding
        // another.
        notificationManager.notify(notification_id, builder.build());
    }
}
