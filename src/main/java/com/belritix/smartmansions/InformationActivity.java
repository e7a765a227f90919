package com.belritix.smartmansions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.fragments.MainMenuFragment;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * This class shows information from the given location inside a WebView.
 */
public class InformationActivity extends BaseActivity implements OnClickListener{
	
	public static final String TAG = "InformationActivity -";
	/**
	 * Extra holding either a path relative to the assets folder or a full web address, depending
	 * on INTENT_EXTRA_HTTP_URL.
	 */
	public static final String INTENT_EXTRA_TEXT_FILE = "DisplayInfo";
	/**
	 * Boolean extra. When it is true, the DisplayInfo value is loaded as given; when it is false
	 * or missing, the value is treated as an asset path.
	 */
	public static final String INTENT_EXTRA_HTTP_URL = "DisplayWebInfo";
	
	/**
	 * These tags are matched as substrings of mInfoPath in onResume to name the screen visit.
	 */
	public static final String TAG_ABOUT_US = "AboutUs";
	public static final String TAG_LEARN = "Learn";
	public static final String TAG_JOIN_SUPPORT = "Support";
	public static final String TAG_EVENTS = "Events";
	
	private ImageButton mMenuButton;
	
	// This holds reference to the asset file or web address from where information to be read.
	protected String mInfoPath;
	private WebView mWebView;
	protected SharedPreferencesManager mSharedPreferencesManager = null;
	
	
	protected boolean mWebPath;

	public InformationActivity() {
		super(R.string.app_name);
	}
	public InformationActivity(int a_TitleRes) {
		super(a_TitleRes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(AppConfig.DEBUG){
			FileLog.d(AppConfig.TAG_APP, TAG+"onCreate");
		}
		mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext(), "smartmantionsprefsfile");
		// Reading intent parameter to identify for which content this activity is launched.
		mInfoPath = getIntent().getStringExtra(INTENT_EXTRA_TEXT_FILE);
		mWebPath = getIntent().getBooleanExtra(INTENT_EXTRA_HTTP_URL, false);
		
		//Hides title and application name from top of the page.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Layout holding the WebView is loaded for this screen.
		setContentView(R.layout.activity_info);
		
		mMenuButton = (ImageButton)findViewById(R.id.action_bar_menu_button);
		mMenuButton.setOnClickListener(this);
		
		initializeBaseView();
		
		// WebView is being used to show application Information
		mWebView = (WebView) findViewById(R.id.information_container);
		
		//  Reads information from given location and displays it. 
		if (mInfoPath != null && mWebView != null) {
			// With no DisplayInfo extra, nothing is loaded and the WebView stays blank.
			displayInformation(mInfoPath , mWebView);
		}
		
		// This section ensures that side bar menu is loaded for this screen. 
		
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.menu_frame, new MainMenuFragment())
			.commit();
	
		// Same touch mode that MainActivity sets on every page change of its pager.
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mInfoPath != null){
			String screenVisitTag = null;
			// The checks run in order and the first match wins, so a path containing both
			// "AboutUs" and "Learn" counts as AboutUs.
			if(mInfoPath.contains(TAG_ABOUT_US)){
				screenVisitTag = TAG_ABOUT_US;
			}else if (mInfoPath.contains(TAG_LEARN)){
				screenVisitTag = TAG_LEARN;
			}else if (mInfoPath.contains(TAG_JOIN_SUPPORT)){
				screenVisitTag = TAG_JOIN_SUPPORT;
			}else if (mInfoPath.contains(TAG_EVENTS)){
				screenVisitTag = TAG_EVENTS;
			}
			// A path with none of the tags records no visit.
			if(screenVisitTag != null){
				((SmartMansionApplication)getApplication()).getInstrumentation().visitScreen(screenVisitTag+"View");
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View a_View) {
		int viewId = a_View.getId();
		if(AppConfig.DEBUG){
			FileLog.d(AppConfig.TAG_APP, TAG+"onClick for :"+viewId);
		}
		switch(viewId){
			case R.id.action_bar_menu_button:
				getSlidingMenu().toggle();
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Loads an WebView with information.
	 * @param a_InfoPath This is path of an asset or web address where information is stored.
	 * @param a_WebView This is use to show application's information
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void displayInformation(String a_InfoPath , WebView a_WebView){

		if(AppConfig.DEBUG){
			FileLog.d(TAG, "displayInformation from path :"+a_InfoPath);
		}
		
		a_WebView.getSettings().setFixedFontFamily("futura");
		a_WebView.getSettings().setDomStorageEnabled(true);
		a_WebView.getSettings().setJavaScriptEnabled(true);
		a_WebView.setWebChromeClient(new WebChromeClient());
		
		a_WebView.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String a_Address) {
					// Every link is handled here and true is returned, so the WebView itself never
					// follows a tapped link. Mailto links go to a mail app via ACTION_SENDTO;
					// everything else opens in an external app.
					if (a_Address.startsWith("mailto:")) {
						Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
						mailIntent.setType("text/plain");
						mailIntent.setData(Uri.parse(a_Address));
						mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(mailIntent);
						// Reloads the current page after handing the mailto address off.
						view.reload();
					} else {
						openBrowswrForLoadingUrl(a_Address);
					}
				return true;
        	}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error stops the load, so such a page is never shown.
				if(handler != null) {
					handler.cancel();
				}
			}
        });
		
		if(!mWebPath){
			a_WebView.loadUrl("file:///android_asset/"+a_InfoPath);
		}else{
			a_WebView.loadUrl(a_InfoPath);
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean boolReturn = false;
        // Back first steps through the WebView's own history. The activity handles back only when
        // no earlier page exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            boolReturn = true;
        } else {
            boolReturn = super.onKeyDown(keyCode, event);
        }
        return boolReturn;
    }
	
	private void openBrowswrForLoadingUrl(String jointAndSupportUrl) {
		if(AppConfig.LOCAL_DEBUG){
			FileLog.d(AppConfig.TAG_APP, "joint and support link clicked open browser with link -"+jointAndSupportUrl);
		}
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(jointAndSupportUrl));
		startActivity(browserIntent);
		
		
	}
	
	
}
