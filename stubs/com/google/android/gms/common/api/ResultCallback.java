/*
 * Stand-in for Google Play services' ResultCallback: receives a finished result.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R a_Result);
}
