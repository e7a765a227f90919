/*
 * Stand-in for Google Sign-In's GoogleSignInResult: successful exactly when it holds an account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount mAccount;

    /** Public only so the stand-in Auth (another package) can build it; null means not signed in. */
    public GoogleSignInResult(GoogleSignInAccount a_Account) {
        mAccount = a_Account;
    }

    public boolean isSuccess() {
        return mAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }
}
