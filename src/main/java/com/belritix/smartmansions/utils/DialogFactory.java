/*
 * Keeps at most one progress dialog per factory: each show request first dismisses the previous
 * dialog, then builds an indeterminate, cancelable dialog owned by the given activity. The dialog
 * is shown on the UI thread, and only while its owner activity is not finishing.
 */
package com.belritix.smartmansions.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

public class DialogFactory {
  
  // ========================================================================
  // Constants
  // ========================================================================
  public final static String TAG = "DialogFactory";
  
  // ========================================================================
  // Variables
  // ========================================================================
  private ProgressDialog mProgressDialog;
  
  // ========================================================================
  // Public Methods
  // ========================================================================
  public void showProgressDialog(String a_Message, boolean a_Visible, Activity a_Activity, DialogInterface.OnCancelListener a_OnCancelListener) {

    // Runs even when a_Visible is false, so a call with false only hides the current dialog, and
    // repeated calls never stack dialogs.
    dismissProgressDialog();

    if (a_Visible) {

      mProgressDialog = new ProgressDialog(a_Activity);
      mProgressDialog.setIndeterminate(true);
      mProgressDialog.setMessage(a_Message);
      mProgressDialog.setCanceledOnTouchOutside(false);
      // The back key cancels and calls a_OnCancelListener, while touches outside the dialog do
      // not.
      mProgressDialog.setCancelable(true);
      mProgressDialog.setOnCancelListener(a_OnCancelListener);
      // showDialog checks the owner activity, so without this the dialog would never be shown.
      mProgressDialog.setOwnerActivity(a_Activity);

      showDialog(a_Activity, mProgressDialog);

    }

  }
  
  public void dismissProgressDialog() {
    if (mProgressDialog != null) {
      try {
        // Any failure from dismiss is printed and swallowed; the field still holds the old dialog,
        // so later calls dismiss it again.
        mProgressDialog.dismiss();
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
  }

  public void showDialog(Activity activity, final Dialog dialog) {
    if (activity != null && dialog != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // A dialog with no owner, or whose owner is finishing, is skipped and only logged.
          if (dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
            if (!dialog.isShowing()) {
              try {
                dialog.show();
              } catch (Exception e) {
                Log.d(TAG, "showDialog, exc: %s", e);
              }
            }
          } else {
            Log.d(TAG, "showDialog ignored");
          }
        }
      });
    }
  }
}
