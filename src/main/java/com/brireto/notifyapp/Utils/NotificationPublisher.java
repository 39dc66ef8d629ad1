/*
 * Posts a reminder in one of two ways. If the intent carries a Notification, it goes out at once.
 * Otherwise goAsync keeps the broadcast alive while the settings request runs, and the callback
 * builds a notification from element 1's message when element 0 reports "200". Both ways end in
 * publish, which registers the channel on Android O and later and posts under one fixed id.
 */
package com.brireto.notifyapp.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brireto.notifyapp.Pojo.CustomerInformation;
import com.brireto.notifyapp.Pojo.CustomerInformationRes;
import com.brireto.notifyapp.R;
import com.brireto.notifyapp.Retrofit.APIInterface;
import com.brireto.notifyapp.Retrofit.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fired by the daily alarm that SettingsActivity schedules. It posts the Notification handed in
 * under NOTIFICATION; without one it fetches the reminder settings and posts their message.
 */
public class NotificationPublisher extends BroadcastReceiver {
    public static final String NOTIFICATION = "notification";
    /**
     * Used both by the builder and by the channel that publish creates; the two must match for the
     * notification to show on Android O and later.
     */
    private static final String CHANNEL_ID = "renewal_reminder";
    /**
     * One fixed id means each new reminder replaces the one already shown.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        if (notification != null) {
            publish(context, notification);
            return;
        }
        // The pending result is finished in both callbacks, ending the broadcast once the request
        // answers.
        final PendingResult pendingResult = goAsync();
        APIInterface apiInterface = ApiClient.getClient(context).create(APIInterface.class);
        apiInterface.GetNotificationSettingData(true).enqueue(new Callback<CustomerInformationRes>() {
            @Override
            public void onResponse(Call<CustomerInformationRes> call, Response<CustomerInformationRes> response) {
                CustomerInformationRes res = response.body();
                if (res.getCustomerInformation().get(0).getStatusCode().equals("200")) {
                    CustomerInformation settings = res.getCustomerInformation().get(1);
                    // The message is set both as the text and as big text, so a long message can
                    // be read when expanded.
                    publish(context, new NotificationCompat.Builder(context, CHANNEL_ID)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentTitle(context.getString(R.string.reminder_title))
                            .setContentText(settings.getMessagestr())
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(settings.getMessagestr()))
                            .build());
                }
                // Finished whatever the status, so a non-"200" answer posts nothing but still ends
                // the broadcast.
                pendingResult.finish();
            }

            @Override
            public void onFailure(Call<CustomerInformationRes> call, Throwable t) {
                pendingResult.finish();
            }
        });
    }

    private void publish(Context context, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one that already exists leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
