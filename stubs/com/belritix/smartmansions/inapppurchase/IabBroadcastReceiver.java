/*
 * Stand-in for the in-app billing helper's IabBroadcastReceiver: any broadcast it
 * receives is passed straight to its listener.
 */
package com.belritix.smartmansions.inapppurchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener a_Listener) {
        mListener = a_Listener;
    }

    @Override
    public void onReceive(Context a_Context, Intent a_Intent) {
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
