/*
 * Shows and saves a user's notification settings: mobile number, email, number of days and a daily
 * time. Opening the screen fetches the current values from the server and fills the fields; the
 * time field opens a 12-hour picker that writes text such as "06:05 PM". Saving sends all four
 * values, and on status "200" turns the chosen time into its next occurrence, stores it under a
 * key in the default preferences and replaces the daily repeating alarm that broadcasts to
 * NotificationPublisher. The activity also listens to the default preferences, and when the enable
 * flag becomes false it cancels that alarm. Scheduling and cancelling build the same
 * PendingIntent, so a cancel always matches what was scheduled.
 */
package com.brireto.notifyapp.Activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brireto.notifyapp.MainActivity;
import com.brireto.notifyapp.Pojo.CustomerInformationRes;
import com.brireto.notifyapp.R;
import com.brireto.notifyapp.Retrofit.APIInterface;
import com.brireto.notifyapp.Retrofit.ApiClient;
import com.brireto.notifyapp.Utils.NoConnectivityException;
import com.brireto.notifyapp.Utils.NotificationPublisher;
import com.brireto.notifyapp.Utils.TransparentProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Named preference file holding the user name and id; the notification keys live in the
     * default preferences instead.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    TextInputLayout  textInputLayouthostingdate, textInputLayoutemail, textInputLayoutmobileno, textInputLayoutnotifydays;
    String hostdatee = "", domain_datee = "", server_datee = "", certificate_datee = "";
    EditText tietmobilenumber, tietemail, tietnotifydays, tietnotifytime;
    APIInterface apiInterface;
    TransparentProgressDialog mProgressDialog;
    String shared_UserName, shared_UserId;
    /**
     * Shared by scheduling and cancelling so both produce a matching PendingIntent.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Key in the default preferences holding the next alarm time as "MM/dd/yyyy hh:mm aa".
     */
    private static final String NOTIFICATION_TIME_PREF_KEY = "notifications_time";
    /**
     * Boolean key in the default preferences; only a change to false is acted on here.
     */
    private static final String ENABLE_NOTIFICATIONS_PREF_KEY = "notifications_enable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        apiInterface = ApiClient.getClient(SettingsActivity.this).create(APIInterface.class);
        pref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = pref.edit();

        // Registered on the default preferences, not on pref, and removed again in onDestroy.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        shared_UserName = pref.getString(getResources().getString(R.string.USERNAME), "");
        shared_UserId = pref.getString(getResources().getString(R.string.USERID), "");
        tietmobilenumber = findViewById(R.id.tietmobilenumber);
        tietemail = findViewById(R.id.tietemail);
        tietnotifydays = findViewById(R.id.tietnotifydays);
        tietnotifytime = findViewById(R.id.tietnotifytime);
        // The fetch is asynchronous, so the fields fill in later, once the response arrives.
        GetNotificationSettingData();
        tietnotifytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time; the final false argument selects 12-hour
                // mode.
                Calendar cal1 = Calendar.getInstance();
                int hour = cal1.get(Calendar.HOUR_OF_DAY);
                int min = cal1.get(Calendar.MINUTE);
                Log.d("tag", "hour__" + hour + "__minute" + min);
                TimePickerDialog timePickerDialog = new TimePickerDialog(SettingsActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Only hour and minute matter, because the format prints just the time.
                        // Example: 18:05 becomes "06:05 PM" in the default locale, the same locale
                        // used later to parse it back.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa");
                        String strDt = formatter.format(calendar.getTime());
                        tietnotifytime.setText(strDt);
                    }
                }, hour, min, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });

        final Button button = findViewById(R.id.btnInsertUpdatesave);
        ImageView imgmain = findViewById(R.id.imageViewEditPassword);
        imgmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity without finishing, so this screen stays on the back stack.
                startActivity(new Intent(SettingsActivity.this, MainActivity.class));
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String MobileNumber = tietmobilenumber.getText().toString();
                String EmailId = tietemail.getText().toString();
                String NotifyDays = tietnotifydays.getText().toString();
                String NotifyTime = tietnotifytime.getText().toString();
                // Only emptiness is checked; validateInput shows its own toast before this
                // returns.
                if (!validateInput(MobileNumber, EmailId, NotifyDays, NotifyTime)) {
                    return;
                }
                InsertUpdateNotificationSettings(NotifyDays, MobileNumber, EmailId, NotifyTime);
            }
        });
    }

    /**
     * Sends the four values; only a "200" status leads to storing the time and scheduling the
     * alarm.
     */
    private void InsertUpdateNotificationSettings(String NotifyDays, String MobileNumber, String EmailId, String NotifyTime) {
        if (mProgressDialog == null) {
            mProgressDialog = new TransparentProgressDialog(SettingsActivity.this);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Call<CustomerInformationRes> notificationSettingsCall = apiInterface.InsertUpdateNotificationSettings(NotifyDays, MobileNumber, EmailId, NotifyTime, true);
        notificationSettingsCall.enqueue(new Callback<CustomerInformationRes>() {
            @Override
            public void onResponse(Call<CustomerInformationRes> call, Response<CustomerInformationRes> response) {
                Log.e("Response  ", new Gson().toJson(response.body()));
                CustomerInformationRes res = response.body();
                // An HTTP error status leaves the body null
                if (res == null || res.getCustomerInformation() == null || res.getCustomerInformation().isEmpty()) {
                    mProgressDialog.dismiss();
                    Toast.makeText(SettingsActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                String StatusCode = res.getCustomerInformation().get(0).getStatusCode();
                mProgressDialog.dismiss();
                if (StatusCode.equals("200")) {

                    String DisplayMessage = res.getCustomerInformation().get(0).getDisplayMessage();
                    Toast.makeText(SettingsActivity.this, DisplayMessage, Toast.LENGTH_SHORT).show();
                    // The full pattern is used both to parse the stored time and to format it, so
                    // both strings share one layout.
                    String Pattern = "MM/dd/yyyy hh:mm aa";
                    SimpleDateFormat sdf = new SimpleDateFormat(Pattern);
                    String datee = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
                    // Today's date joined to the field text, e.g. today's date followed by "06:05
                    // PM".
                    String fulldate = datee + " " + tietnotifytime.getText().toString();
                    Log.d("tag", "datee " + datee);
                    Log.d("tag", "fulldate " + fulldate);
                    Calendar mcurrentTime = Calendar.getInstance();
                    Log.d("tag", "1 " + mcurrentTime.getTime());
                    // If parsing fails, cal keeps the moment it was created; that is not before
                    // mcurrentTime, so the alarm starts at about the current time.
                    Calendar cal = Calendar.getInstance();
                    try {
                        cal.setTime(sdf.parse(fulldate));
                        Log.d("tag", "2 " + cal.getTime());
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                    // A time already passed today is moved to tomorrow
                    if (cal.before(mcurrentTime)) {
                        // Parsed times have zero seconds, so picking the current minute also
                        // counts as past. Example: 08:00 AM chosen at 10:00 AM becomes 08:00 AM on
                        // the next day.
                        cal.add(Calendar.DATE, 1);
                        Log.d("tag", "3 " + cal.getTime());
                    }
                    String newFinaldate = sdf.format(cal.getTime());
                    Log.d("tag", "newFinaldate " + newFinaldate);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                    editor = prefs.edit();
                    // This write fires onSharedPreferenceChanged, which takes no action for the
                    // time key.
                    editor.putString(NOTIFICATION_TIME_PREF_KEY, newFinaldate);
                    editor.commit();
                    editor.apply();
                    // Removes any alarm already set for this PendingIntent before the new start
                    // time is set.
                    cancelIntents();
                    scheduleNotification(cal);
                    // With FLAG_ACTIVITY_NO_HISTORY the main screen is not kept once left, and
                    // finish() closes settings.
                    startActivity(new Intent(SettingsActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    finish();
                } else {
                    String DisplayMessage = res.getCustomerInformation().get(0).getDisplayMessage();
                    Toast.makeText(SettingsActivity.this, DisplayMessage, Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CustomerInformationRes> call, Throwable t) {
                mProgressDialog.dismiss();
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(SettingsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("Failure ", String.valueOf(t.getMessage()));
                Toast.makeText(SettingsActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so this activity stops receiving preference
        // changes.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Ignores every key except the two notification keys.
        if (!key.equals(ENABLE_NOTIFICATIONS_PREF_KEY) && !key.equals(NOTIFICATION_TIME_PREF_KEY)) {
            return;
        }

        // A missing enable key reads as false. Enabling does not schedule anything here;
        // scheduling happens only after a successful save.
        if (key.equals(ENABLE_NOTIFICATIONS_PREF_KEY) && !sharedPreferences.getBoolean(key, false)) {
            cancelIntents();
        }

    }

    /**
     * Builds the broadcast to NotificationPublisher; a null notification adds no extra. With the
     * same request code and target, the system returns the same PendingIntent, and
     * FLAG_UPDATE_CURRENT updates its extras instead of making a new one.
     */
    private PendingIntent getNotificationPublisherIntent(Notification notification) {
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        if (notification != null) {
            notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        }
        return PendingIntent.getBroadcast(this, REQUEST_CODE, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * This is the main method for scheduling a new notification. The alarm then repeats roughly once a day,
     * starting at the time specified by the calendar
     *
     * @param calendar a Calendar object specifying the time at which the next notification should be shown
     */
    private void scheduleNotification(Calendar calendar) {
        PendingIntent notificationPublisherIntent = getNotificationPublisherIntent(null);
        scheduleIntent(notificationPublisherIntent, calendar);
    }

    private void scheduleIntent(PendingIntent intent, Calendar calendar) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device; inexact repeating lets the system
        // shift each delivery, repeating about once per INTERVAL_DAY.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                intent);
    }

    private void cancelIntents() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getNotificationPublisherIntent(null));
    }

    /**
     * Emptiness checks in field order; the first empty field shows its toast and returns false.
     */
    private boolean validateInput(String mobile_number, String emailid, String notifydays, String notifytime) {
        if (mobile_number.isEmpty()) {
            Toast.makeText(this, getString(R.string.mobile_cannot_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (emailid.isEmpty()) {
            Toast.makeText(this, getString(R.string.email_cannot_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (notifydays.isEmpty()) {
            Toast.makeText(this, getString(R.string.notify_days_cannot_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (notifytime.isEmpty()) {
            Toast.makeText(this, getString(R.string.notify_time_cannot_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Uses the same shared progress dialog as the save call, shown while the current settings
     * load.
     */
    private void GetNotificationSettingData() {

        if (mProgressDialog == null) {
            mProgressDialog = new TransparentProgressDialog(SettingsActivity.this);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Call<CustomerInformationRes> notificationSettingsCall = apiInterface.GetNotificationSettingData(true);
        notificationSettingsCall.enqueue(new Callback<CustomerInformationRes>() {
            @Override
            public void onResponse(Call<CustomerInformationRes> call, Response<CustomerInformationRes> response) {
                Log.e("Response  ", new Gson().toJson(response.body()));
                CustomerInformationRes res = response.body();
                // An HTTP error status leaves the body null
                if (res == null || res.getCustomerInformation() == null || res.getCustomerInformation().isEmpty()) {
                    mProgressDialog.dismiss();
                    Toast.makeText(SettingsActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                String StatusCode = res.getCustomerInformation().get(0).getStatusCode();
                mProgressDialog.dismiss();
                if (StatusCode.equals("200")) {

                    // The status is in the first list entry and the saved values are in the
                    // second.
                    tietmobilenumber.setText(res.getCustomerInformation().get(1).getMobilenumber());
                    tietemail.setText(res.getCustomerInformation().get(1).getEmail());
                    tietnotifydays.setText(res.getCustomerInformation().get(1).getNotifydays().toString());
                    tietnotifytime.setText(res.getCustomerInformation().get(1).getNotifytime());
                } else {
                    String DisplayMessage = res.getCustomerInformation().get(0).getDisplayMessage();
                    mProgressDialog.dismiss();
                    Toast.makeText(SettingsActivity.this, DisplayMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerInformationRes> call, Throwable t) {
                // No special case for connectivity errors here; every failure is logged and shown
                // as a long toast.
                mProgressDialog.dismiss();
                Log.e("Failure ", String.valueOf(t.getMessage()));
                Toast.makeText(SettingsActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }
}
