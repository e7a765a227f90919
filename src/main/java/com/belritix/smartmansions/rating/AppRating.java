package com.belritix.smartmansions.rating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;

/**
 * Decides when to offer the rating prompt and opens the store listing. The prompt is allowed only
 * when the feature flag is on, it was not shown already, the stored completion flag is false, and
 * both the minutes threshold and the stops threshold are reached.
 */
public class AppRating {

    final Context context;
    private int mVisitedStop = 0;
    private long mSessionStartTime = -1;    
    private long mSessionTime = -1;
    private boolean mShownAlready = false;
    private SharedPreferencesManager mSharedPreferencesManager = null;
    
    /**
     * Indicates the device's preamble string for play store intent uri
     */
    static final String DEVICE_STORE_PREAMBLE = "market://details?id=";

    /**
     * Indicates the web preamble string for play store intent uri
     */
    static final String WEB_STORE_PREAMBLE = "https://play.google.com/store/apps/details?id=";
    static final String TAG = AppRating.class.getSimpleName();
    
    public AppRating(Context context , SharedPreferencesManager a_mSharedPreferencesManager) 
    {
        this.context = context;
        mSharedPreferencesManager = a_mSharedPreferencesManager;
    }

    /**
     * Held in memory only; unlike the completion flag, it is not persisted.
     */
    public void setShownAlready(boolean alreadyShown)
    {
        mShownAlready = alreadyShown;
    }
    
    public boolean canShow()
    {
        // Stays false without checking any threshold once the completion preference is stored as
        // true.
        boolean returnValue = false;
       //set when both the time and the stop thresholds have been reached
         boolean shouldshow = false;
        //to ensure that once we have completed the rating process, do not show it again
         
         if(!getRatingCompletePreference())
         {
        
        //calculate the elapse time of session so far
        mSessionTime  =  System.currentTimeMillis() - mSessionStartTime;
        
        //convert time in minutes for convenience 
        long minutesTime = mSessionTime / 60000;
        
        // minutesTime is floored whole minutes, so 119,999 ms counts as 1 minute.
        FileLog.d(TAG, "canShow Rating dialog :" + minutesTime +" Minutes overlapped and "+ mVisitedStop +" stop visited");
        
        //get from resource xml prepresenting the threshold time 
        int timeThreshold = context.getResources().getInteger(R.integer.rating_time_threshold);
        boolean isTimeOverlapped = false;
        
        //get from resource xml prepresenting the threshold stop visit 
        int stopsThreshold = context.getResources().getInteger(R.integer.rating_stop_threshold);
        boolean isStopVisited = false;
        
        //check if the time threshold has been reached
        if(minutesTime >= timeThreshold)
            isTimeOverlapped = true;
        
        //check if the stops count has been reached
        if(mVisitedStop >= stopsThreshold)
        {
            isStopVisited = true;
        }
        
        //ensure both thresholds have been reached
        if(isTimeOverlapped && isStopVisited)
        {
            shouldshow = true;
        }

        //check if the feature is enabled in resources
        //check if we have shown earlier
        //if so proceed for further
        if(context.getResources().getBoolean(R.bool.app_rating_feature) && shouldshow && !mShownAlready) 
        {
            returnValue = true;
        }
        
         }
        return returnValue;
    }
    
    /**
     * Throws when no app handles the market URI; the exception is swallowed and false is returned,
     * so launchPlayStore falls back to the web page.
     */
    private boolean launchPlayStoreApp(){
        boolean success = false;
        try {
            // fetch the application package name;
            String packageName = context.getPackageName();
            // create the intent uri
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(DEVICE_STORE_PREAMBLE + packageName));
            // start in a new task, as the context may not be an activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // launch play store app
            context.startActivity(i);
            success = true;
        } catch (Exception ex) {
            //fails to redirect user to google play store using Intent
        }
        return success;
    }

    private boolean launchPlayStoreWeb(){
        boolean success = false;
        try {

            // fetch the application package name;
            String packageName = context.getPackageName();
            // create the intent uri
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_STORE_PREAMBLE + packageName));
            // start in a new task, as the context may not be an activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // open the play store web page
            context.startActivity(i);
            success = true;

        } catch (Exception ex) {
            //fails to redirect user to google play store using Intent
        }
        return success;
    }
    
    /**
     * Tries the store app first, then the browser; if both fail the user sees nothing.
     */
    public void launchPlayStore(){
        //if fails with the first try of Intent
        if (!launchPlayStoreApp()) {
            //try again with the second try
            launchPlayStoreWeb();
        }
        //if both fails then do nothing
    }

    public void onTourStopVisited()
    {
        mVisitedStop++;
    }
    
    /**
     * Restarts the session clock and also counts one visited stop, so the starting stop counts
     * toward stopsThreshold.
     */
    public void onSessionStart()
    {
        mSessionStartTime = System.currentTimeMillis();
        mVisitedStop++;
    }
    
    /**
     * Committed at once; once true, canShow returns false in later sessions too. Nothing is stored
     * when no manager was given.
     */
    public void handleRatingCompletePreference(boolean b_status)
    {
        if(null != mSharedPreferencesManager)
        {
            mSharedPreferencesManager.putBoolean("isRatingCompleted", b_status);
            mSharedPreferencesManager.commit();
        }
    }

    /**
     * With no manager, rating counts as not completed.
     */
    private boolean getRatingCompletePreference()
    {
        boolean isRatingCompleted = false;
        if(null != mSharedPreferencesManager)
        {
            isRatingCompleted = mSharedPreferencesManager.getBoolean("isRatingCompleted", false);
        }
        return isRatingCompleted;
    }
}
