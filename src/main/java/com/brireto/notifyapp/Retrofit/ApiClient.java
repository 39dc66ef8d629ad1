/*
 * Builds a fresh OkHttp client and Retrofit instance on every call. An interceptor checks
 * connectivity before each request, and Gson reads the bodies.
 */
package com.brireto.notifyapp.Retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.brireto.notifyapp.R;
import com.brireto.notifyapp.Utils.NoConnectivityException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * A Retrofit for the base_url setting. Calls fail with NoConnectivityException while the device
     * has no active network, and their callbacks run on the main thread.
     */
    public static Retrofit getClient(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // Checked per request, so a network lost after getClient still stops later
                        // calls.
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo == null || !networkInfo.isConnected()) {
                            // Thrown before proceed, so nothing is sent; as an IOException it
                            // reaches the caller's onFailure.
                            throw new NoConnectivityException();
                        }
                        return chain.proceed(chain.request());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
