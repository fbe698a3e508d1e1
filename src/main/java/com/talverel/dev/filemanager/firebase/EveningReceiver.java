/*
 * Posts a reminder through ReminderNotification with id 1002 and a fixed evening message each time
 * this broadcast arrives.
 */
package com.talverel.dev.filemanager.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired daily at 18:00 by the alarm MainActivity.EveningTask sets.
 */
public class EveningReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The id 1002 differs from the 1001 that MorningReceiver passes.
        ReminderNotification.Show_Notification(context, 1002,
                "Evening check: tidy up old files and free some storage.");
    }
}
