/*
 * Posts a reminder through ReminderNotification with id 1001 and a fixed morning message each time
 * this broadcast arrives.
 */
package com.talverel.dev.filemanager.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired daily at 10:00 by the alarm MainActivity.MorningTask sets.
 */
public class MorningReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id 1001 differs from the 1002 that EveningReceiver passes.
        ReminderNotification.Show_Notification(context, 1001,
                "Good morning! See what is taking up space on your phone.");
    }
}
