/*
 * Drives the sign-in, password-change and reset screens through their views against the test
 * backend. It then checks toasts, stored preferences, started activities and, through direct API
 * calls, the server's state. Each test gets a fresh backend whose user still has the first-sign-in
 * flag, so a test that needs an ordinary sign-in first changes the password on the server. The two
 * validation tests feed a table of inputs through one screen and expect each row's toast in the
 * order the checks run.
 */
package com.brireto.notifyapp;

import static org.junit.Assert.assertEquals;

import com.brireto.notifyapp.Activity.ChangePasswordActivity;
import com.brireto.notifyapp.Activity.ResetPasswordActivity;
import com.brireto.notifyapp.Pojo.LoginInformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

/** Sign-in, first-sign-in password change and forgot password, with their checks. */
public class LoginActivityTest extends AppDriver {

    /**
     * With no session stored, setup shows the form instead of forwarding to the list.
     */
    LoginActivity signInScreen(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tietusername, user);
        type(login, R.id.tietPassword, password);
        return login;
    }

    /**
     * Signs in directly, bypassing the screens, to read the server's current answer.
     */
    LoginInformation serverLogin(String password) throws IOException {
        return api().Login(USER, password, true).execute().body().getLoginInformation().get(0);
    }

    @Test
    public void signInStoresSessionAndOpensCustomerList() throws IOException {
        // Clears the first-sign-in flag, so the form below leads to the customer list.
        api().ChangePassword(USER, PASSWORD, "secret2", "secret2", true).execute();
        submit(signInScreen(USER, "secret2"), R.id.btnLogin);

        assertToast("Login Successfully");
        assertEquals(USER, session(R.string.USERNAME));
        // The server's numeric id 1 is stored as the text "1".
        assertEquals("1", session(R.string.USERID));
        assertEquals("Admin", session(R.string.USERTYPE));
        MainActivity main = follow(MainActivity.class);
        settle();
        // The list shows the stored user name.
        assertEquals(USER, ((android.widget.TextView) main.findViewById(R.id.tvUsernameHome)).getText().toString());
    }

    @Test
    public void firstSignInChangesPasswordAndReturnsToSignIn() throws IOException {
        // The fresh user still has the first-sign-in flag, so ChangePasswordActivity opens.
        submit(signInScreen(USER, PASSWORD), R.id.btnLogin);
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        type(change, R.id.tietPassword, PASSWORD);
        type(change, R.id.tietPasswordNewPass, "secret2");
        type(change, R.id.tietPasswordConfirmNewPass, "secret2");
        submit(change, R.id.btnChangePassword);

        assertToast("Password changed successfully");
        // A successful change leaves no stored session, and the app returns to the sign-in form.
        assertEquals("", session(R.string.USERNAME));
        follow(LoginActivity.class);
        LoginInformation again = serverLogin("secret2");
        assertEquals("200", again.getStatusCode());
        // The flag is cleared once the password has changed.
        assertEquals(false, again.getFIRSTTIMELOGIN());
    }

    @Test
    public void forgotPasswordResetsIt() throws IOException {
        // The forgot-password link works with the fields left empty.
        LoginActivity login = signInScreen("", "");
        click(login, R.id.txtForgotPassword);
        ResetPasswordActivity reset = follow(ResetPasswordActivity.class);
        type(reset, R.id.tietusername, USER);
        type(reset, R.id.tietPasswordNewPass, "fresh1");
        type(reset, R.id.tietPasswordConfirmNewPass, "fresh1");
        submit(reset, R.id.btnChangePassword);

        assertToast("Password reset successfully");
        follow(LoginActivity.class);
        assertEquals("200", serverLogin("fresh1").getStatusCode());
    }

    @Test
    public void signInRefusals() {
        // An empty name is reported first, even with a password typed.
        LoginActivity login = signInScreen("", PASSWORD);
        submit(login, R.id.btnLogin);
        assertToast(app.getString(R.string.username_cannot_empty));
        type(login, R.id.tietusername, USER);
        type(login, R.id.tietPassword, "");
        submit(login, R.id.btnLogin);
        assertToast(app.getString(R.string.password_cannot_empty));

        // Passes validation, but the server refuses it; the server's message is shown and no
        // session is stored.
        type(login, R.id.tietPassword, "wrong");
        submit(login, R.id.btnLogin);
        assertToast("Invalid user name or password");
        assertEquals("", session(R.string.USERNAME));

        // The request now fails in the connectivity check, before reaching the server.
        loseNetwork();
        type(login, R.id.tietPassword, PASSWORD);
        submit(login, R.id.btnLogin);
        assertToast("No internet connection");
    }

    @Test
    public void signInAndPasswordScreensReportServerErrors() throws IOException {
        LoginActivity login = signInScreen(USER, PASSWORD);
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // Replaced after the three screens are built; from here on, each call answers HTTP 500.
        replaceBackend(Map.of());
        submit(login, R.id.btnLogin);
        assertToast(app.getString(R.string.server_error));

        type(change, R.id.tietPassword, PASSWORD);
        type(change, R.id.tietPasswordNewPass, "secret2");
        type(change, R.id.tietPasswordConfirmNewPass, "secret2");
        submit(change, R.id.btnChangePassword);
        type(reset, R.id.tietusername, USER);
        type(reset, R.id.tietPasswordNewPass, "fresh1");
        type(reset, R.id.tietPasswordConfirmNewPass, "fresh1");
        submit(reset, R.id.btnChangePassword);
        // One toast per screen, the last being the server-error text.
        assertEquals(3, ShadowToast.shownToastCount());
        assertToast(app.getString(R.string.server_error));
    }

    @Test
    public void changePasswordChecksInOrderThenServerChecksOldPassword() throws IOException {
        // Stores a session first, as after a real sign-in.
        signIn();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each row holds the old, new and confirm passwords and the expected toast. Each row
        // passes every check before its own, so the rows prove the order, and the last is refused
        // by the server.
        String[][] cases = {
                {"", "a", "a", app.getString(R.string.old_password_cannot_be_empty)},
                {"o", "", "a", app.getString(R.string.new_password_cannot_be_empty)},
                {"o", "a", "", app.getString(R.string.confirm_new_password_cannot_be_empty)},
                {"o", "a", "b", app.getString(R.string.password_must_be_same)},
                {"o", "o", "o", app.getString(R.string.new_password_must_be_different)},
                {"wrong", "a", "a", "Old password is incorrect"},
        };
        for (String[] c : cases) {
            type(change, R.id.tietPassword, c[0]);
            type(change, R.id.tietPasswordNewPass, c[1]);
            type(change, R.id.tietPasswordConfirmNewPass, c[2]);
            submit(change, R.id.btnChangePassword);
            assertToast(c[3]);
        }
        // No row succeeded, so the original password still works.
        assertEquals("200", serverLogin(PASSWORD).getStatusCode());
    }

    @Test
    public void resetPasswordChecksInOrderThenServerChecksUser() throws IOException {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // Same layout as above, with the user name first; the unknown user is refused by the
        // server.
        String[][] cases = {
                {"", "a", "a", app.getString(R.string.username_cannot_empty)},
                {USER, "", "a", app.getString(R.string.new_password_cannot_be_empty)},
                {USER, "a", "", app.getString(R.string.confirm_new_password_cannot_be_empty)},
                {USER, "a", "b", app.getString(R.string.password_must_be_same)},
                {"nobody", "a", "a", "User not found"},
        };
        for (String[] c : cases) {
            type(reset, R.id.tietusername, c[0]);
            type(reset, R.id.tietPasswordNewPass, c[1]);
            type(reset, R.id.tietPasswordConfirmNewPass, c[2]);
            submit(reset, R.id.btnChangePassword);
            assertToast(c[3]);
        }
        // No reset succeeded, so the original password still signs in.
        assertEquals("200", serverLogin(PASSWORD).getStatusCode());
    }
}
