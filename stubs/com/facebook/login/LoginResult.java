/*
 * Stand-in for the Facebook SDK's LoginResult: the access token a successful login gave.
 */
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Holds only the token, while the SDK's LoginResult also lists granted and denied permissions.
 */
public class LoginResult {
    private final AccessToken mAccessToken;

    public LoginResult(AccessToken a_AccessToken) {
        mAccessToken = a_AccessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
