/*
 * Stand-in for Google Sign-In's GoogleSignInOptions: a plain record of what was asked for
 * (email, profile, scopes). The stand-in sign-in never reads it.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {
    /**
     * This asks for neither email nor profile, while the real DEFAULT_SIGN_IN already requests the
     * user's ID and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(false, false, new ArrayList<Scope>());

    private final boolean mEmail;
    private final boolean mProfile;
    private final List<Scope> mScopes;

    private GoogleSignInOptions(boolean a_Email, boolean a_Profile, List<Scope> a_Scopes) {
        mEmail = a_Email;
        mProfile = a_Profile;
        mScopes = a_Scopes;
    }

    public static class Builder {
        private boolean mEmail;
        private boolean mProfile;
        private final List<Scope> mScopes = new ArrayList<Scope>();

        public Builder(GoogleSignInOptions a_Options) {
            mEmail = a_Options.mEmail;
            mProfile = a_Options.mProfile;
            mScopes.addAll(a_Options.mScopes);
        }

        public Builder requestEmail() {
            mEmail = true;
            return this;
        }

        public Builder requestProfile() {
            mProfile = true;
            return this;
        }

        public Builder requestScopes(Scope a_Scope, Scope... a_More) {
            mScopes.add(a_Scope);
            mScopes.addAll(Arrays.asList(a_More));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mEmail, mProfile, new ArrayList<Scope>(mScopes));
        }
    }
}
