/*
 * Shows the app version on a splash screen and then, after at least SPLASH_MIN_DURATION
 * milliseconds, picks the next screen. A worker thread sleeps, sets mTimeout and posts
 * mStartActivity to the main-thread handler, which calls startContextActivity. That method reads
 * the stored "isFirstUse" flag. When the flag is set it opens SNLoginActivity for a result;
 * otherwise it opens HomeActivity. onActivityResult clears the flag after a successful login and
 * goes home, or closes the splash if login is cancelled. mTimeout and mNextActivityLaunched are
 * the state shared by the worker, the handler and the lifecycle callbacks.
 */
package com.belritix.smartmansions;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.utils.AssetManagerUtil;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;

import java.util.ArrayList;

/**
 * The launching activity that shows version number and other splash specific objects.
 * 
 */
public class SplashActivity extends Activity implements DialogInterface.OnCancelListener {

    /**
     * Milliseconds the worker thread sleeps before the next screen may be opened; 2000 ms is two
     * seconds.
     */
    public static final int SPLASH_MIN_DURATION = 2000;

    public static final int REQUEST_CODE_FACEBOOK_LOGIN  = 9999;

    public static final int REQUEST_CODE_SN_LOGIN     = 9999;

    public static final int WAIT_MIN_DURATION = 500;

    public static final String TAG = "SplashView";

    /**
     * Mansion index checked by isContentAvailable and sent as the "SelectedMansion" extra by
     * goToTour.
     */
    public static final int TOUR_POSITION                               = 0;

    /**
     * Created in onCreate on the "smartmantionsprefsfile" file; the preference helpers skip their
     * work while it is null.
     */
    protected SharedPreferencesManager mSharedPreferencesManager        = null;

    /**
     * Holds the "isFirstUse" value read when the next screen is chosen; true sends the user to
     * login instead of Home.
     */
    protected boolean mFirstLaunch;
    
    /**
     * Set once the next screen is chosen. After that, startContextActivity returns early, so a
     * second post of mStartActivity cannot open Home or login twice. It also returns early once
     * this splash is finishing or destroyed (back, or a recreate), whose worker may still post.
     */
    private boolean mNextActivityLaunched;

    /**
     * Replaced by showProgressDialog; dismissProgressDialog dismisses whichever dialog it holds.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set to this activity in onCreate and used as the Intent context in goToMain.
     */
    private Context mContext;

    /**
     * Created while the activity is built on the main thread, so runnables posted to it run on the
     * UI thread, where activities may be started.
     */
    private final Handler mHandler = new Handler();

    /**
     * Posted by the worker thread and by showProgressDialog; removing it from mHandler, as
     * onCancel does, stops a pending launch.
     */
    private final Runnable mStartActivity = new Runnable() {

        @Override
        public void run() {
            if (AppConfig.DEBUG) {
                FileLog.d(TAG, " mStartActivity.run()");
            }
            startContextActivity();
        }
    };

    /**
     * Becomes true only after the worker's sleep ends without an exception; startContextActivity
     * waits again while it is false.
     */
    private boolean mTimeout;

    @Override
    protected void onCreate(final Bundle a_SavedInstanceState) {
        super.onCreate(a_SavedInstanceState);
        if(AppConfig.DEBUG) {
            FileLog.d(AppConfig.TAG_APP, TAG + "onCreate");
        }
        setContentView(R.layout.activity_splash);
        mTimeout = false;
        mContext = this;

        mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext(), "smartmantionsprefsfile");

        // Resets the stored rating-dialog flag to false each time the splash is created.
        handleRatingDialogPreference(false);

        TextView textVersion = (TextView) findViewById(R.id.version_text);
        SmartMansionApplication.setTypeFace(textVersion, "futura", Typeface.NORMAL);
        String version;
        try {
            version = getResources().getString(R.string.version_text);
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup returns null, the label shows only the version prefix; a
            // NameNotFoundException skips setText and leaves the layout's text.
            if (packageInfo != null) {
                version = version + packageInfo.versionName;
            }
            textVersion.setText(version);
        } catch (PackageManager.NameNotFoundException a_Exception) {
            if(AppConfig.DEBUG) {
                FileLog.e(AppConfig.TAG_APP, TAG + "onCreate" + Log.getStackTraceString(a_Exception));
            }
        }

        // Starts the timed wait; the next screen is opened later from the handler, not here.
        startApplication();

    }

    /**
     * 
     * This method starts Home Activity
     */
    public void goToMain() {

        if (AppConfig.LOCAL_DEBUG) {
            FileLog.d(AppConfig.TAG_APP, TAG + "goToMain");
        }

        Intent intent = new Intent(mContext, HomeActivity.class);
        startActivity(intent);
        // Closes the splash so Back from Home does not return to it.
        finish();
    }

    private void startApplication() {

        if (AppConfig.LOCAL_DEBUG) {
            FileLog.d(TAG, TAG + "startApplication");
        }

        // The sleep runs off the main thread so the splash keeps drawing during the wait.
        final Thread t = new Thread() {

            @Override
            public void run() {

                try {
                    Thread.sleep(SPLASH_MIN_DURATION);
                    // Reached only if the sleep completes. An interrupt skips this line, so
                    // mStartActivity is still posted, but startContextActivity finds mTimeout
                    // false and starts a new wait.
                    mTimeout = true;
                } catch (final Exception e) {
                }

                // Posted even after an exception, so a decision is made on the main thread in
                // every case.
                mHandler.post(mStartActivity);
            }
        };

        t.start();

    }

    @Override
    protected void onResume() {

        super.onResume();

        if (AppConfig.LOCAL_DEBUG) {
            FileLog.d(TAG, TAG + "onResume");
        }

        final SmartMansionApplication application = (SmartMansionApplication) getApplication();

        // Reports a visit to the splash screen, keyed by TAG, each time it comes to the front.
        application.getInstrumentation().visitScreen(TAG);
    }

    @Override
    protected void onPause() {

        if (AppConfig.LOCAL_DEBUG) {
            FileLog.d(TAG, TAG + "onPause");
        }

        super.onPause();
    }

    protected void startContextActivity() {

        // Ignores duplicate posts and any launch from a splash that is already going away.
        if (mNextActivityLaunched || isFinishing() || isDestroyed()) {
            return;
        }

        if (AppConfig.LOCAL_DEBUG) {
            FileLog.d(TAG, TAG + "startContextActivity is timeout " + mTimeout);
        }

        if (mTimeout) {
		// Set before either branch, so a later post of mStartActivity is ignored, including while
		// the login screen is open and this splash is still alive.
		mNextActivityLaunched = true;
		mFirstLaunch = getFirstUsePreference();
		if(mFirstLaunch) {
			// The splash is not finished here; it stays to receive the login result in
			// onActivityResult.
			startSmartLogin();
		} else {
			goToMain();
			finish();
		}
		
        } else {
            if (AppConfig.LOCAL_DEBUG) {
                FileLog.d(TAG, TAG + "startContextActivity splash timeout not over");
            }
            // Not yet timed out, so another full SPLASH_MIN_DURATION wait is scheduled.
            startApplication();
        }

    }

    private void goToTour(boolean a_AutoPlayAudio) {

        if (AppConfig.DEBUG) {
            FileLog.d(AppConfig.TAG_APP, TAG + "goToTour ");
        }

        // Nothing is started when the content for TOUR_POSITION is absent.
        if (isContentAvailable(TOUR_POSITION)) {
            Intent startTour = new Intent(this, TourActivity.class);
            startTour.putExtra("SelectedMansion", TOUR_POSITION);
            startTour.putExtra("autoplay_audio", a_AutoPlayAudio);
            startActivity(startTour);
        }

    }

    private boolean isContentAvailable(int a_MansionPosition) {

        String[] mansionsList = getResources().getStringArray(R.array.mansions_content_list);
        boolean isAvailableFlag = false;
        String contentPath = ((SmartMansionApplication) getApplication()).getContentStoragePath();

        AssetManagerUtil utils = new AssetManagerUtil(getApplicationContext());
        // An index past the end of mansions_content_list gives false instead of an out-of-range
        // access; otherwise the entry's name is checked under the content storage path.
        if (mansionsList.length > a_MansionPosition) {
            isAvailableFlag = utils.exists(contentPath, mansionsList[a_MansionPosition]);
        }
        return isAvailableFlag;
    }

    private void showProgressDialog() {

        if (AppConfig.DEBUG) {
            FileLog.d(TAG, TAG + "showProgressDialog");
        }

        showProgressDialog(getResources().getString(R.string.application_configuration_progress_text), true);
        // The launch is queued behind the dialog; cancelling the dialog removes it in onCancel
        // before it runs.
        mHandler.post(mStartActivity);
    }

    private void showProgressDialog(CharSequence a_Message, boolean a_Cancelable) {

        // Any earlier dialog is dismissed first, so with a_Cancelable false this call only hides
        // the current dialog and shows nothing.
        dismissProgressDialog();
        if (a_Cancelable) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(a_Message);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(this);
            // The owner is set so that showDialog's owner check lets the dialog show.
            mProgressDialog.setOwnerActivity(this);

            showDialog(this, mProgressDialog);
        }
    }

    public void dismissProgressDialog() {

        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface a_Dialog) {
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, TAG + "onCancel called for progress dialog");
        }
        a_Dialog.dismiss();
        a_Dialog.cancel();
        // Drops a queued mStartActivity, so cancelling the dialog stops the pending screen change.
        mHandler.removeCallbacks(mStartActivity);
    }

    /**
     * Shows the dialog specified by the method argument
     * 
     * @param a_Activity
     * @param a_Dialog
     *            dialog which user wants to show
     * 
     */
    public void showDialog(final Activity a_Activity, final Dialog a_Dialog) {
        if (a_Activity == null || a_Dialog == null) {
            return;
        }

        // Posting to the UI thread lets this method be called from any thread.
        a_Activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Dialogs with no owner, or whose owner is finishing, are not shown.
                if (a_Dialog.getOwnerActivity() == null || a_Dialog.getOwnerActivity().isFinishing()) {
                    if (AppConfig.DEBUG) {
                        FileLog.d(AppConfig.TAG_APP, "showDialog ignored");
                    }
                } else {
                    // Shown at most once; an exception from show is logged in debug builds and
                    // otherwise ignored.
                    if (!a_Dialog.isShowing()) {
                        try {
                            a_Dialog.show();
                        } catch (Exception ignored) {
                            if (AppConfig.DEBUG) {
                                FileLog.d(AppConfig.TAG_APP, "showDialog, exc: %s", ignored);
                            }
                        }
                    }
                }
            }
        });
    }

    private void handleRatingDialogPreference(boolean a_RatingDialogShown) {

        if (mSharedPreferencesManager != null) {
            mSharedPreferencesManager.putBoolean("isRatingDialogShwon", a_RatingDialogShown);
            mSharedPreferencesManager.commit();
        }
    }

    private void handleFirstUsePreference(boolean a_FirstUse) {

        if (mSharedPreferencesManager != null) {
            mSharedPreferencesManager.putBoolean("isFirstUse", a_FirstUse);
            mSharedPreferencesManager.commit();
        }
    }

    private boolean getFirstUsePreference() {

        boolean isFirstLaunchComplete = true;

        if (mSharedPreferencesManager != null) {
            // Defaults to true when the key is absent, so a fresh install goes through login; a
            // null manager also yields true.
            isFirstLaunchComplete = mSharedPreferencesManager.getBoolean("isFirstUse", true);
        }

        return isFirstLaunchComplete;
    }

    private void startSmartLogin() {

        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add("public_profile");
        permissions.add("email");
        permissions.add("user_birthday");
        permissions.add("user_friends");

        Intent intent = new Intent(this, SNLoginActivity.class);
        // The request code lets onActivityResult recognise the login result.
        startActivityForResult(intent, REQUEST_CODE_SN_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

         if(requestCode == REQUEST_CODE_SN_LOGIN)
        {
            switch (resultCode) {
                case RESULT_OK:
                    // Clears the first-use flag so later launches go straight to Home.
                    handleFirstUsePreference(false);
                    goToMain();
                    break;
                case RESULT_CANCELED:
                     FileLog.d(AppConfig.TAG_APP, TAG + "Log in operation result Login Cancelled or skipped");
                    // A cancelled or skipped login closes the splash; any other result code leaves
                    // it open.
                    finish();
                     break;
            }
        }
    }

}
