/*
 * Lets a user set a new password: the username and the new password typed twice are checked on the
 * device, then sent to the server in one asynchronous Retrofit call. A single progress dialog is
 * shown while the call runs and is dismissed in every response and failure branch. When the
 * server's first status entry is "200", every key in the app's named preference file is cleared
 * and the login screen opens in place of this one. Any other result leaves the user here with a
 * toast.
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
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.brireto.notifyapp.LoginActivity;
import com.brireto.notifyapp.Pojo.LoginInformationRes;
import com.brireto.notifyapp.R;
import com.brireto.notifyapp.Retrofit.APIInterface;
import com.brireto.notifyapp.Retrofit.ApiClient;
import com.brireto.notifyapp.Utils.NoConnectivityException;
import com.brireto.notifyapp.Utils.TransparentProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends AppCompatActivity {
    APIInterface apiInterface;
    TransparentProgressDialog mProgressDialog;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    String shared_UserName, shared_UserId;
    private EditText tietusername,tietPasswordNewPass,tietPasswordConfirmNewPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // The API proxy is built once per activity and reused for each tap of the change button.
        apiInterface = ApiClient.getClient(ResetPasswordActivity.this).create(APIInterface.class);
        // Same named preference file the other screens read; its editor is kept so the success
        // branch can clear it.
        pref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = pref.edit();
        // Missing keys come back as empty strings.
        shared_UserName = pref.getString(getResources().getString(R.string.USERNAME), "");
        shared_UserId = pref.getString(getResources().getString(R.string.USERID), "");
        tietusername = findViewById(R.id.tietusername);
        tietPasswordNewPass = findViewById(R.id.tietPasswordNewPass);
        tietPasswordConfirmNewPass = findViewById(R.id.tietPasswordConfirmNewPass);
        final Button button = findViewById(R.id.btnChangePassword);
        ImageView imgvieweditpassword=findViewById(R.id.imageViewEditPassword);
        // The back icon closes this screen without sending anything.
        imgvieweditpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = tietusername.getText().toString();
                String newpassword = tietPasswordNewPass.getText().toString();
                String confirmnewpassword = tietPasswordConfirmNewPass.getText().toString();
                // validateInput has already shown a toast for the first problem it found, so
                // returning here sends no request.
                if (!validateInput(username, newpassword, confirmnewpassword)) {
                    return;
                }
                changePassword(username, newpassword, confirmnewpassword);
            }
        });
    }

    /**
     * Reuses one lazily created dialog; dismissing it first if it is showing keeps a single
     * visible instance before it is shown again.
     */
    private void changePassword(String username, String newPassword, String confirmPassword) {
        if (mProgressDialog == null) {
            mProgressDialog = new TransparentProgressDialog(ResetPasswordActivity.this);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Non-cancelable, so the user cannot dismiss it while the request is pending; only the
        // callbacks close it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        Call<LoginInformationRes> loginInformationCall = apiInterface.ResetPassword(username, newPassword, confirmPassword, true);
        // enqueue returns at once and Retrofit runs the callbacks on the main thread, so they may
        // touch views and show toasts.
        loginInformationCall.enqueue(new Callback<LoginInformationRes>() {
            @Override
            public void onResponse(Call<LoginInformationRes> call, Response<LoginInformationRes> response) {
                Log.e("Response  ", new Gson().toJson(response.body()));
                LoginInformationRes res = response.body();
                // An HTTP error status leaves the body null
                if (res == null || res.getLoginInformation() == null || res.getLoginInformation().isEmpty()) {
                    mProgressDialog.dismiss();
                    Toast.makeText(ResetPasswordActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first list entry is read for the status, compared as the exact string
                // "200".
                String StatusCode = res.getLoginInformation().get(0).getStatusCode();
                mProgressDialog.dismiss();
                if (StatusCode.equals("200")) {

                    String DisplayMessage = res.getLoginInformation().get(0).getDisplayMessage();

                    Toast.makeText(ResetPasswordActivity.this, DisplayMessage, Toast.LENGTH_SHORT).show();
                    // Clearing empties the whole named preference file, including the stored user
                    // name and id, so the user has to log in again.
                    editor.clear();
                    editor.commit();
                    editor.apply();
                    // With FLAG_ACTIVITY_NO_HISTORY the login screen is not kept on the back stack
                    // once the user leaves it, and finish() drops this screen too.
                    startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    finish();
                } else {
                    String DisplayMessage = res.getLoginInformation().get(0).getDisplayMessage();
                    Toast.makeText(ResetPasswordActivity.this, DisplayMessage, Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<LoginInformationRes> call, Throwable t) {
                mProgressDialog.dismiss();
                // A connectivity failure shows its own message and is not logged.
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(ResetPasswordActivity.this,t.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // String.valueOf turns a null message into the text "null" instead of throwing.
                Log.e("Failure ", String.valueOf(t.getMessage()));
                Toast.makeText(ResetPasswordActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears. Example: "a",
     * "x", "y" pass every empty check and fail the match check, showing password_must_be_same.
     * Values are not trimmed and the match is case-sensitive.
     */
    private boolean validateInput(String username, String new_password, String confirm_password) {
        if (username.isEmpty()) {
            Toast.makeText(this, getString(R.string.username_cannot_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (new_password.isEmpty()) {
            Toast.makeText(this, getString(R.string.new_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (confirm_password.isEmpty()) {
            Toast.makeText(this, getString(R.string.confirm_new_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!confirm_password.equals(new_password)){
            Toast.makeText(this, getString(R.string.password_must_be_same), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
