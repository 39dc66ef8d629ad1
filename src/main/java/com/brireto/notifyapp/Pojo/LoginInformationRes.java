package com.brireto.notifyapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of the sign-in and account calls. Element 0 carries StatusCode and DisplayMessage and,
 * for sign-in, the user's fields beside them.
 */
public class LoginInformationRes {
    @SerializedName("LoginInformation")
    @Expose
    private List<LoginInformation> loginInformation;

    public List<LoginInformation> getLoginInformation() {
        return loginInformation;
    }
}
