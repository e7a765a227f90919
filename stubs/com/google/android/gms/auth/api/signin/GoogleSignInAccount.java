/*
 * Stand-in for Google Sign-In's GoogleSignInAccount: the names and email that the sign-in
 * screen's result Intent carried, under the EXTRA_* String extras declared here.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_GIVEN_NAME = "givenName";
    public static final String EXTRA_FAMILY_NAME = "familyName";
    public static final String EXTRA_EMAIL = "email";

    private final String mDisplayName;
    private final String mGivenName;
    private final String mFamilyName;
    private final String mEmail;

    /** Public only so the stand-in Auth (another package) can build it. */
    public GoogleSignInAccount(String a_DisplayName, String a_GivenName, String a_FamilyName, String a_Email) {
        mDisplayName = a_DisplayName;
        mGivenName = a_GivenName;
        mFamilyName = a_FamilyName;
        mEmail = a_Email;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    public String getEmail() {
        return mEmail;
    }
}
