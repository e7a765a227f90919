package com.belritix.smartmansions.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.Log;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.tools.AbstractGuiCallback;
import com.belritix.smartmansions.tools.GuiCallback;

/**
 * This service copies and unzips the bundled asset files in the background.
 */

public class ApplicationStartupService extends Service {

  protected static final String LOG_TAG = "ApplicationStartupService";

  public final static String TAG = "ApplicationStartupService ";

  public static final String EXTRA_RESULT_RECEIVER = "result_receiver";
  public static final String EXTRA_DATA = "extra_data";
  public static final String EXTRA_NO_NAB_RESET_APP = "no_nab_reset_app";

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }


  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The intent may be null. Both values then stay null, and a null path makes the copy fall back
    // to its default storage location.
    final ResultReceiver resultReceiver = intent == null ? null : (ResultReceiver)intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
    final String contentStoragePath = intent == null ? null : intent.getStringExtra(EXTRA_DATA);
    // The copy runs on its own thread so onStartCommand returns to the main thread at once.
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (AppConfig.DEBUG) {
          Log.d(LOG_TAG, "ApplicationStartupService: clearApplicationData beg");
        }
        startAssetCopy(resultReceiver, contentStoragePath);
      }
    }).start();
    // Not sticky: once the process is killed, the system does not restart this service.
    return START_NOT_STICKY;
  }

  /**
   * Start the copy function.
   */
  public void startAssetCopy(ResultReceiver resultReceiver, String contentStoragePath) {

    if (AppConfig.DEBUG) {
      FileLog.d("Application : ", "startAssetCopy ");
    }

    AssetManagerUtil assetManagerUtil = new AssetManagerUtil(getApplicationContext());

    assetManagerUtil.setContentStoragePath(contentStoragePath);
    // start assets copy , by default file name is limited to .zip
    assetManagerUtil.copyMansionAssets(initCallback(resultReceiver), "", ".zip");

  }

  /**
   * Creates the callback for the asset copy.
   */

  private GuiCallback<String> initCallback(final ResultReceiver resultReceiver) {
    if (AppConfig.DEBUG) {
      FileLog.d(TAG, "initCallback()");
    }
    // on success or error, notify the receiver (if any) and stop the service
    return new AbstractGuiCallback<String>() {

      private static final String LOG_TAG = "SmartMansionApplication.callback";

      @Override
      public boolean onError(Exception a_Exception) {
        if (AppConfig.DEBUG) {
          FileLog.d(LOG_TAG, "onError()");
        }
        // RESULT_ERROR tells the receiver; the service stops as on success.
        if (resultReceiver != null)
            resultReceiver.send(SmartMansionApplication.RESULT_ERROR, null);
          stopSelf();
          return false;
      }

      @Override
      public void onSuccess(String a_Value) {
        if (AppConfig.DEBUG) {
          FileLog.d(LOG_TAG, "onSuccess()");
        }
        // RESULT_OK with no bundle is the only signal sent. A missing receiver just skips it.
        if (resultReceiver != null)
            resultReceiver.send(SmartMansionApplication.RESULT_OK, null);
          stopSelf();
      }

      @Override
      public void onProgress(Object a_CurrentState, Object a_FinalState) {
        if (AppConfig.DEBUG) {
          FileLog.d(LOG_TAG, "onProgress()");
        }
      }
    };
  }
}
