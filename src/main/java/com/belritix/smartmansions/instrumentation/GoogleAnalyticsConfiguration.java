/*
 * Carries only the tracking id, which getServer returns.
 */
package com.belritix.smartmansions.instrumentation;

import android.content.Context;

/**
 * The Google Analytics tracking id that GoogleAnalyticsImplementation builds its tracker for. The
 * context is not kept.
 */
public class GoogleAnalyticsConfiguration implements IConfiguration {

	private final String mTrackingId;

	public GoogleAnalyticsConfiguration(Context a_Context, String a_TrackingId) {
		mTrackingId = a_TrackingId;
	}

	/**
	 * Returns the id exactly as given, null included.
	 */
	public String getServer() {
		return mTrackingId;
	}
}
