/*
 * Sends analytics events and screen views through a Google Analytics Tracker.
 * initialise(IConfiguration, Context) must run first: it keeps the context, takes the tracking id
 * from a GoogleAnalyticsConfiguration and builds the tracker with exception reporting on,
 * automatic activity tracking off, and the app name and version set. addEvent maps an Event's
 * category, action and label onto an event hit, while addScreenVisitEvent uses the label as the
 * screen name. The public methods that touch shared state are synchronized on the instance.
 */
package com.belritix.smartmansions.instrumentation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belritix.smartmansions.app.AppConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsImplementation implements IImplementation {
	static final String TAG = GoogleAnalyticsImplementation.class.getSimpleName();
	
	private GoogleAnalytics   analytics;
    /**
     * Set only by the private initialise, so no hit can be sent until initialise(IConfiguration,
     * Context) has succeeded.
     */
    private Tracker           tracker;  
    boolean forceSendEvents;
	private boolean initialised;
	private GoogleAnalyticsConfiguration mConfiguration;
    private Context mContext;
    
	public GoogleAnalyticsImplementation() {
	}

	@Override
	public synchronized boolean addEvent(Event event) {
		boolean result = false;

    	if (event != null) {
			Log.d(TAG,"GoogleAnalyticsImplementation.addEvent : "+event.toString());
            tracker.send(new HitBuilders.EventBuilder(event.getCategory(), event.getAction())
                    .setLabel(event.getLabel())
                    .build());
            result = true;


		} else {
			Log.d(TAG,"GoogleAnalyticsImplementation.addEvent invalid parameter");
		}
		// True once the hit is handed to the tracker.
		return result;
	}

	@Override
	public synchronized boolean addScreenVisitEvent(Event event) {
		boolean result = false;

		if (event != null) {
			Log.d(TAG,"GoogleAnalyticsImplementation.addScreenVisitEvent : "+event.toString());
			// The screen name is kept on the tracker, so later event hits also carry it until
			// another screen visit replaces it.
			tracker.setScreenName(event.getLabel());
			// Send a screen view.
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
			result = true;




		} else {
			Log.d(TAG,"GoogleAnalyticsImplementation.addScreenVisitEvent invalid parameter");
		}
		return result;
	}

	@Override
	public synchronized void destroy() {
		Log.d(TAG,"GoogleAnalyticsImplementation.destroy");
		if (initialised) {

            // Only the flag is cleared; the tracker is kept, and a later initialise call builds a
            // new one.
            initialised = false;
		}
	}

	@Override
	public void setForceSendEvents(boolean force) {
		forceSendEvents = force;
		if (initialised) {
		}
	}

	/**
	 * Exceptions are logged and leave initialised false, so a later call tries again.
	 */
	private void initialise() {
		if (!initialised) {
			try {
				analytics = GoogleAnalytics.getInstance(mContext);
                tracker   = analytics.newTracker(mConfiguration.getServer());
                tracker.enableExceptionReporting(true);
                // Screen views are sent only through addScreenVisitEvent.
                tracker.enableAutoActivityTracking(false);
                setApplicationDetails();
                initialised = true;
			}
			catch (Exception ex) {
				Log.e(TAG,"GoogleAnalyticsImplementation.initialise",ex);
			}
		}
	}

    private void setApplicationDetails(){
        try {
            PackageInfo packageInfo = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            if (packageInfo != null && tracker != null) {
                // labelRes is the resource id of the application label from the manifest.
                tracker.setAppName(mContext.getResources().getString(packageInfo.applicationInfo.labelRes));
                tracker.setAppVersion(packageInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

	@Override
	public synchronized void initialise(IConfiguration configuration, Context context) {
		if (AppConfig.DEBUG) {Log.d(TAG, "GoogleAnalyticsImplementation.initialise");}
        this.mContext = context;
		// The context is stored before this type check, so it is kept even when the configuration
		// is rejected.
		if (configuration instanceof GoogleAnalyticsConfiguration) {
            mConfiguration = (GoogleAnalyticsConfiguration)configuration;
			initialise();
		} else {
			throw new IllegalArgumentException("only a GoogleAnalyticsImplementation object can be passed");
		}
	}
}
