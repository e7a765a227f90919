/*
 * Stand-in for the Facebook SDK's LoginManager. Logging in starts, for a result, the Facebook
 * login screen (action com.facebook.LOGIN, request code REQUEST_CODE_LOGIN); that screen's
 * result carries EXTRA_ACCESS_TOKEN and EXTRA_ME, which the CallbackManager turns into the
 * outcome. Nothing is signed in without such a result.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE_LOGIN = 64206;
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_ME = "me";

    private static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final LoginManager mInstance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return mInstance;
    }

    public void registerCallback(CallbackManager a_CallbackManager, FacebookCallback<LoginResult> a_Callback) {
        CallbackManager.Factory.registerLoginCallback(a_CallbackManager, a_Callback);
    }

    /**
     * The permissions are ignored here, while the SDK's LoginManager asks Facebook for them.
     */
    public void logInWithReadPermissions(Activity a_Activity, Collection<String> a_Permissions) {
        a_Activity.startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE_LOGIN);
    }
}
