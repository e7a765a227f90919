package com.belritix.smartmansions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmensions.android.chichenitza.R;

public class  TranscriptPopupActivity extends Activity implements View.OnClickListener {

	private Button 	 mCancelButton;

	/**
	 * Intent extra key; despite its name, the value stored under it is loaded as HTML text, not
	 * opened as a file path.
	 */
	public  static final String		INTENT_EXTRA_TRANSCRIPT_PATH = "TranscriptPath";

	private static final String		TAG = "TranscriptView";
	private 		     String  	mTranscript;
	private				WebView		mTranscriptWeb;
	private 			TextView 	mTranscriptHeader;

	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context such as the application,
	 * which otherwise cannot launch an activity.
	 */
	public static void launchPopup(Context a_Context, String a_Path) {
		if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP,"TranscriptView"+"launchPopup TranscriptPopupActivity" );
		Intent		intent = new Intent(a_Context, TranscriptPopupActivity.class);

    	intent.putExtra(INTENT_EXTRA_TRANSCRIPT_PATH, a_Path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    a_Context.startActivity(intent);
	}

	/**
	 * Negative request codes are raised to 0, for example -1 becomes 0, so a result is always
	 * requested. The popup never calls setResult, so the caller receives RESULT_CANCELED when it
	 * closes.
	 */
	public static void launchPopup(Activity a_activity, int a_requestCode, String a_Path) {
		if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP,"TranscriptView"+"launchPopup for result" );
		Intent		intent = new Intent(a_activity, TranscriptPopupActivity.class);
		
		if(a_requestCode<0)
			a_requestCode = 0; 
    	intent.putExtra(INTENT_EXTRA_TRANSCRIPT_PATH, a_Path);
		a_activity.startActivityForResult(intent, a_requestCode);
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP,"TranscriptView"+"onCreate" );
		super.onCreate(icicle);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transcript_dialog_activity);

		mTranscript = getIntent().getStringExtra(INTENT_EXTRA_TRANSCRIPT_PATH);
        if(AppConfig.CONCAT_COPYRIGHT_TO_TRANSCRIPT && mTranscript != null)
        	mTranscript = mTranscript.concat(this.getResources().getString(R.string.copyright_text));
		
		mTranscriptHeader = (TextView)findViewById(R.id.trancript_header);
		SmartMansionApplication.setTypeFace(mTranscriptHeader, AppConfig.APP_FONT,Typeface.BOLD);
		
		mTranscriptWeb = (WebView) findViewById(R.id.trancript_text);

		// With no transcript the WebView is left blank and only a debug line is written; the
		// cancel button still works.
		if(mTranscript!=null)
			setTranscriptWeb(mTranscriptWeb, mTranscript);
		
		else
		{
			if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP,"TranscriptView"+"transcript is empty" );
		}
		
		mCancelButton = (Button) findViewById(R.id.transcript_cancel);
		// The activity is its own listener, so every click is routed through onClick and
		// dispatched on the view id.
		mCancelButton.setOnClickListener(this);
		
	}
	
	
	 @Override
	 protected void onResume() {
	    super.onResume();
	        // track page.
	     ((SmartMansionApplication) this.getApplication()).getInstrumentation().visitScreen("TranscriptView");
	 }
	 
	 @Override
	 public void onClick(View a_View) {
		 
			if (AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP,"TranscriptView"+"onClick :" + a_View.getId());

			// Only the cancel id is handled; clicks from any other view fall through and are
			// ignored.
			switch (a_View.getId()) 
				{
					case R.id.transcript_cancel:
						finish();	
						break;
						
					default:
						break;
						
				}
		}

	/**
	 * Configures the WebView and then loads the string. The plain WebViewClient keeps link
	 * navigation inside this view instead of handing it to a browser, and the WebChromeClient
	 * handles page-level callbacks. JavaScript is not enabled here.
	 */
	private void setTranscriptWeb(WebView a_WebView, String a_HtmlText) 
	{
		
        if(AppConfig.DEBUG) FileLog.d("TranscriptView", "setTranscriptWeb : url " + a_HtmlText) ;

        a_WebView.getSettings().setDomStorageEnabled(true);
        a_WebView.setWebViewClient(new WebViewClient());
        
        a_WebView.setWebChromeClient(new WebChromeClient());
        a_WebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // loadDataWithBaseURL takes the markup as-is, without the percent-encoding that loadData
        // needs. A null base URL means the page has no origin for resolving relative links.
        a_WebView.loadDataWithBaseURL(null, a_HtmlText,"text/html", "UTF-8", null);
	}

}
