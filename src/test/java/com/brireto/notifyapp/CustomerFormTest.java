/*
 * Tests adding and editing a customer through the form against the test backend, reading results
 * back with GetCustomerMasterById. Dates are picked through the real DatePickerDialog. The form
 * shows them day first while the server stores them month first, so the tests check both. Two more
 * tests cover server errors and the form's refusals, judged by the toasts shown.
 */
package com.brireto.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.brireto.notifyapp.Activity.InsertUpdateCustomer;
import com.brireto.notifyapp.Pojo.CustomerInformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

/** Adding and editing a customer through InsertUpdateCustomer. */
public class CustomerFormTest extends AppDriver {

    /** Opens the field's date picker and chooses a date there. */
    static void pickDate(InsertUpdateCustomer form, int id, int year, int month, int day) {
        // Clicking the date field opens the picker, which is then the latest dialog.
        click(form, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so 2 means March.
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the field shows the chosen date before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String field(InsertUpdateCustomer form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    CustomerInformation stored(String id) throws IOException {
        // Element 1 holds the record; element 0 is the status.
        return api().GetCustomerMasterById(id, true).execute().body().getCustomerInformation().get(1);
    }

    @Test
    public void addCustomerFromTheList() throws IOException {
        MainActivity main = openList();
        click(main, R.id.floatingActionButton);
        InsertUpdateCustomer form = follow(InsertUpdateCustomer.class);
        // Without an id extra, the form opens in add mode.
        assertEquals("Add Customer", field(form, R.id.textView));
        type(form, R.id.tietcustomername, "Acme");
        type(form, R.id.tietwebsite, "acme.com");
        pickDate(form, R.id.tietDomaindate, 2027, 2, 5);
        // Year 2027, month index 2 and day 5 show as "5/3/2027" and are stored as "3/5/2027".
        assertEquals("5/3/2027", field(form, R.id.tietDomaindate));
        type(form, R.id.tietAmount, "250");
        ((Spinner) form.findViewById(R.id.currency)).setSelection(1);
        submit(form, R.id.btnInsertUpdateCustomer);

        assertToast("Customer saved successfully");
        // After saving, the form starts the list again.
        follow(MainActivity.class);
        // The first customer on a fresh backend gets id "1".
        CustomerInformation acme = stored("1");
        assertEquals("Acme", acme.getCustomername());
        assertEquals("3/5/2027", acme.getMmddyydomainrenewaldate());
        // An unpicked date is saved as "".
        assertEquals("", acme.getMmddyyhostrenewaldate());
        assertEquals("250", acme.getAMOUNT());
        assertEquals("USD", acme.getCurrency());
    }

    @Test
    public void editCustomerFromItsCard() throws IOException {
        // The server date "3/5/2027" must appear in the form as "5/3/2027".
        addCustomer("Acme", "acme.com", "3/5/2027", "", "", "");
        MainActivity main = openList();
        card(main, 0).performClick();
        InsertUpdateCustomer form = follow(InsertUpdateCustomer.class);
        // Waits for the form to load the customer by id.
        settle();
        assertEquals("Update Customer", field(form, R.id.textView));
        assertEquals("acme.com", field(form, R.id.tietwebsite));
        assertEquals("5/3/2027", field(form, R.id.tietDomaindate));

        type(form, R.id.tietwebsite, "acme.org");
        // Month index 0 is January, so the stored host date becomes "1/20/2028".
        pickDate(form, R.id.tiethostingdate, 2028, 0, 20);
        submit(form, R.id.btnInsertUpdateCustomer);

        assertToast("Customer updated successfully");
        CustomerInformation acme = stored("1");
        assertEquals("acme.org", acme.getWebsite());
        assertEquals("3/5/2027", acme.getMmddyydomainrenewaldate());
        assertEquals("1/20/2028", acme.getMmddyyhostrenewaldate());
        // The currency spinner keeps the stored value when left untouched.
        assertEquals("INR", acme.getCurrency());
    }

    @Test
    public void formReportsServerErrors() throws IOException {
        // With no handlers, every call answers HTTP 500 and its body is null.
        replaceBackend(Map.of());
        Intent edit = new Intent(app, InsertUpdateCustomer.class).putExtra("CustmerId", "1");
        InsertUpdateCustomer form = Robolectric.buildActivity(InsertUpdateCustomer.class, edit).setup().get();
        settle();
        assertToast(app.getString(R.string.server_error));
        type(form, R.id.tietcustomername, "Acme");
        type(form, R.id.tietwebsite, "acme.com");
        submit(form, R.id.btnInsertUpdateCustomer);
        // One toast for the failed load and one for the failed save.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void formNeedsNameAndWebsiteAndNetwork() throws IOException {
        InsertUpdateCustomer form = Robolectric.buildActivity(InsertUpdateCustomer.class).setup().get();
        type(form, R.id.tietwebsite, "acme.com");
        // The name is checked before the website.
        submit(form, R.id.btnInsertUpdateCustomer);
        assertToast(app.getString(R.string.CustomerName_cannot_empty));
        type(form, R.id.tietcustomername, "Acme");
        type(form, R.id.tietwebsite, "");
        submit(form, R.id.btnInsertUpdateCustomer);
        assertToast(app.getString(R.string.website_cannot_empty));

        // Both fields now pass, so the request fails in the connectivity check.
        loseNetwork();
        type(form, R.id.tietwebsite, "acme.com");
        submit(form, R.id.btnInsertUpdateCustomer);
        assertToast("No internet connection");
    }
}
