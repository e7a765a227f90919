/*
 * Stand-in for AdMob's AdView: an empty view a layout can hold. Ads stay off in this app,
 * so loading an ad does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context a_Context, AttributeSet a_Attrs) {
        super(a_Context, a_Attrs);
    }

    public void loadAd(AdRequest a_Request) {
        // No ad is ever fetched or shown.
    }
}
