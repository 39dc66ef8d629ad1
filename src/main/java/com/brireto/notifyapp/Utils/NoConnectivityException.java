package com.brireto.notifyapp.Utils;

import java.io.IOException;

/**
 * Thrown by ApiClient's interceptor when the device has no active network, so a call fails with a
 * message the user can read.
 */
public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No internet connection";
    }
}
