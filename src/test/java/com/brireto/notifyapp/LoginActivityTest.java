package com.brireto.notifyapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppDriver {

    @Test
    public void signInStoresSessionAndOpensCustomerList() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tietusername, USER);
        type(login, R.id.tietPassword, PASSWORD);
        click(login, R.id.btnLogin);
        settle();

        SharedPreferences pref = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        assertEquals(USER, pref.getString(app.getString(R.string.USERNAME), ""));
        assertEquals("1", pref.getString(app.getString(R.string.USERID), ""));
        assertEquals("Admin", pref.getString(app.getString(R.string.USERTYPE), ""));
        assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());
    }
}
