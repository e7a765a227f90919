/*
 * Stand-in for Google Play services' Auth entry point. Nobody is ever signed in silently; an
 * interactive sign-in is an Intent with action GOOGLE_SIGN_IN, and its result Intent signs in
 * the account whose String extras it carries (see GoogleSignInAccount.EXTRA_*), but only
 * when it holds a non-empty email.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public final class Auth {
    private static final String ACTION_GOOGLE_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final Object GOOGLE_SIGN_IN_API = new Object();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }

    public static class GoogleSignInApi {
        private GoogleSignInApi() {
        }

        /**
         * This result is always finished and never signed in, while the real call may sign a
         * returning user in, possibly later.
         */
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient a_Client) {
            return new OptionalPendingResult<GoogleSignInResult>(new GoogleSignInResult(null)) {
            };
        }

        /**
         * The client and its options are ignored here, unlike in the real API.
         */
        public Intent getSignInIntent(GoogleApiClient a_Client) {
            return new Intent(ACTION_GOOGLE_SIGN_IN);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent a_Data) {
            if (a_Data == null) {
                return new GoogleSignInResult(null);
            }
            String email = a_Data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL);
            if (TextUtils.isEmpty(email)) {
                return new GoogleSignInResult(null);
            }
            return new GoogleSignInResult(new GoogleSignInAccount(
                    a_Data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME),
                    a_Data.getStringExtra(GoogleSignInAccount.EXTRA_GIVEN_NAME),
                    a_Data.getStringExtra(GoogleSignInAccount.EXTRA_FAMILY_NAME),
                    email));
        }
    }
}
