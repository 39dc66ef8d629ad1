/*
 * Lets the signed-in user change their password. onCreate reads the saved username from shared
 * preferences and wires two controls: a back image that just closes the screen, and a submit
 * button. Submit runs validateInput first, then changePassword, which shows a blocking progress
 * dialog and sends the request asynchronously. The status code in the first entry of the response
 * list decides the outcome. On "200" all saved preferences are cleared and the login screen opens;
 * any other code only shows the server's message.
 */
package com.brireto.notifyapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brireto.notifyapp.LoginActivity;
import com.brireto.notifyapp.Pojo.LoginInformation;
import com.brireto.notifyapp.Pojo.LoginInformationRes;
import com.brireto.notifyapp.R;
import com.brireto.notifyapp.Retrofit.APIInterface;
import com.brireto.notifyapp.Retrofit.ApiClient;
import com.brireto.notifyapp.Utils.NoConnectivityException;
import com.brireto.notifyapp.Utils.TransparentProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Bound once in onCreate and read again on every submit, so the values sent are always the
     * fields' current text.
     */
    private EditText etOldPassword, etNewPassword, etConfirmNewPassword;
    String shared_UserName, shared_UserId;
    SharedPreferences pref;
    /**
     * Created once in onCreate and used only on success, where it wipes the whole preference file,
     * not just the username.
     */
    SharedPreferences.Editor editor;
    /**
     * Created on the first submit and reused by later ones; every callback path dismisses it.
     */
    TransparentProgressDialog mProgressDialog;
    APIInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        apiInterface = ApiClient.getClient(this).create(APIInterface.class);
        pref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = pref.edit();
        // Falls back to an empty string when no username is stored, and that empty value is still
        // sent with the request.
        shared_UserName = pref.getString(getResources().getString(R.string.USERNAME), "");
        shared_UserId = pref.getString(getResources().getString(R.string.USERID), "");
        etOldPassword = findViewById(R.id.tietPassword);
        etNewPassword = findViewById(R.id.tietPasswordNewPass);
        etConfirmNewPassword = findViewById(R.id.tietPasswordConfirmNewPass);
        Button btnChangePassword = findViewById(R.id.btnChangePassword);

        // Leaves without any request and keeps the stored session.
        findViewById(R.id.imageViewEditPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = etOldPassword.getText().toString();
                String newPassword = etNewPassword.getText().toString();
                String confirmNewPassword = etConfirmNewPassword.getText().toString();

                // validateInput has already shown its own toast when it returns false, so nothing
                // more is needed here.
                if (!validateInput(oldPassword, newPassword, confirmNewPassword)) {
                    return;
                }
                changePassword(oldPassword, newPassword, confirmNewPassword);
            }
        });
    }

    /**
     * Shows the progress dialog, sends the username with all three password strings, and handles
     * the reply on the main thread through the Retrofit callback.
     */
    private void changePassword(String oldPassword, String newPassword, String confirmNewPassword) {
        if (mProgressDialog == null) {
            mProgressDialog = new TransparentProgressDialog(this);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The dialog cannot be cancelled, so the user cannot submit again while a request is in
        // flight until a callback dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Call<LoginInformationRes> call = apiInterface.ChangePassword(shared_UserName,oldPassword, newPassword, confirmNewPassword,true);
        call.enqueue(new Callback<LoginInformationRes>() {
            @Override
            public void onResponse(Call<LoginInformationRes> call, Response<LoginInformationRes> response) {
                Log.e("Response  ", new Gson().toJson(response.body()));
                LoginInformationRes loginInformation = response.body();
                // An HTTP error status leaves the body null
                if (loginInformation == null || loginInformation.getLoginInformation() == null || loginInformation.getLoginInformation().isEmpty()) {
                    mProgressDialog.dismiss();
                    Toast.makeText(ChangePasswordActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server packs its status into the first list entry as a string, so it is
                // compared with "200" as text.
                String Statuscode = loginInformation.getLoginInformation().get(0).getStatusCode();
                mProgressDialog.dismiss();
                if (Statuscode.equals("200")) {
                    String DisplayMessage = loginInformation.getLoginInformation().get(0).getDisplayMessage();
                    Toast.makeText(ChangePasswordActivity.this, DisplayMessage, Toast.LENGTH_SHORT).show();
                    // Password changed: drop the stored session and go back to login
                    editor.clear();
                    editor.commit();
                    editor.apply();
                    // With NO_HISTORY, the login screen is not kept on the back stack once the
                    // user leaves it. finish() removes this screen so Back cannot return to it
                    // after the session is cleared.
                    startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    finish();
                } else {
                    String DisplayMessage = loginInformation.getLoginInformation().get(0).getDisplayMessage();
                    Toast.makeText(ChangePasswordActivity.this, DisplayMessage, Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<LoginInformationRes> call, Throwable t) {
                mProgressDialog.dismiss();
                // Connectivity failures show their message without logging.
                if (t instanceof NoConnectivityException) {
                        Toast.makeText(ChangePasswordActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                // String.valueOf turns a null message into the text "null", so the Log and Toast
                // calls never receive null.
                Log.e("Failure ", String.valueOf(t.getMessage()));
                Toast.makeText(ChangePasswordActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast is shown. For
     * example, old "a", new "b", confirm "c" fails the match check. Old "x", new "x", confirm "x"
     * passes the match check and then fails the must-differ check. isEmpty does not trim, so a
     * field holding only spaces passes.
     */
    private boolean validateInput(String oldPassword, String newPassword, String confirmNewPassword) {

        if (oldPassword.isEmpty()) {
            Toast.makeText(this, getString(R.string.old_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (newPassword.isEmpty()) {
            Toast.makeText(this, getString(R.string.new_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (confirmNewPassword.isEmpty()) {
            Toast.makeText(this, getString(R.string.confirm_new_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!confirmNewPassword.equals(newPassword)) {
            Toast.makeText(this, getString(R.string.password_must_be_same), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (oldPassword.equals(newPassword)) {
            Toast.makeText(this, getString(R.string.new_password_must_be_different), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
