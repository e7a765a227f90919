/*
 * Runs one download-then-unzip job per queued intent on the IntentService worker thread, reporting
 * progress to the caller's ResultReceiver and to a single status notification. onHandleIntent
 * reads the URL, target path and list position from the intent, starts a FileDownloadTask, and
 * polls once a second until the task's listener callbacks clear isDownloadInProgress. The
 * listeners share count, fileSize, mDownloadStatus and mFilePosition with the service and set them
 * from the task's threads. When mDownloadStatus ends true, the saved file is unzipped into the
 * app's content storage path; otherwise the failure is written to preferences and to the
 * notification. A "stop" broadcast received during the wait cancels the task.
 */
package com.belritix.smartmansions.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.tools.AbstractGuiCallback;
import com.belritix.smartmansions.tools.GuiCallback;
import com.belritix.smartmansions.utils.AssetManagerUtil;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;

/**
 * This intentService is a generic intentService to abstract the data download methodology and unzip process
 * 
 * ResultReceiver is used to send the download and unzip progress and status to the caller
 * 
 * 1. Service starts download, which is an Async task download which communicates progress via callback 2. On Download
 * Success, service starts unzip and unzip service throws progress callback 3. On unzip success, service updates the
 * mansion data and reports completion to the caller
 */
public class DownloadService extends IntentService {
    /**
     * Result codes passed to ResultReceiver.send; STARTED, RUNNING and ERROR come from download
     * callbacks, ERROR also from a failed unzip, FINISHED only from a successful unzip.
     */
    public static final int STATUS_STARTED = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_ERROR = 3;


    public static final String EXTRA_BUNDLE_PROGRESS = "progress";
    public static final String EXTRA_BUNDLE_EXCEPTION = "exception";
    public static final String EXTRA_BUNDLE_PROCESS = "process";
    public static final String EXTRA_BUNDLE_SUCCESS = "success";
    public static final String EXTRA_BUNDLE_ERROR = "error";
    /**
     * Key used both to read the caller's list position from the intent and to echo it back in
     * every bundle, so a caller can tell which item a result belongs to.
     */
    public static final String EXTRA_FILE_POSITION_DOWNLOAD = "filepositioninlist";

    public static final String EXTRA_FILE_PATH_DOWNLOAD = "filepath";
    public static final String EXTRA_URL_TO_DOWNLOAD = "fileftpurl";
    public static final String EXTRA_RECEIVER = "receiver";

    /**
     * Every notification update reuses this id, so each one replaces the previous status instead
     * of adding a new entry.
     */
    public static final int NOTIFICATION_ID = 100;
    protected NotificationManager mNotificationManager;
    protected NotificationCompat.Builder mBuilder;

    protected SharedPreferencesManager mSharedPreferencesManager = null;

    protected FileDownloadTask mDownloadNowTask = null;
    protected ResultReceiver mCallback = null;
    /**
     * Bytes received so far for the current download, summed from transferred() chunks and reset
     * for each intent; fileSize holds the content length the task reported on connect.
     */
    protected long count = 0;
    protected long fileSize = 0;

    /**
     * Set true for each intent so the wait loop in onHandleIntent keeps polling until a listener
     * callback clears it.
     */
    protected boolean isDownloadInProgress = true;
    /**
     * Outcome flag read after the wait loop: true only once the task has completed or reported
     * Stopped with a file path.
     */
    protected boolean mDownloadStatus = false;
    /**
     * List position of the current item, -1 when the intent carries no position extra.
     */
    protected int mFilePosition = -1;
    private boolean stop = false;

    public static final String TAG = "DownloadService";


    private StopReceiver stopReceiver = null;
    protected WakeLockHelper mWifiLockHelper;



    public DownloadService() {
        super(DownloadService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        long startTime = System.currentTimeMillis();

        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "Download Service Started! at " + startTime);
        }

        // No null check follows, so callers must supply a receiver; every status callback sends
        // through it.
        final ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra(EXTRA_RECEIVER);
        String fileftpUrl = intent.getStringExtra(EXTRA_URL_TO_DOWNLOAD);
        String filePathToSave = intent.getStringExtra(EXTRA_FILE_PATH_DOWNLOAD);
        mFilePosition = intent.getIntExtra(EXTRA_FILE_POSITION_DOWNLOAD, -1);

        mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext(), "smartmantionsprefsfile");

        // The same instance handles every queued intent, so each download starts from a clean state.
        isDownloadInProgress = true;
        mDownloadStatus = false;
        count = 0;

        // Registered before the task starts, so a stop broadcast sent at any point during the
        // download sets the stop flag.
        registerStopReciver();
        // A new helper for each intent; downloadFile acquires it, and the transfer listener's
        // failed, completed and aborted callbacks release it.
        mWifiLockHelper = new WakeLockHelper(getApplicationContext());

        // Create notification builder
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Kept in a field because the progress, success and failure handlers below all amend and
        // repost this builder.
        mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setContentTitle(getResources().getString(R.string.download_notification_text))
                .setContentText(getResources().getString(R.string.download_notification_progress_text))
                .setSmallIcon(R.drawable.icon_launcher);

        // Returns right after scheduling the task; onPreExecute runs inside this call, so
        // STATUS_STARTED is sent before the wait loop begins.
        downloadFile(fileftpUrl, filePathToSave, receiver);

        // Wait for the download task, cancelling it once a stop broadcast has been received
        while (isDownloadInProgress) {
            
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Cancelling makes the task's read loop exit and report aborted, which clears
            // isDownloadInProgress and ends this loop; the receiver is unregistered here and again
            // below, and the second call does nothing because unregisterStopReciver nulls the
            // field.
            if (stop) {
                boolean isCanceled = handleDownloadCancel(true);
                if (AppConfig.DEBUG) {
                    FileLog.d(TAG, "Download Service cancelled :" + isCanceled);
                }
                unregisterStopReciver();
                stopSelf();
            }

        }
        
        long endTime = System.currentTimeMillis();
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "Download Complete" + " at " + endTime + "Time Diffrence :" + ((endTime - startTime) / 1000) + " seconds");
        }

        // Example: a completed transfer sets mDownloadStatus true in completed(), so the unzip
        // starts; a failed or cancelled one leaves it false, and only the preferences and failure
        // notification are updated.
        if (mDownloadStatus) {
            startFileUnzip(filePathToSave);
        } else {
               handleDownloadCompletionPrefs(false, mFilePosition);
               handleDownloadFailureNotification(); 
        }
        unregisterStopReciver();
        if (AppConfig.DEBUG) {
            FileLog.d(TAG, "Download Service Stopped!");
        }

    }

    public void downloadFile(String fileftpUrl, String filePathToSave, ResultReceiver callback) {
        mCallback = callback;
        mWifiLockHelper.acquire();
   
        mDownloadNowTask = new FileDownloadTask(fileftpUrl, filePathToSave, mDownloadListner, listner);
        
        // From Honeycomb on, execute() runs tasks one at a time on a serial executor, so the
        // thread pool is chosen explicitly to let this task run alongside other AsyncTasks; older
        // versions already run tasks in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mDownloadNowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            mDownloadNowTask.execute((Void[]) null);
        }
    }

    public boolean isDownloadInProgress() {
        return isDownloadInProgress;
    }

    /**
     * Download Progress notification handling
     * 
     * @param fileSize maximum progress value
     * @param total current progress value
     */
    private void handleDownloadProgressNotification(int fileSize, int total) {
        // Called from transferred() on every fifth chunk with both sizes narrowed to int, so the
        // bar shows count out of the content length.
        mBuilder.setProgress(fileSize, total, false);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void handleDownloadFailureNotification() {
        mBuilder.setContentText(getResources().getString(R.string.download_notification_failure_text))
                // Removes the progressnotification
                .setProgress(0, 0, false);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void handleDownloadSuccessNotification() {
        mBuilder.setContentText(getResources().getString(R.string.download_notification_complete_text))
                // Removes the progressnotification
                .setProgress(0, 0, false);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Posts the builder as set up in onHandleIntent, showing the download title and text with no
     * progress bar yet.
     */
    private void handleDownloadStartedNotification() {
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void handleUnzipProgressNotification(int fileSize, int total) {
        // Switches the title and text to the unzip strings; later failure or success updates
        // change only the text, so they keep this unzip title.
        mBuilder.setContentTitle(getResources().getString(R.string.unzip_notification_text))
                .setContentText(getResources().getString(R.string.unzip_notification_progress_text))
                .setSmallIcon(R.drawable.icon_launcher);
        mBuilder.setProgress(fileSize, total, false);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void handleUnzipFailureNotification() {
        mBuilder.setContentText(getResources().getString(R.string.unzip_notification_failure_text))
                // Removes the progressnotification
                .setProgress(0, 0, false);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void handleUnzipSuccessNotification() {
        mBuilder.setContentText(getResources().getString(R.string.unzip_notification_complete_text))
                // Removes the progressnotification
                .setProgress(0, 0, false);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        // Reposted under the same id, so the download-complete text replaces the unzip-complete
        // text just shown.
        handleDownloadSuccessNotification();
    }

    public void startFileUnzip(String a_FilePath) {

        if (AppConfig.DEBUG) {
            FileLog.d(AppConfig.TAG_APP, "startFileUnzip start ");
        }
        AssetManagerUtil zipUtil = new AssetManagerUtil(getApplicationContext());
        SmartMansionApplication smartMansionApplication = (SmartMansionApplication) getApplication();
        // The archive is extracted under the application's content storage directory, with the
        // trailing slash appended here.
        String destinationFilePath = smartMansionApplication.getContentStoragePath() + "/";

        if (zipUtil != null) {
            // Results arrive through the callback from initCallback, which sends STATUS_RUNNING
            // for progress and STATUS_FINISHED or STATUS_ERROR at the end.
            zipUtil.unzipMansionAssets(initCallback(), a_FilePath, destinationFilePath);
        }

    }

    private GuiCallback<String> initCallback() {
        if (AppConfig.DEBUG) {
            FileLog.d(AppConfig.TAG_APP, "initCallback()");
        }

        return new AbstractGuiCallback<String>() {

            private static final String LOG_TAG = "SmartMansionApplication.callback";
            // One bundle is reused for every callback, so keys already put stay in it; a FINISHED
            // bundle also carries the last progress array and process text.
            Bundle bundle = new Bundle();

            @Override
            public boolean onError(Exception a_Exception) {
                if (AppConfig.DEBUG) {
                    FileLog.d(LOG_TAG, "onError()");
                }

                handleUnzipFailureNotification();
                // Records that no download is running for this position and unregisters the stop
                // receiver; the error message goes to the caller under EXTRA_BUNDLE_ERROR.
                handleDownloadCompletionPrefs(false, mFilePosition);
                bundle.putString(EXTRA_BUNDLE_ERROR, a_Exception.getLocalizedMessage());
                bundle.putInt(EXTRA_FILE_POSITION_DOWNLOAD, mFilePosition);
                mCallback.send(STATUS_ERROR, bundle);
                return false;
            }

            @Override
            public void onProgress(Object state, Object a_IValue) {
                super.onProgress(state);
                if (AppConfig.DEBUG) {
                    FileLog.d(LOG_TAG, "onProgress()");
                }

                // Both values must be Long or these casts throw. Example: state 2048 and a_IValue
                // 4096 show 2048 of 4096 in the notification and send progress {"2048", "4096"}.
                long current = (Long) state;
                long a_Length = (Long) a_IValue;                
                handleUnzipProgressNotification((int) a_Length, (int) current);

                bundle.putStringArray(EXTRA_BUNDLE_PROGRESS, new String[] { String.valueOf(current),
                        String.valueOf(a_Length) });
                bundle.putString(EXTRA_BUNDLE_PROCESS, "unzip in progress...");
                mCallback.send(STATUS_RUNNING, bundle);
            }

            @Override
            public void onSuccess(String a_Value) {
                if (AppConfig.DEBUG) {
                    FileLog.d(LOG_TAG, "onSuccess()" + a_Value);
                }
                bundle.putString(EXTRA_BUNDLE_SUCCESS, a_Value);
                bundle.putInt(EXTRA_FILE_POSITION_DOWNLOAD, mFilePosition);
                bundle.putString(EXTRA_BUNDLE_PROCESS, "unzip complete");
                ((SmartMansionApplication) getApplication()).updateMansionData();

                handleUnzipSuccessNotification();
                handleDownloadCompletionPrefs(false, mFilePosition);
                mCallback.send(STATUS_FINISHED, bundle);
            }
        };
    }

    

    /**
     * Maps the task's lifecycle states to ResultReceiver codes. Started arrives from onPreExecute
     * with the URL as its result; Aborted and Failed carry an Exception and send STATUS_ERROR;
     * Stopped sends nothing and only sets the outcome flags.
     */
    DownloadFileListner mDownloadListner = new DownloadFileListner() {

        @Override
        public void onDownloadProcessStatusChanged(State newState, Object result) {
            Bundle bundle = new Bundle();
            switch (newState) {
                case Started:                                        
                    bundle.putInt(EXTRA_FILE_POSITION_DOWNLOAD, mFilePosition);
                    mCallback.send(STATUS_STARTED, bundle);
                    
                    break;
                case Aborted:                    
                    mDownloadStatus = false;
                    bundle.putString(EXTRA_BUNDLE_EXCEPTION, ((Exception) result).getLocalizedMessage());
                    bundle.putInt(EXTRA_FILE_POSITION_DOWNLOAD, mFilePosition);
                    mCallback.send(STATUS_ERROR, bundle);
                    break;

                case Failed:                    
                    mDownloadStatus = false;
                    bundle.putString(EXTRA_BUNDLE_ERROR, ((Exception) result).getLocalizedMessage());
                    bundle.putInt(EXTRA_FILE_POSITION_DOWNLOAD, mFilePosition);
                    mCallback.send(STATUS_ERROR, bundle);
                    break;                    
                case Stopped:
                    // onPostExecute passes null after a failure, and doInBackground passes null on
                    // cancel, so only a real file path counts as a successful download here.
                    if (result != null) {
                        bundle.putString(EXTRA_BUNDLE_SUCCESS, (String) result);
                        mDownloadStatus = true;
                        isDownloadInProgress = false;
                    } else {
                        mDownloadStatus = false;
                        isDownloadInProgress = false;
                    }
                    break;
            }
        }

    };

    /**
     * Receives byte-level events from the task's background thread: started reads the content
     * length, transferred adds chunk sizes to count and reports progress, and failed, completed
     * and aborted end the wait loop and release the wifi lock.
     */
    DataTransferListener listner = new DataTransferListener() {

        // Not reset between intents, so the fifth-chunk rhythm carries over from the previous
        // download.
        int counter = 0;
        Bundle bundle = new Bundle();

        @Override
        public void transferred(int value) {
            // Example: chunks of 4096, 8192 and 1024 bytes give count 13312, sent as {"13312",
            // fileSize} with STATUS_RUNNING on every call.
            count += value;
            bundle.putStringArray(EXTRA_BUNDLE_PROGRESS, new String[] { String.valueOf(count), String.valueOf(fileSize) });
            bundle.putInt(EXTRA_FILE_POSITION_DOWNLOAD, mFilePosition);            
            if(AppConfig.DEBUG){
                FileLog.d(TAG, "transferred ... total :" + count + " in last call :" + value);
            }            
            
            // Update the notification only on every fifth chunk
            counter++;
            if(counter==5){
                handleDownloadProgressNotification((int) fileSize, (int) count);
                counter = 0;
            }            
            mCallback.send(STATUS_RUNNING, bundle);
        }

        @Override
        public void started() {
            // Called right after connect, so getFileSize already holds the content length;
            // isDownloadInProgress is set again although onHandleIntent already set it.
            fileSize = mDownloadNowTask.getFileSize();
            isDownloadInProgress = true;
            if(AppConfig.DEBUG){
                FileLog.d(TAG, " Download Started ... for file size :" + fileSize);
            }
            handleDownloadStartedNotification();

        }

        @Override
        public void failed() {
            isDownloadInProgress = false;
            mDownloadStatus = false;
            mWifiLockHelper.release();
            
            if(AppConfig.DEBUG){
                FileLog.d(TAG, " Download failed ...");
            }
        }

        @Override
        public void completed() {

            isDownloadInProgress = false;
            // Clearing the flag here lets the wait loop exit before onPostExecute reports Stopped;
            // because mDownloadStatus is already true by then, the unzip can start.
            mDownloadStatus = true;
            mWifiLockHelper.release();
            
            if(AppConfig.DEBUG){
                FileLog.d(TAG, " Downloaded completed !!!");
            }           
        }

        @Override
        public void aborted() {
            isDownloadInProgress = false;
            mDownloadStatus = false;
            mWifiLockHelper.release();
            if(AppConfig.DEBUG){
                FileLog.d(TAG, "Downloaded aborted ...");
            }            
        }

    };

    /**
     * Every call in this service passes false, recording that nothing is downloading along with
     * the item's position; it also unregisters the stop receiver, so stop broadcasts are ignored
     * once a result is recorded.
     */
    protected void handleDownloadCompletionPrefs(boolean running, int position) {
        mSharedPreferencesManager.putBoolean("download_running_status", running);
        mSharedPreferencesManager.putInt("download_running_position", position);
        mSharedPreferencesManager.commit();
        unregisterStopReciver();

    }

    protected void registerStopReciver() {
        // The filter matches the "stop" action; a new receiver is created on each registration so
        // that unregisterStopReciver can drop the reference.
        final IntentFilter filter = new IntentFilter(StopReceiver.ACTION_STOP);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        stopReceiver = new StopReceiver();
        registerReceiver(stopReceiver, filter);
    }

    protected void unregisterStopReciver() {
        if (stopReceiver != null) {
            unregisterReceiver(stopReceiver);
            stopReceiver = null;
        }
    }

    protected boolean handleDownloadCancel(boolean interrupt) {
        // cancel(true) also interrupts the task's thread; it returns false when the task has
        // already finished or was cancelled before.
        final boolean isCanceled = mDownloadNowTask.cancel(interrupt);        
        return isCanceled;
    }

    public class StopReceiver extends BroadcastReceiver {

        public static final String ACTION_STOP = "stop";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only sets the flag; the wait loop in onHandleIntent sees it within about one second
            // and performs the cancel.
            stop = true;

        }

    }

}
