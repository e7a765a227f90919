/*
 * Stand-in for Google Play services' Scope: holds the scope text it was given, nothing more.
 */
package com.google.android.gms.common.api;

public class Scope {
    private final String mScopeUri;

    public Scope(String a_ScopeUri) {
        mScopeUri = a_ScopeUri;
    }

    @Override
    public String toString() {
        return mScopeUri;
    }
}
