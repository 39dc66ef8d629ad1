/*
 * Robolectric tests for MainActivity, run against the backend that the AppDriver base provides.
 * Each test seeds customers or a session, opens the list, then checks the cards, toasts, dialogs,
 * stored preferences and the server's own state. The helpers at the top read text from a row or
 * view, fake a finger swipe with touch events, and write a fixed JSON reply for handlers passed to
 * replaceBackend. Tests that swap the backend use it to make calls fail, or to answer in a set
 * order. Where a result arrives asynchronously, a test uses waitUntil before settle.
 */
package com.brireto.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brireto.notifyapp.Activity.InsertUpdateCustomer;
import com.brireto.notifyapp.adapter.UserListAdapter;

import com.sun.net.httpserver.HttpExchange;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The customer list: loading, colours, search, paging, swipe-delete and sign-out. */
public class MainActivityTest extends AppDriver {
    /**
     * Reads the customer name shown on the card at this adapter position; the view under txt_name
     * must be a TextView.
     */
    static String name(MainActivity main, int position) {
        return ((TextView) card(main, position).findViewById(R.id.txt_name)).getText().toString();
    }

    /**
     * Returns the text of any TextView in the activity. The cast fails if the id names another
     * kind of view.
     */
    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Drags a row to the left by the list's width, as a finger does. */
    static Dialog swipeLeft(MainActivity main, int position) {
        RecyclerView rv = list(main);
        View row = card(main, position);
        // The touch starts at the row's vertical middle and 10 px inside the list's right edge, so
        // ACTION_DOWN lands on the row and not past it.
        float y = (row.getTop() + row.getBottom()) / 2f, x = rv.getWidth() - 10;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each 10 ms apart, each step one tenth of the width further left. With a
            // 1000 px list, x runs 890, 790, and so on down to -10.
            rv.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * rv.getWidth() / 10f, y, 0));
        }
        // The lift comes 120 ms after the touch-down, one full width left of the start.
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x - rv.getWidth(), y, 0));
        // Advancing the main looper two seconds runs the delayed swipe and dialog work. The
        // returned dialog is simply the most recently shown one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sends status 200 with the UTF-8 byte count, not the character count, as the length, then
     * closes the exchange so the client sees a complete reply.
     */
    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Test
    public void listShowsCustomersWithRowColourAndHidesEmptyDates() throws IOException {
        // Acme's first date is three days past; Globex has only its second date set, a year ahead.
        // Only Acme should get the passed-renewal colour.
        addCustomer("Acme", "acme.com", LocalDate.now().minusDays(3).format(SENT), "", "", "");
        addCustomer("Globex", "globex.com", "", LocalDate.now().plusYears(1).format(SENT), "", "");
        MainActivity main = openList();

        // Opening the list is expected to ask first for the system battery-optimization exemption.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(USER, text(main, R.id.tvUsernameHome));
        assertEquals(2, list(main).getAdapter().getItemCount());
        View acme = card(main, 0);
        // The passed-date colour is applied to the whole card background.
        assertEquals(Color.parseColor("#FFCDD2"), ((CardView) acme).getCardBackgroundColor().getDefaultColor());
        assertEquals(View.VISIBLE, acme.findViewById(R.id.domain_tb).getVisibility());
        // A date field left empty hides its row on the card; Acme has no second date.
        assertEquals(View.GONE, acme.findViewById(R.id.hostname_tb).getVisibility());
        View globex = card(main, 1);
        // Globex's year-ahead date is neither passed nor due, so its card stays white.
        assertEquals(Color.WHITE, ((CardView) globex).getCardBackgroundColor().getDefaultColor());
        assertEquals(View.GONE, globex.findViewById(R.id.domain_tb).getVisibility());
        assertEquals(View.VISIBLE, globex.findViewById(R.id.hostname_tb).getVisibility());
        // The server's total count is kept in preferences as a string, "2" for the two customers.
        assertEquals("2", prefs().getString("Total_count_assignment", ""));
    }

    @Test
    public void searchAndPaging() throws IOException {
        // Eleven shops plus Corner make twelve customers. With ten rows a page, page two holds two
        // rows: Shop 11 and Corner.
        for (int i = 1; i <= 11; i++) {
            addCustomer("Shop " + i, "shop" + i + ".com", "", "", "", "");
        }
        addCustomer("Corner", "ACME.example", "", "", "", "");
        MainActivity main = openList();
        assertEquals(10, list(main).getAdapter().getItemCount());
        // display_number shows the page's upper bound, 10 on page one and 20 on page two, not the
        // real count of 12.
        assertEquals("10", text(main, R.id.display_number));

        submit(main, R.id.txt_next);
        assertEquals("20", text(main, R.id.display_number));
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertEquals("Shop 11", name(main, 0));
        // Next on the last page leaves the counter at 20, since there is no third page.
        submit(main, R.id.txt_next);
        assertEquals("20", text(main, R.id.display_number));
        submit(main, R.id.txt_prev);
        assertEquals("10", text(main, R.id.display_number));
        assertEquals("Shop 1", name(main, 0));

        // The search runs from page two so the test also checks that a search restarts at page
        // one, with the counter back at 10.
        submit(main, R.id.txt_next);
        // "acme" matches Corner only through its website ACME.example. The match therefore ignores
        // case and looks at the website as well as the name.
        type(main, R.id.searchView, "acme");
        submit(main, R.id.btnSearch);
        assertEquals("10", text(main, R.id.display_number));
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("Corner", name(main, 0));

        EditText search = main.findViewById(R.id.searchView);
        float x = search.getRight() - 1;
        // A lift at the field's right end is expected to clear the typed search text.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void rowOpensTheCustomerItShowsAfterAnEarlierRowIsRemoved() throws IOException {
        addCustomer("Acme", "acme.com", "", "", "", "");
        addCustomer("Globex", "globex.com", "", "", "", "");
        MainActivity main = openList();
        // The second card is fetched before the removal, so it was bound while at position 1.
        card(main, 1);
        ((UserListAdapter) list(main).getAdapter()).removeItem(0);
        // After removing row 0, the card now at position 0 must open Globex, not the customer that
        // position held when the card was bound.
        card(main, 0).performClick();
        // Globex was added second, so it is expected to carry id "2".
        assertEquals("2", follow(InsertUpdateCustomer.class).getIntent().getStringExtra("CustmerId"));
    }

    @Test
    public void nothingFoundShowsNoDataImage() throws IOException {
        // No customers were added, so the list call finds nothing.
        MainActivity main = openList();
        assertToast("No data found");
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());
    }

    @Test
    public void swipeAsksBeforeDeleting() throws IOException {
        addCustomer("Acme", "acme.com", "", "", "", "");
        addCustomer("Globex", "globex.com", "", "", "", "");
        MainActivity main = openList();

        Dialog confirm = swipeLeft(main, 0);
        // A left swipe must ask first: the dialog title is read before any button is pressed.
        assertEquals("Delete Confirmation", ((TextView) confirm.findViewById(R.id.textView2)).getText().toString());
        // Cancelling must leave both rows in place and in their order.
        confirm.findViewById(R.id.btncancel).performClick();
        settle();
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertEquals("Acme", name(main, 0));

        confirm = swipeLeft(main, 0);
        // Confirming deletes Acme, and Globex moves up to row 0.
        confirm.findViewById(R.id.btnlogout).performClick();
        settle();
        assertToast("Customer deleted successfully");
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("Globex", name(main, 0));
        // The server check fetches Acme, customer 1, directly and expects the refusal code "400".
        // This shows the row is gone on the server, not only on screen.
        assertEquals("400", api().GetCustomerMasterById("1", true).execute().body().getCustomerInformation().get(0).getStatusCode());
    }

    @Test
    public void listDeleteAndSignOutReportServerErrors() throws IOException {
        addCustomer("Acme", "acme.com", "", "", "", "");
        MainActivity main = openList();
        // With an empty handler map, the delete and the sign-out that follow are each expected to
        // show the server error.
        replaceBackend(Map.of());
        swipeLeft(main, 0).findViewById(R.id.btnlogout).performClick();
        settle();
        assertToast(app.getString(R.string.server_error));
        click(main, R.id.img_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlogout).performClick();
        settle();

        // A fresh activity is started after the failures. The wait is for two more toasts from its
        // start-up requests, and the last one must again be the server error.
        int shown = ShadowToast.shownToastCount();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ShadowToast.shownToastCount() == shown + 2);
        settle();
        assertToast(app.getString(R.string.server_error));
        // A sign-out that failed must leave the stored user name in place.
        assertEquals(USER, session(R.string.USERNAME));
    }

    @Test
    public void listRequestFailingWithoutMessageIsReported() throws IOException {
        signIn();
        replaceBackend(Map.of("GetAllCustomermaster", e -> {
            // A gzip body too short for its header: the call fails with an exception that has no message.
            e.getResponseHeaders().add("Content-Encoding", "gzip");
            answer(e, "x");
        }));
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The toast text is the literal "null", the string form of the exception's missing
        // message.
        assertTrue(ShadowToast.showedToast("null"));
    }

    @Test
    public void signOutEndsSessionOnServerAndPhone() throws IOException {
        MainActivity main = openList();
        click(main, R.id.img_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnlogout).performClick();
        settle();

        assertToast("Logout Successfully");
        // A successful sign-out clears the stored user name and opens the login screen.
        assertEquals("", session(R.string.USERNAME));
        follow(LoginActivity.class);
        // The server side is checked too: validating the same user now gives "400".
        assertEquals("400", api().IsUserLoginValidate(USER, true).execute().body().getLoginInformation().get(0).getStatusCode());
    }

    @Test
    public void sessionRefusedByServerSignsOut() throws IOException {
        signIn();
        // Signing out through the API directly ends the session on the server while the phone
        // still holds it.
        api().Logout("1", true).execute();
        Robolectric.buildActivity(LoginActivity.class).setup();
        follow(MainActivity.class);
        // The session check runs asynchronously, so the test waits until the stored user name is
        // cleared.
        waitUntil(() -> session(R.string.USERNAME).isEmpty());
        settle();
        assertTrue(ShadowToast.showedToast("Your session has ended, please sign in again"));
        follow(LoginActivity.class);
    }

    @Test
    public void refusedSessionWhoseSignOutFailsFreesTheScreen() throws IOException {
        signIn();
        // The latch holds the session-check reply until the list call has been answered, so the
        // list completes before the network is cut.
        CountDownLatch listAnswered = new CountDownLatch(1);
        replaceBackend(Map.of(
                "GetAllCustomermaster", e -> {
                    answer(e, "{\"CustomerInformation\":[{\"StatusCode\":\"400\",\"DisplayMessage\":\"No data found\"}]}");
                    listAnswered.countDown();
                },
                "IsUserLoginValidate", e -> {
                    try {
                        listAnswered.await();
                    } catch (InterruptedException x) {
                        // The interruption is rethrown as an IOException, the checked exception
                        // these handlers throw.
                        throw new IOException(x);
                    }
                    // The network is cut before the refusal is sent, so the sign-out the app makes
                    // after the refusal cannot reach the server.
                    loseNetwork();
                    answer(e, "{\"LoginInformation\":[{\"StatusCode\":\"400\",\"DisplayMessage\":\"Session ended\"}]}");
                }));
        Robolectric.buildActivity(LoginActivity.class).setup();
        follow(MainActivity.class);
        waitUntil(() -> ShadowToast.showedToast("Session ended"));
        settle();
        // The refusal's own message is shown first, then the failed sign-out reports the lost
        // connection.
        assertTrue(ShadowToast.showedToast("No internet connection"));
        // Because the sign-out never went through, the stored user name remains.
        assertEquals(USER, session(R.string.USERNAME));
    }
}
