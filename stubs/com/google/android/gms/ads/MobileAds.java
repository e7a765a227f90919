/*
 * Stand-in for AdMob's MobileAds entry point: initializing does nothing (ads stay off).
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context a_Context, String a_AppId) {
        // Nothing to initialize: no ad service is contacted.
    }
}
