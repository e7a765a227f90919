/*
 * Stand-in for Google Play services' GoogleApiClient. The client only keeps the context and
 * the options it was built with; it never connects anywhere and never reports a failure.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult a_Result);
    }

    private final Context mContext;
    private final Map<Object, Object> mOptions;

    private GoogleApiClient(Context a_Context, Map<Object, Object> a_Options) {
        mContext = a_Context;
        mOptions = a_Options;
    }

    public static class Builder {
        private final Context mContext;
        private final Map<Object, Object> mOptions = new HashMap<Object, Object>();

        public Builder(Context a_Context) {
            mContext = a_Context;
        }

        /** Nothing is ever managed: the listener is never called because nothing connects. */
        public Builder enableAutoManage(FragmentActivity a_Activity, OnConnectionFailedListener a_Listener) {
            return this;
        }

        public <O> Builder addApi(Object a_Api, O a_Options) {
            mOptions.put(a_Api, a_Options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mContext, new HashMap<Object, Object>(mOptions));
        }
    }
}
