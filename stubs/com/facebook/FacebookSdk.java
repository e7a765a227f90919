/*
 * Stand-in for the Facebook SDK entry point. There is nothing to set up, so initializing
 * does nothing.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context a_Context) {
        // Nothing to initialize: the stand-ins talk to no service.
    }
}
