/*
 * Shows a small info screen with a bold header, the app's version and a powered-by line in the
 * futura typeface, and closes it when the cancel button is tapped. Callers open it through one of
 * two static launchers: as a new task from any Context, or for a result from an Activity. Each
 * time the screen resumes it records a visit under the name InfoView.
 */
package com.belritix.smartmansions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmensions.android.chichenitza.R;

public class InfoPopupActivity extends Activity implements OnClickListener {

	private static final String TAG = "InfoView";
	private Button mCancelButton;
	private TextView mScreenHeader;
	private TextView mPoweredBy;
	private TextView mVersionText;

	public static void  launchPopup(Context a_Context)
	{
		if(AppConfig.DEBUG){
			FileLog.d(AppConfig.TAG_APP, TAG+"launchPopup InfoPopupActivity");
		}
		Intent downloadIntent = new Intent(a_Context,InfoPopupActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an Activity,
		// such as the application context. Without the flag, Android rejects that call.
		downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		a_Context.startActivity(downloadIntent);
	}
	public static void  launchPopup(Activity a_activity, int a_requestCode, String filePath)
	{
		if(AppConfig.DEBUG){
			FileLog.d(AppConfig.TAG_APP, TAG+"launchPopup for result");
		}
		Intent downloadIntent = new Intent(a_activity,InfoPopupActivity.class);
		// Negative request codes are clamped to zero, so -1 becomes 0. startActivityForResult
		// treats a negative code as a plain start that returns no result, so clamping keeps a
		// result coming back to the caller.
		int requestCode = (a_requestCode >= 0) ? a_requestCode : 0;
		a_activity.startActivityForResult(downloadIntent, requestCode);
	}
	@Override
	protected void onCreate(Bundle icicle) {
		if(AppConfig.DEBUG){
			FileLog.d(AppConfig.TAG_APP, TAG+"onCreate");
		}
		super.onCreate(icicle);
		// The title feature must be requested before setContentView, because the call throws once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_dialog_activity);

		mScreenHeader=(TextView) findViewById(R.id.info_header);
		SmartMansionApplication.setTypeFace(mScreenHeader, "futura", Typeface.BOLD);
		
		mVersionText=(TextView)findViewById(R.id.version_textview);
		SmartMansionApplication.setTypeFace(mVersionText, "futura",Typeface.NORMAL);
		try{
			String versionLabel =getResources().getString(R.string.version_text);
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			if(pInfo!=null){
				// The label is the version_text string, then one space, then the package's
				// versionName.
				versionLabel = versionLabel+" " + pInfo.versionName;
			}
			mVersionText.setText(versionLabel);
		}catch (PackageManager.NameNotFoundException a_Exception) {
			// If the package lookup fails, setText is skipped and the version view keeps the text
			// the layout gives it. The failure is logged only in debug builds.
			if(AppConfig.DEBUG){
				FileLog.e(AppConfig.TAG_APP, TAG+"onCreate"+Log.getStackTraceString(a_Exception));
			}
		}
		
		mPoweredBy=(TextView)findViewById(R.id.powerdby_textview);
		SmartMansionApplication.setTypeFace(mPoweredBy, "futura",Typeface.NORMAL);
		
		mCancelButton = (Button)findViewById(R.id.button_cancel);
		mCancelButton.setOnClickListener(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((SmartMansionApplication)getApplication()).getInstrumentation().visitScreen("InfoView");

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View a_View) {
		if(AppConfig.DEBUG){
			FileLog.d(AppConfig.TAG_APP, TAG+"onClick :"+a_View.getId());
		}
		switch(a_View.getId()){
			case R.id.button_cancel:
				finish();
				break;
		}
	}
	
}
