/*
 * Checks that launching MainActivity schedules two daily repeating alarms, at 10:00 and 18:00,
 * each aimed at its own receiver, and that firing both posts two notifications whose taps open
 * MainActivity. Alarms are read from Robolectric's AlarmManager shadow and fired by sending their
 * PendingIntents. The notification check comes after settle(1).
 */
package com.talverel.dev.filemanager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.talverel.dev.filemanager.firebase.EveningReceiver;
import com.talverel.dev.filemanager.firebase.MorningReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReminderTest extends AppTest {

    @Test
    public void mainActivitySchedulesDailyAlarmsAt10And18WhoseReceiversNotify() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms();
        Map<String, Integer> hours = new HashMap<>();
        // Each alarm is checked and fired inside the loop. The map keys receiver class name to
        // hour, so a missing or doubled receiver shows up below as a null hour.
        for (ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(0, at.get(Calendar.MINUTE));
            // The trigger must lie ahead of now, so an hour already past today must land on a
            // later day.
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
            // INTERVAL_DAY is 86,400,000 ms, so the alarm repeats once every 24 hours.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            hours.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName(),
                    at.get(Calendar.HOUR_OF_DAY));
            // Sending the PendingIntent delivers its saved broadcast, as the alarm going off
            // would.
            alarm.operation.send();
        }
        assertEquals(2, alarms.size());
        assertEquals(Integer.valueOf(10), hours.get(MorningReceiver.class.getName()));
        assertEquals(Integer.valueOf(18), hours.get(EveningReceiver.class.getName()));

        settle(1);
        List<Notification> posted = shadowOf((NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Each of the two fired alarms must leave its own notification.
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            // The content intent must start an activity, not a broadcast or service.
            assertTrue(shadowOf(notification.contentIntent).isActivity());
            assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        }
    }
}
