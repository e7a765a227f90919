/*
 * Stand-in for the Facebook SDK's AccessToken: the token text from the login screen's result,
 * plus that user's "/me" fields, which only the stand-in GraphRequest reads.
 */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private final String mToken;
    private final JSONObject mMe;

    AccessToken(String a_Token, JSONObject a_Me) {
        mToken = a_Token;
        mMe = a_Me;
    }

    public String getToken() {
        return mToken;
    }

    JSONObject getMe() {
        return mMe;
    }
}
