package com.belritix.smartmansions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;

/**
 * This class shows ImageView with given resource id to background.
 */
public class ImageActivity extends Activity implements OnClickListener{
	
	public static final String TAG = "ImageActivity -";
	/**
	 * Intent extra key whose value is a drawable resource id, read as an int.
	 */
	public static final String INTENT_EXTRA_IMAGE_FILE = "DisplayImage";
	
	// This holds reference to the resource id that needs to be displayed.
	private int mImageResId;

	private TextView mBackButton;
	private ImageView mImageView;
	protected SharedPreferencesManager mSharedPreferencesManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView below; Android rejects the
		// request once content has been set.
		super.onCreate(savedInstanceState);
		if(AppConfig.DEBUG){
			FileLog.d(AppConfig.TAG_APP, TAG+"onCreate");
		}
		mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext(), "smartmantionsprefsfile");
		// Reading intent parameter to identify for which content this activity is launched.
		mImageResId = getIntent().getIntExtra(INTENT_EXTRA_IMAGE_FILE, -1);
		
		//Hides title and application name from top of the page.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//Layout with black background and ImageView is loaded for this screen.
		setContentView(R.layout.activity_image);
		
		mBackButton = (TextView) findViewById(R.id.donate_navigation_back_button);
		mBackButton.setOnClickListener(this);
		mImageView = (ImageView) findViewById(R.id.image);
		displayImage(mImageView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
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
			// Only the back text view is wired to this listener. Any other id falls through
			// without action.
			case R.id.donate_navigation_back_button:
				onBackPressed();
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * Sets the image resource as background of the given ImageView.
	 * @param a_ImageView This is ImageView where image is to be loaded.
	 */
	private void displayImage(ImageView a_ImageView) {
		if(AppConfig.DEBUG){
			FileLog.d(TAG, "displayImage : url ");
		}
		// Callers must put a drawable id under INTENT_EXTRA_IMAGE_FILE. Without it the default of
		// -1 reaches this call.
		a_ImageView.setBackgroundResource(mImageResId);
	}
	
	
}
