/*
 * Stand-in for the Facebook SDK's CallbackManager. The one made by Factory.create() keeps the
 * login callback registered for it and reads the login screen's result itself: RESULT_OK with
 * a non-empty access token is a success, bad "/me" JSON is an error, anything else a cancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public interface CallbackManager {

    boolean onActivityResult(int a_RequestCode, int a_ResultCode, Intent a_Data);

    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new LoginCallbackManager();
        }

        /** Public only so the stand-in LoginManager (another package) can register its callback. */
        public static void registerLoginCallback(CallbackManager a_Manager, FacebookCallback<LoginResult> a_Callback) {
            if (a_Manager instanceof LoginCallbackManager) {
                ((LoginCallbackManager) a_Manager).mCallback = a_Callback;
            }
        }
    }
}

/** The CallbackManager that Factory.create() makes; package-private, so it adds nothing public. */
final class LoginCallbackManager implements CallbackManager {
    FacebookCallback<LoginResult> mCallback;

    LoginCallbackManager() {
    }

    @Override
    public boolean onActivityResult(int a_RequestCode, int a_ResultCode, Intent a_Data) {
        if (a_RequestCode != LoginManager.REQUEST_CODE_LOGIN) {
            return false;
        }
        // Answers true when no callback is registered, while the real manager answers false.
        if (mCallback == null) {
            return true;
        }
        String token = a_Data == null ? null : a_Data.getStringExtra(LoginManager.EXTRA_ACCESS_TOKEN);
        if (a_ResultCode != Activity.RESULT_OK || TextUtils.isEmpty(token)) {
            mCallback.onCancel();
            return true;
        }
        String meText = a_Data.getStringExtra(LoginManager.EXTRA_ME);
        JSONObject me;
        try {
            me = TextUtils.isEmpty(meText) ? new JSONObject() : new JSONObject(meText);
        } catch (JSONException e) {
            mCallback.onError(new FacebookException("Login result holds bad /me data: " + e.getMessage()));
            return true;
        }
        mCallback.onSuccess(new LoginResult(new AccessToken(token, me)));
        return true;
    }
}
