/*
 * Reacts to system broadcasts. On a package replacement it deletes the first downloaded tour
 * content from external storage, while boot-completed and locale-changed broadcasts are only
 * logged. onReceive dispatches by action. removeOldTour wraps the deletion so that any exception
 * is logged rather than thrown. deleteContent builds the storage path and picks the asset name by
 * position.
 */
package com.belritix.smartmansions.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.utils.AssetManagerUtil;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmensions.android.chichenitza.R;

/**
 * This is the system broadcast receiver class that would receiver all the broadcasts that has been registered against application.
 */
public final class SystemBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = SystemBroadcastReceiver.class.getSimpleName();
    private AssetManagerUtil mUtils = null;    
    private String mContentStoragePath = null;

    @Override
    public void onReceive(Context a_Context, Intent a_Intent) {

        String action = a_Intent.getAction();

        // Calling equals on the constant means a null action falls through every branch instead of
        // throwing.
        if ((Intent.ACTION_MY_PACKAGE_REPLACED).equals(action)) 
        {
            FileLog.d(AppConfig.TAG_APP, TAG + "Package has been replaced: " + a_Context.getPackageName());
            removeOldTour(a_Context);
        } 
        else if ((Intent.ACTION_BOOT_COMPLETED).equals(action)) 
        {
            FileLog.d(AppConfig.TAG_APP, TAG + "Boot has been completed");
        } 
        else if ((Intent.ACTION_LOCALE_CHANGED).equals(action)) 
        {
            FileLog.d(AppConfig.TAG_APP, TAG + "System locale changed");
        }
    }

    private void removeOldTour(Context a_Context)
    {
        try
        {
            FileLog.d(AppConfig.TAG_APP, TAG + "Removing the old downloaded tour to reinitialize application.");
            // Position 0 selects the first entry of the mansion content list.
            deleteContent(a_Context, 0);
        }
        catch(Exception e)
        {
            FileLog.d(AppConfig.TAG_APP, TAG + "Exception while removing old downloads."+e.getMessage());
        }
    }
    
    public void deleteContent(Context a_Context, int a_Position)
    {
        // Builds the external storage root plus /Android/Data/ plus the package name; e.g. a root
        // of /storage/emulated/0 gives /storage/emulated/0/Android/Data/ followed by the package.
        mContentStoragePath = Environment.getExternalStorageDirectory().toString() + "/Android/Data/" + a_Context.getPackageName();
        String[] mansionAssetList = a_Context.getResources().getStringArray(R.array.mansions_content_list);
        mUtils = new AssetManagerUtil(a_Context);
        // An out-of-range position or an empty array throws ArrayIndexOutOfBoundsException; when
        // called from removeOldTour, that exception is caught and logged.
        boolean b_Result = mUtils.deleteFile(mContentStoragePath, mansionAssetList[a_Position]);
        FileLog.d(AppConfig.TAG_APP, TAG + "old downloaded tour is deleted -"+b_Result);
    }
}
