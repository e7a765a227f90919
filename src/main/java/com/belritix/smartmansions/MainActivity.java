/*
 * Runs the app's home screen: it loads the home layout, gives the header the bold futura typeface,
 * fills a ViewPager with mansion images and attaches the side menu fragment behind the content.
 * The page listener set in initViewPager moves the lit dot among four indicators and switches the
 * side menu to margin touch mode, replacing the full-screen mode set at startup. On first launch a
 * stored isFirstUse flag is flipped to false. switchContent lets other code place a fragment in a
 * container over the pager and close the menu, and each resume records a visit to MainView.
 */
package com.belritix.smartmansions;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.fragments.MainMenuFragment;
import com.belritix.smartmansions.tools.ViewPagerAdapter;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmansions.widget.DownloadPopupActivity;
import com.belritix.smartmensions.android.chichenitza.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity extends BaseActivity implements OnClickListener{
	
	public static final String TAG = "MainView";
	/**
	 * Pager positions 0 to 3, compared with the position onPageSelected receives to choose which
	 * of the four dots is lit.
	 */
	public static final int PAGE_ONE = 0;
	public static final int PAGE_TWO = 1;
	public static final int PAGE_THREE = 2;
	public static final int PAGE_FOUR = 3;
	private Fragment mContent;
	private ImageButton mMenuButton;
	/**
	 * Image resources handed to ViewPagerAdapter; the array holds a single drawable.
	 */
	private final int[] MANSIONS_ICONS = {
		R.drawable.tour_one_exterior};
	protected SharedPreferencesManager mSharedPreferencesManager = null;
	
	private final Handler mHandler = new Handler();
	private TextView mMansionTitle;
	private ViewPager mViewPager;
	private ImageView mPageOneIndicator;
	private ImageView mPageTwoIndicator;
	private ImageView mPageThreeIndicator;
	private ImageView mPageFourIndicator;
	
	public MainActivity() {
		super(R.string.app_name);
	}

	public MainActivity(int a_TitleRes) {
		super(a_TitleRes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if(AppConfig.DEBUG){
			FileLog.d(AppConfig.TAG_APP, TAG+"onCreate");
		}
		mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext(), "smartmantionsprefsfile");
		//Hides title and application name from top of the page.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout with background window is loaded for this screen.
		setContentView(R.layout.activity_home);
		
		//Logging Intent data
		Uri data = getIntent().getData();
		// Intent data is present when another app launched this screen with a URI. Here it is only
		// logged and changes nothing else.
		if(data != null){
			if(AppConfig.DEBUG){
				FileLog.d(AppConfig.TAG_APP, TAG+"onCreate for Main Activity is called from other application");
			}
		}
		
		initializeBaseView();
		
		/**
		 * Menu button to show menu fragment.
		 */
		mMenuButton = (ImageButton)findViewById(R.id.action_bar_menu_button);
		mMenuButton.setOnClickListener(this);
		
		mMansionTitle = (TextView) findViewById(R.id.mansion_header);
		if(mMansionTitle != null){
			SmartMansionApplication.setTypeFace(mMansionTitle, "futura", Typeface.BOLD);
		}
		
		initViewPager();
		
		// This section handles setting up sidebar menu for the application.
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.menu_frame, new MainMenuFragment())
			.commit();
		
		// Initial touch mode. onPageSelected sets the margin mode on every page change, so this value
		// holds only until the first swipe.
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The flag defaults to true when the key has never been written, so the first launch reads
		// true and stores false. commit persists the value, so every later launch reads false.
		boolean isFirstUse = mSharedPreferencesManager.getBoolean("isFirstUse", true);
		
		if (isFirstUse) {
			/** 
			 * the application is being used for first time
			 * flip the value to false
			 */
			mSharedPreferencesManager.putBoolean("isFirstUse", false);
			mSharedPreferencesManager.commit();
		}
	}
	
	/**
	 * Method to handles switching content frame.
	 * @param a_fragment
	 */
	public void switchContent(Fragment a_fragment) {
		// Replaces whatever is in other_fragment_container, which lies over the ViewPager
		// (content_frame) and is shown here; the pager keeps its pages.
		mContent = a_fragment;
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.other_fragment_container, a_fragment)
		.commit();
		// The container is shown here so the fragment just committed becomes visible above the
		// pager.
		findViewById(R.id.other_fragment_container).setVisibility(View.VISIBLE);
		// showContent slides the side menu closed so the new fragment is in view.
		getSlidingMenu().showContent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		((SmartMansionApplication)getApplication()).getInstrumentation().visitScreen("MainView");
	}
	/**
	 * When run, this opens the download popup through goToFirstUse.
	 */
	private final Runnable mShowDialog =  new Runnable() {
		@Override
		public void run() {
			if(AppConfig.DEBUG){
				FileLog.d(TAG, TAG+"mStartActivity.run()");
			}
			goToFirstUse();
		}
	};

    @Override
	public void onClick(View a_View) {
    	int viewId = a_View.getId();
    	if(AppConfig.DEBUG){
			FileLog.d(AppConfig.TAG_APP, TAG+"onClick for :"+viewId);
    	}
    	switch (viewId) {
        case R.id.action_bar_menu_button:
			getSlidingMenu().toggle();
			break;
    	}
    }

	private void goToFirstUse() {
		if(AppConfig.DEBUG){
			FileLog.d(AppConfig.TAG_APP, TAG+"goToFirstUse ");
		}
		// The application context is passed here, which is why launchPopup(Context) adds
		// FLAG_ACTIVITY_NEW_TASK.
		DownloadPopupActivity.launchPopup(getApplicationContext());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mViewPager != null){
			// Drops the pager reference once the activity is destroyed.
			mViewPager=null;
		}
	}
	private void initViewPager(){
		if(AppConfig.DEBUG){
			FileLog.d(TAG, "initViewPager :");
		}
		mViewPager = (ViewPager) findViewById(R.id.content_frame);
		// The adapter builds the pager's pages from MANSIONS_ICONS using the support fragment
		// manager.
		mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), MANSIONS_ICONS, true));
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int a_Position, float a_PositionOffset, int a_PositionOffsetPixels) {
				if(AppConfig.DEBUG){
					FileLog.d(TAG, "onPageScrolled called for position :"+a_Position +" Position Offset :"+a_PositionOffset +" PositionOffsetPixels : "+ a_PositionOffsetPixels);
				}
				
			}
			@Override
			public void onPageScrollStateChanged(int a_State) {
				if(AppConfig.DEBUG){
					FileLog.d(TAG, "onPageScrollStateChanged called for state :"+a_State);
				}
			}
			@Override
			public void onPageSelected(int position) {
				if(AppConfig.DEBUG){
					FileLog.d(TAG, "onPageSelected called for position :"+position);
				}
				// Each page case lights its own dot and resets the other three; for example,
				// position 2 lights the third dot. Any position past 3 falls to default and leaves
				// the dots as they were. Every branch sets margin touch mode, so the side menu
				// then opens only from an edge swipe and the pager keeps horizontal swipes.
				switch(position){
					case PAGE_ONE:
						mPageOneIndicator.setBackgroundResource(R.drawable.paging_dot_selected);
						mPageTwoIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						mPageThreeIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						mPageFourIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
						break;
					case PAGE_TWO:
						mPageTwoIndicator.setBackgroundResource(R.drawable.paging_dot_selected);
						mPageOneIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						mPageThreeIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						mPageFourIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
						break;
					case PAGE_THREE:
						mPageThreeIndicator.setBackgroundResource(R.drawable.paging_dot_selected);
						mPageTwoIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						mPageOneIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						mPageFourIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
						break;
					case PAGE_FOUR:
						mPageFourIndicator.setBackgroundResource(R.drawable.paging_dot_selected);
						mPageTwoIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						mPageThreeIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						mPageOneIndicator.setBackgroundResource(R.drawable.paging_dot_unselected);
						getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
						break;
					default:
						getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
						break;
				}
			}
			
		});
		
		// Starts the pager on the first page, which matches PAGE_ONE.
		mViewPager.setCurrentItem(0);
		// onPageSelected reads these four dot views, so they need to be assigned before the user
		// can change page.
		mPageOneIndicator = (ImageView) findViewById(R.id.view_page_first);
		mPageTwoIndicator = (ImageView) findViewById(R.id.view_page_second);
		mPageThreeIndicator = (ImageView) findViewById(R.id.view_page_third);
		mPageFourIndicator = (ImageView) findViewById(R.id.view_page_fourth);
	}
}
