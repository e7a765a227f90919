/*
 * Stand-in for Google Play services' OptionalPendingResult. It is always already done:
 * get() answers the result at once and a callback, when set, is called with it straight away.
 */
package com.google.android.gms.common.api;

public abstract class OptionalPendingResult<R> {
    private final R mResult;

    protected OptionalPendingResult(R a_Result) {
        mResult = a_Result;
    }

    public boolean isDone() {
        return true;
    }

    public R get() {
        return mResult;
    }

    public void setResultCallback(ResultCallback<? super R> a_Callback) {
        if (a_Callback != null) {
            a_Callback.onResult(mResult);
        }
    }
}
