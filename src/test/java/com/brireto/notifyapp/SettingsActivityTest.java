/*
 * Robolectric tests for the reminder settings screen, driven through the AppDriver base against
 * its backend. One test opens the screen from the list, fills and saves the form, and checks the
 * stored values, the repeating alarm in the AlarmManager shadow, and the reloaded fields. Another
 * fires that alarm and reads the text of the posted notification. The rest check the order of the
 * field checks and how server failures are reported; in both, no alarm may be scheduled.
 */
package com.brireto.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.brireto.notifyapp.Activity.SettingsActivity;
import com.brireto.notifyapp.Pojo.CustomerInformation;
import com.brireto.notifyapp.Utils.NotificationPublisher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Map;

/** Reminder settings, the daily alarm they schedule and the reminder it posts. */
public class SettingsActivityTest extends AppDriver {

    /** Opens the settings from the list's settings row. */
    SettingsActivity openSettings() throws IOException {
        // Opening the list first signs in and loads customers; the ll row then starts
        // SettingsActivity.
        click(openList(), R.id.ll);
        SettingsActivity settings = follow(SettingsActivity.class);
        settle();
        return settings;
    }

    /** Fills the screen, choosing 9:30 PM in the time picker, and saves. */
    void save(SettingsActivity settings) {
        type(settings, R.id.tietnotifydays, "7");
        type(settings, R.id.tietmobilenumber, "5550100");
        type(settings, R.id.tietemail, "ops@example.com");
        click(settings, R.id.tietnotifytime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to 21:30 and confirmed, so the time field fills through the dialog's
        // callback.
        picker.updateTime(21, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback fill the field before the form is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        submit(settings, R.id.btnInsertUpdatesave);
    }

    ScheduledAlarm alarm() {
        // Gives the earliest scheduled alarm without removing it, or null when none is set.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void settingsAreSavedAndScheduleTheDailyAlarm() throws IOException {
        SettingsActivity settings = openSettings();
        assertToast("No reminder settings saved yet");
        save(settings);

        assertToast("Settings saved successfully");
        // get(1) skips the status row at element 0 to reach the saved settings record.
        CustomerInformation stored = api().GetNotificationSettingData(true).execute().body().getCustomerInformation().get(1);
        assertEquals(7, (int) stored.getNotifydays());
        // A 21:30 pick is stored in 12-hour form as "09:30 PM".
        assertEquals("09:30 PM", stored.getNotifytime());
        ScheduledAlarm alarm = alarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        long now = Calendar.getInstance().getTimeInMillis();
        // The first trigger is the next 21:30: later than now and at most one day away. At 22:00,
        // for example, it is tomorrow's.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        // The alarm's PendingIntent must target NotificationPublisher, which posts the reminder.
        assertEquals(NotificationPublisher.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        follow(MainActivity.class);
        // A fresh settings screen must load the saved values back from the server.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        assertEquals("ops@example.com", ((TextView) again.findViewById(R.id.tietemail)).getText().toString());
        assertEquals("09:30 PM", ((TextView) again.findViewById(R.id.tietnotifytime)).getText().toString());
    }

    @Test
    public void alarmPostsTheReminder() throws IOException {
        // Acme's date is five days ahead, inside the seven notify days. Globex's is thirty days
        // ahead, outside them, so the text names only Acme.
        LocalDate due = LocalDate.now().plusDays(5);
        addCustomer("Acme", "acme.com", due.format(SENT), "", "", "");
        addCustomer("Globex", "globex.com", "", LocalDate.now().plusDays(30).format(SENT), "", "");
        save(openSettings());

        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is posted asynchronously after the alarm fires.
        waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        String text = reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The date appears day first, so five days ahead on the 3rd of a month would read
        // 8/M/yyyy.
        assertEquals("Acme: domain renewal on " + due.format(DateTimeFormatter.ofPattern("d/M/yyyy")), text);
    }

    @Test
    public void settingsReportServerErrors() throws IOException {
        replaceBackend(Map.of());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        assertToast(app.getString(R.string.server_error));
        save(settings);
        // Exactly two toasts are expected, the load error and the save error; a failed save
        // schedules no alarm.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(null, alarm());
    }

    @Test
    public void settingsChecksFieldsInOrder() throws IOException {
        signIn();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        // Each case blanks one field, in the order mobile, email, days, time, with every earlier
        // field filled. The expected toast is the one for the blank field.
        String[][] cases = {
                {"", "a@b.c", "7", "09:30 AM", app.getString(R.string.mobile_cannot_empty)},
                {"555", "", "7", "09:30 AM", app.getString(R.string.email_cannot_empty)},
                {"555", "a@b.c", "", "09:30 AM", app.getString(R.string.notify_days_cannot_empty)},
                {"555", "a@b.c", "7", "", app.getString(R.string.notify_time_cannot_empty)},
        };
        for (String[] c : cases) {
            type(settings, R.id.tietmobilenumber, c[0]);
            type(settings, R.id.tietemail, c[1]);
            type(settings, R.id.tietnotifydays, c[2]);
            // Typing the time directly skips the picker.
            type(settings, R.id.tietnotifytime, c[3]);
            submit(settings, R.id.btnInsertUpdatesave);
            assertToast(c[4]);
        }
        assertEquals(null, alarm());
    }
}
