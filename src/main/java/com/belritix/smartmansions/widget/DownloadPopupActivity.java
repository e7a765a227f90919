/*
 * Shows a title-less dialog-style screen that asks whether to download, with a positive and a
 * negative button. Confirming opens DownloadToursPopupActivity and then closes this screen, and
 * cancelling only closes it. It can be started from any Context as a new task, or from an Activity
 * for a result. onCreate wires both buttons to onClick, which picks the action by view id.
 */
package com.belritix.smartmansions.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belritix.smartmansions.DownloadToursPopupActivity;
import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmensions.android.chichenitza.R;

public class DownloadPopupActivity extends Activity implements View.OnClickListener
{
	// Debugging
	private static final String TAG = "DownloadPopupActivity - ";

	private TextView mPositiveButton;
	private TextView mNegativeButton;

	public static void launchPopup(Context a_Context)
	{
		if (AppConfig.DEBUG)
		{
			FileLog.d(AppConfig.TAG_APP,TAG +  "launchPopup");
		}	
		
		Intent intent = new Intent( a_Context, DownloadPopupActivity.class );
    	// Android requires this flag when an activity is started from a Context that is not an
    	// Activity, such as the application context.
    	intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
    	a_Context.startActivity( intent );
	}
	
	public static void launchPopup(Activity a_activity, int a_requestCode)
	{
		if (AppConfig.DEBUG)
		{
			FileLog.d(AppConfig.TAG_APP,TAG +  "launchPopup for result");
		}	
		
		Intent intent = new Intent( a_activity, DownloadPopupActivity.class );
		// A negative request code is replaced by 0, for example -1 becomes 0, so the caller still
		// gets an onActivityResult callback.
		a_activity.startActivityForResult( intent, a_requestCode >= 0 ? a_requestCode : 0 );
	}
	
	  /** Called when the activity is first created. */
    @Override
    protected void onCreate( Bundle icicle ) 
    {
    	if (AppConfig.DEBUG)
		{
			FileLog.d(AppConfig.TAG_APP,TAG +  "onCreate");
		}	
        super.onCreate( icicle );

        // This must come before setContentView, or Android throws when the feature is requested
        // after the content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.custom_download_dialog);

        // Both buttons send their clicks to this activity's onClick, which tells them apart by
        // view id.
        mPositiveButton = (TextView) findViewById(R.id.download_dialog_postive_button);
        SmartMansionApplication.setTypeFace(mPositiveButton, "futura", Typeface.NORMAL);
        mPositiveButton.setOnClickListener(this);

        mNegativeButton = (TextView) findViewById(R.id.download_dialog_negative_button);
        SmartMansionApplication.setTypeFace(mNegativeButton, "futura", Typeface.NORMAL);
        mNegativeButton.setOnClickListener(this);
        
        TextView dialogInfoTextView = (TextView) findViewById(R.id.dialog_message);
        SmartMansionApplication.setTypeFace(dialogInfoTextView, "futura", Typeface.NORMAL);
    }

	@Override
	public void onClick(View a_View)
	{
		if (AppConfig.DEBUG)
		{
			FileLog.d(AppConfig.TAG_APP,TAG +  "onClick :" + a_View.getId());
		}	
		
		switch( a_View.getId() )
		{
			case R.id.download_dialog_postive_button:
	
				// The next screen is launched before finish, so this popup leaves the back stack
				// once the download screen opens.
				startDownloadTask();
				finish();
			
			break;
			case R.id.download_dialog_negative_button:
			
				finish();
				
			break;
			// Clicks from any other view are ignored.
			default :
			
			break;
		}		
	}

	private void startDownloadTask()
	{
		if( AppConfig.DEBUG ) 
		{
			FileLog.d(AppConfig.TAG_APP,TAG +  "startDownloadTask");
		}
		
		DownloadToursPopupActivity.launchPopup(this);
	}

	
}
