/*
 * Lists tours from two parallel resource arrays, content folder names and display names, and
 * downloads a missing one through DownloadService. onCreate rebuilds the rows from the preference
 * keys, so a popup reopened during a download still shows it running. startDownload marks the
 * preferences, disables every row and passes a ResultReceiver. That receiver's results are moved
 * to the UI thread and handled by onDownloadResult. endDownload and showMessage share
 * mMessagePosition and mMessageText, which bindRow reads to pick each row's status text. Tapping a
 * downloaded row asks to delete it instead.
 */
package com.belritix.smartmansions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.instrumentation.IConstants;
import com.belritix.smartmansions.service.DownloadService;
import com.belritix.smartmansions.utils.AssetManagerUtil;
import com.belritix.smartmansions.utils.DownloadTourListItem;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;

import java.util.ArrayList;

/**
 * Popup listing the tours of mansions_content_list, each as downloaded or not. A tour that is not
 * there is downloaded and unzipped by DownloadService; a downloaded one can be deleted. One download
 * runs at a time, marked in the "download_running_status" and "download_running_position"
 * preferences, which the service clears when it ends.
 */
public class DownloadToursPopupActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Log prefix, screen name sent in onResume, and label of the cancel and failure events.
	 */
	private static final String TAG = "DownloadToursView";

	/** Boolean extra: start downloading the full tour at once. */
	public static final String INTENT_EXTRA_AUTO_DOWNLOAD = "auto_download";

	/** Download address of each tour, by its position in mansions_content_list. */
	private static final String[] DOWNLOAD_PATHS = { AppConfig.DOWNLOAD_PATH_TOUR, AppConfig.DOWNLOAD_PATH_DEMO };

	/**
	 * Folder names of the tours, one per row. The same index picks the mTours row, the zip name
	 * and the DOWNLOAD_PATHS entry, so downloading a row past the second throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] mContentList;
	private final ArrayList<DownloadTourListItem> mTours = new ArrayList<DownloadTourListItem>();
	private ArrayAdapter<DownloadTourListItem> mAdapter;
	private AssetManagerUtil mUtils;
	private SharedPreferencesManager mSharedPreferencesManager;

	/** The row that shows mMessageText (download progress or failure) in place of its status. */
	private int mMessagePosition = -1;
	/**
	 * Text for the mMessagePosition row; null whenever that position is -1.
	 */
	private String mMessageText;

	/**
	 * Starts the popup for a result, so the caller learns through RESULT_OK that a download
	 * finished.
	 */
	public static void launchPopup(Activity a_Activity, int a_RequestCode, boolean a_AutoDownload) {
		if (AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "launchPopup auto download :" + a_AutoDownload);
		Intent l_Intent = new Intent(a_Activity, DownloadToursPopupActivity.class);
		l_Intent.putExtra(INTENT_EXTRA_AUTO_DOWNLOAD, a_AutoDownload);
		a_Activity.startActivityForResult(l_Intent, a_RequestCode);
	}

	public static void launchPopup(Activity a_Activity, int a_RequestCode) {
		launchPopup(a_Activity, a_RequestCode, false);
	}

	/**
	 * Needs FLAG_ACTIVITY_NEW_TASK because a_Context need not be an activity; no result comes
	 * back.
	 */
	public static void launchPopup(Context a_Context) {
		if (AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "launchPopup");
		Intent l_Intent = new Intent(a_Context, DownloadToursPopupActivity.class);
		l_Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		a_Context.startActivity(l_Intent);
	}

	@Override
	protected void onCreate(Bundle a_SavedInstanceState) {
		super.onCreate(a_SavedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download_tours);

		mUtils = new AssetManagerUtil(getApplicationContext());
		mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext(), "smartmantionsprefsfile");
		mContentList = getResources().getStringArray(R.array.mansions_content_list);
		String[] l_Names = getResources().getStringArray(R.array.mansions_name_list);
		// These keys still describe a download started from an earlier popup, so the rebuilt rows
		// show it as running.
		boolean l_Running = mSharedPreferencesManager.getBoolean("download_running_status", false);
		int l_RunningPosition = mSharedPreferencesManager.getInt("download_running_position", -1);
		for (int i = 0; i < mContentList.length; i++) {
			// Only the row whose index equals the stored position is marked downloading. For
			// example, running at position 1 marks the second row only, and every row gets
			// l_Running as its disabled state.
			mTours.add(new DownloadTourListItem(l_Names[i], isDownloaded(i), l_Running && l_RunningPosition == i, l_Running));
		}

		mAdapter = new ArrayAdapter<DownloadTourListItem>(this, R.layout.download_content_list_item, mTours) {
			@Override
			public View getView(int a_Position, View a_ConvertView, ViewGroup a_Parent) {
				// Reuses a recycled row when offered and inflates one otherwise. bindRow fills
				// every field either way, so stale text from a recycled row never stays.
				return bindRow(a_Position, a_ConvertView != null ? a_ConvertView
						: LayoutInflater.from(getContext()).inflate(R.layout.download_content_list_item, a_Parent, false));
			}
		};
		ListView l_List = (ListView) findViewById(R.id.mantions_list);
		l_List.setAdapter(mAdapter);
		l_List.setOnItemClickListener(this);
		findViewById(R.id.download_tours_cancel).setOnClickListener(this);

		// Auto download only targets position 0, and is skipped when that tour exists or another
		// download runs.
		if (getIntent().getBooleanExtra(INTENT_EXTRA_AUTO_DOWNLOAD, false) && !l_Running && !mTours.get(0).isTourDownloaded()) {
			startDownload(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		((SmartMansionApplication) getApplication()).getInstrumentation().visitScreen(TAG);
	}

	private View bindRow(int a_Position, View a_Row) {
		DownloadTourListItem l_Tour = mTours.get(a_Position);
		((TextView) a_Row.findViewById(R.id.mansion_list_item_text)).setText(l_Tour.getListItemLabel());
		String l_Status;
		// The message slot wins over the stored status, so progress or failure text replaces the
		// downloaded label on that row.
		if (a_Position == mMessagePosition) {
			l_Status = mMessageText;
		} else if (l_Tour.isTourDownloaded()) {
			l_Status = getString(R.string.popup_download_tour_content_status_text);
		} else {
			l_Status = getString(R.string.popup_download_tour_content_message_text);
		}
		((TextView) a_Row.findViewById(R.id.mansion_list_item_download_text)).setText(l_Status);
		// The spinner follows the item flag, not the message, so a failure text can stay with no
		// spinner.
		a_Row.findViewById(R.id.mansion_content_downloading_progress)
				.setVisibility(l_Tour.isTourDownloading() ? View.VISIBLE : View.GONE);
		return a_Row;
	}

	private boolean isDownloaded(int a_Position) {
		// A tour counts as downloaded when its folder name exists under the application's content
		// storage path.
		return mUtils.exists(((SmartMansionApplication) getApplication()).getContentStoragePath(), mContentList[a_Position]);
	}

	@Override
	public void onItemClick(AdapterView<?> a_Parent, View a_View, int a_Position, long a_Id) {
		DownloadTourListItem l_Tour = mTours.get(a_Position);
		// A downloaded row can be deleted even during a download; other rows are ignored while
		// disabled.
		if (l_Tour.isTourDownloaded()) {
			confirmDelete(a_Position);
		} else if (!l_Tour.isTourDownloadingDisabled()) {
			((SmartMansionApplication) getApplication()).getInstrumentation().buttonClick(IConstants.CLICK_DOWNLOAD_NOW, l_Tour.getListItemLabel());
			startDownload(a_Position);
		}
	}

	/**
	 * Cancel stops a running download through the service's stop broadcast; with none running it
	 * closes the popup.
	 */
	@Override
	public void onClick(View a_View) {
		// mMessagePosition is -1 when nothing runs, so this test never indexes mTours with -1.
		// Rows are reset at once, without waiting for the service.
		if (mMessagePosition != -1 && mTours.get(mMessagePosition).isTourDownloading()) {
			((SmartMansionApplication) getApplication()).getInstrumentation().buttonClick(IConstants.CLICK_CANCEL_DOWNLOAD_TOURS, TAG);
			sendBroadcast(new Intent(DownloadService.StopReceiver.ACTION_STOP).addCategory(Intent.CATEGORY_DEFAULT));
			endDownload(null);
		} else {
			finish();
		}
	}

	/**
	 * The zip goes to the storage root, as the embedded assets do; the service unzips it into the
	 * content storage path and deletes it.
	 */
	private void startDownload(int a_Position) {
		if (AppConfig.DEBUG) FileLog.d(TAG, "startDownload for :" + mContentList[a_Position]);
		// Committed before the service starts, so a popup opened meanwhile sees the running
		// download.
		mSharedPreferencesManager.putBoolean("download_running_status", true);
		mSharedPreferencesManager.putInt("download_running_position", a_Position);
		mSharedPreferencesManager.commit();
		for (DownloadTourListItem l_Tour : mTours) {
			l_Tour.setTourDownloadingDisabled(true);
		}
		mTours.get(a_Position).setTourDownloading(true);
		// Shows 0% at once, before the service reports anything.
		showMessage(a_Position, getString(R.string.download_progress_text, 0));

		Intent l_Intent = new Intent(this, DownloadService.class);
		l_Intent.putExtra(DownloadService.EXTRA_URL_TO_DOWNLOAD, DOWNLOAD_PATHS[a_Position]);
		l_Intent.putExtra(DownloadService.EXTRA_FILE_PATH_DOWNLOAD,
				Environment.getExternalStorageDirectory() + "/" + mContentList[a_Position] + ".zip");
		// The position travels to the service, and the finished result returns it to name the row
		// to mark.
		l_Intent.putExtra(DownloadService.EXTRA_FILE_POSITION_DOWNLOAD, a_Position);
		// Results come from the service's threads; the rows change on the UI thread.
		l_Intent.putExtra(DownloadService.EXTRA_RECEIVER, new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(final int a_ResultCode, final Bundle a_ResultData) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onDownloadResult(a_ResultCode, a_ResultData);
					}
				});
			}
		});
		startService(l_Intent);
	}

	private void onDownloadResult(int a_ResultCode, Bundle a_ResultData) {
		switch (a_ResultCode) {
			case DownloadService.STATUS_RUNNING:
				String[] l_Progress = a_ResultData.getStringArray(DownloadService.EXTRA_BUNDLE_PROGRESS);
				long l_Total = Long.parseLong(l_Progress[1]);
				// Progress is two decimal strings, done and total. Multiplying before dividing
				// keeps whole percents, e.g. 512000*100/2048000 = 25. A total of 0 or less shows 0
				// instead of dividing by zero.
				long l_Percent = l_Total > 0 ? Long.parseLong(l_Progress[0]) * 100 / l_Total : 0;
				showMessage(mMessagePosition, getString(R.string.download_progress_text, l_Percent));
				break;
			case DownloadService.STATUS_FINISHED:
				// Uses the position echoed by the service, not mMessagePosition.
				mTours.get(a_ResultData.getInt(DownloadService.EXTRA_FILE_POSITION_DOWNLOAD)).setTourDownloaded(true);
				endDownload(null);
				// RESULT_OK reaches a caller that used startActivityForResult; a later delete does
				// not undo it.
				setResult(RESULT_OK);
				break;
			case DownloadService.STATUS_ERROR:
				((SmartMansionApplication) getApplication()).getInstrumentation().event(IConstants.CLICK_FAILED_DOWNLOAD_TOURS, TAG);
				// The failure text stays on the failed row until the next download or cancel
				// replaces it.
				endDownload(getString(R.string.download_notification_failure_text));
				break;
		}
	}

	/**
	 * a_Message stays on the row of the ended download; null shows its status again.
	 */
	private void endDownload(String a_Message) {
		for (DownloadTourListItem l_Tour : mTours) {
			l_Tour.setTourDownloading(false);
			l_Tour.setTourDownloadingDisabled(false);
		}
		// A null message sets the position to -1, which also makes Cancel close the popup again.
		showMessage(a_Message != null ? mMessagePosition : -1, a_Message);
	}

	private void showMessage(int a_Position, String a_Message) {
		mMessagePosition = a_Position;
		mMessageText = a_Message;
		// Redraws all rows, since the old and new message rows may differ.
		mAdapter.notifyDataSetChanged();
	}

	private void confirmDelete(final int a_Position) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.popup_delete_tour_tittle_text)
				.setMessage(R.string.popup_delete_tour_message_text)
				.setPositiveButton(R.string.popup_button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface a_Dialog, int a_Which) {
						((SmartMansionApplication) getApplication()).getInstrumentation().buttonClick(IConstants.CLICK_DELETE_TOUR, mContentList[a_Position]);
						// Runs only after OK. The row then shows as not downloaded, so a later tap
						// downloads it again.
						mUtils.deleteFile(((SmartMansionApplication) getApplication()).getContentStoragePath(), mContentList[a_Position]);
						mTours.get(a_Position).setTourDownloaded(false);
						mAdapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton(R.string.popup_cancel, null)
				.show();
	}
}
