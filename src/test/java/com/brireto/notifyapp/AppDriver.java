package com.brireto.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brireto.notifyapp.Pojo.LoginInformation;
import com.brireto.notifyapp.Retrofit.APIInterface;
import com.brireto.notifyapp.Retrofit.ApiClient;
import com.brireto.notifyapp.Utils.TransparentProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend replacement on the base_url port and drives the screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
    static final String USER = "admin", PASSWORD = "secret1";
    /** How the form sends dates to the server. */
    static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("M/d/yyyy");
    Application app;
    BackendServer backend;
    HttpServer replacement;

    @Before
    public void startBackend() throws IOException {
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start(Uri.parse(app.getString(R.string.base_url)).getPort(), USER, PASSWORD);
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (replacement != null) replacement.stop(0);
    }

    /** Puts in the backend's place a server that answers these calls with their handlers and any other with HTTP 500. */
    void replaceBackend(Map<String, HttpHandler> calls) throws IOException {
        backend.stop();
        replacement = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Uri.parse(app.getString(R.string.base_url)).getPort()), 0);
        replacement.createContext("/api/", exchange -> calls.getOrDefault(exchange.getRequestURI().getPath().substring("/api/".length()), e -> {
            e.sendResponseHeaders(500, -1);
            e.close();
        }).handle(exchange));
        replacement.setExecutor(Executors.newCachedThreadPool());
        replacement.start();
    }

    APIInterface api() {
        return ApiClient.getClient(app).create(APIInterface.class);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    String session(int key) {
        return prefs().getString(app.getString(key), "");
    }

    /** Signs in on the server and stores the session as LoginActivity does. */
    void signIn() throws IOException {
        LoginInformation user = api().Login(USER, PASSWORD, true).execute().body().getLoginInformation().get(0);
        prefs().edit()
                .putString(app.getString(R.string.USERNAME), user.getUSERNAME())
                .putString(app.getString(R.string.USERID), String.valueOf(user.getUSERID()))
                .commit();
    }

    /** Adds a customer on the server; dates as M/d/yyyy or "". */
    void addCustomer(String name, String website, String domain, String host, String server, String certificate) throws IOException {
        api().InsertUpdateCustomer("0", name, website, domain, host, server, certificate, "100", "INR", true).execute();
    }

    void waitUntil(BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (i == 500) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until every request the screens started has answered and closed its progress dialog. */
    void settle() {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof TransparentProgressDialog && d.isShowing()));
    }

    /** Starts, as Android would, the next activity that the app asked for of this class. */
    <T extends Activity> T follow(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    void loseNetwork() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void assertToast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Clicks and waits for the answer of the request the click started, if any. */
    void submit(Activity activity, int id) {
        click(activity, id);
        settle();
    }

    /** Starts the app as the launcher does, with a session stored, and waits for the list. */
    MainActivity openList() throws IOException {
        signIn();
        Robolectric.buildActivity(LoginActivity.class).setup();
        MainActivity main = follow(MainActivity.class);
        settle();
        return main;
    }

    static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.rvUsers);
    }

    static View card(MainActivity main, int position) {
        RecyclerView rv = list(main);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
