/*
 * Chooses at start-up between a stored session and the sign-in form, then signs the user in. A
 * non-empty stored USERNAME sends onCreate straight to MainActivity; otherwise the form is wired,
 * and the sign-in button runs validateInput and then login. login posts the credentials under a
 * non-cancelable progress dialog. On status "200" it commits the user's name, id and type to the
 * same preferences the start-up check reads, then opens the next screen and closes. Every other
 * outcome ends in a toast, with the form left open for another try.
 */
package com.brireto.notifyapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brireto.notifyapp.Activity.ChangePasswordActivity;
import com.brireto.notifyapp.Activity.ResetPasswordActivity;
import com.brireto.notifyapp.Pojo.LoginInformation;
import com.brireto.notifyapp.Pojo.LoginInformationRes;
import com.brireto.notifyapp.Retrofit.APIInterface;
import com.brireto.notifyapp.Retrofit.ApiClient;
import com.brireto.notifyapp.Utils.NoConnectivityException;
import com.brireto.notifyapp.Utils.TransparentProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's start. A stored session goes straight to the customer list, which checks it with the
 * server; otherwise the user signs in here.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Read only when the sign-in button is clicked and never trimmed, so a name made of spaces
     * passes validateInput.
     */
    private EditText tietusername, tietPassword;
    /**
     * The editor is taken once in onCreate and reused by the login callback to write the session
     * into this file.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Made on the first login call and reused by later attempts.
     */
    TransparentProgressDialog mProgressDialog;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = pref.edit();
        // A missing key yields the "" default, so only a stored non-empty name skips the form.
        if (!pref.getString(getResources().getString(R.string.USERNAME), "").isEmpty()) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            // finish closes this screen, and the return keeps setContentView and the listeners
            // from running for it.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        apiInterface = ApiClient.getClient(this).create(APIInterface.class);
        tietusername = findViewById(R.id.tietusername);
        tietPassword = findViewById(R.id.tietPassword);

        findViewById(R.id.txtForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
            }
        });
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = tietusername.getText().toString();
                String password = tietPassword.getText().toString();
                // validateInput has already shown its toast, so no request is sent.
                if (!validateInput(username, password)) {
                    return;
                }
                login(username, password);
            }
        });
    }

    private void login(String username, String password) {
        if (mProgressDialog == null) {
            mProgressDialog = new TransparentProgressDialog(this);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Only the callbacks below close it; back presses and outside taps do not.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Call<LoginInformationRes> call = apiInterface.Login(username, password, true);
        call.enqueue(new Callback<LoginInformationRes>() {
            @Override
            public void onResponse(Call<LoginInformationRes> call, Response<LoginInformationRes> response) {
                // Gson writes a null body as the text null, so logging an error response does not
                // throw.
                Log.e("Response  ", new Gson().toJson(response.body()));
                LoginInformationRes res = response.body();
                // An HTTP error status leaves the body null
                if (res == null || res.getLoginInformation() == null || res.getLoginInformation().isEmpty()) {
                    // An absent or empty list is treated like a missing body, so the get(0) below
                    // always has an element.
                    mProgressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                LoginInformation loginInformation = res.getLoginInformation().get(0);
                mProgressDialog.dismiss();
                // Only the exact text "200" counts. A wrong password comes back as another status
                // and is shown as the server's message, with nothing stored.
                if (loginInformation.getStatusCode().equals("200")) {
                    Toast.makeText(LoginActivity.this, loginInformation.getDisplayMessage(), Toast.LENGTH_SHORT).show();
                    editor.putString(getResources().getString(R.string.USERNAME), loginInformation.getUSERNAME());
                    // The numeric id is stored as text, so 1 becomes "1".
                    editor.putString(getResources().getString(R.string.USERID), String.valueOf(loginInformation.getUSERID()));
                    editor.putString(getResources().getString(R.string.USERTYPE), loginInformation.getUSERTYPE());
                    // commit writes synchronously, so the session is on disk before the next
                    // screen reads it.
                    editor.commit();
                    // A first sign-in must change the password before using the app
                    if (Boolean.TRUE.equals(loginInformation.getFIRSTTIMELOGIN())) {
                        // Boolean.TRUE.equals makes a null flag count as false, so a missing field
                        // leads to the customer list.
                        startActivity(new Intent(LoginActivity.this, ChangePasswordActivity.class));
                    } else {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    // Closing this screen keeps back from returning to the form after a successful
                    // sign-in.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, loginInformation.getDisplayMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginInformationRes> call, Throwable t) {
                mProgressDialog.dismiss();
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("Failure ", String.valueOf(t.getMessage()));
                // String.valueOf turns a null message into the text "null" for both the log and
                // the toast.
                Toast.makeText(LoginActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks the name before the password and reports only the first empty one; true means both
     * hold at least one character.
     */
    private boolean validateInput(String username, String password) {
        if (username.isEmpty()) {
            Toast.makeText(this, getString(R.string.username_cannot_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (password.isEmpty()) {
            Toast.makeText(this, getString(R.string.password_cannot_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
