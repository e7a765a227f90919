package com.belritix.smartmansions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TMansion;
import com.belritix.smartmansions.fragments.GettingHereFragment;
import com.belritix.smartmansions.fragments.MainMenuFragment;
import com.belritix.smartmansions.fragments.StoreFragment;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * This is activity which is used to show the getting here view. 
 * Here mansion map and store fragments are attached to the fragment container,
 *  and directions are opened in a maps client
 */

public class GettingHereActivity extends BaseActivity implements View.OnClickListener {

	/** Tag for this activity. */
	public static final String TAG = "GettingHereView";

	/** Intent extra key. 
	 * This key will return the index value of the slected mansion 
	 */
	public static final String INTENT_EXTRA_MANSION_POSITION = "SelectedMansion";

	/** Intent extra key for showing parking. */
	public static final String INTENT_EXTRA_IS_PARKING = "Show Parnking";

	/** SharedPreferenceManager for storing the values in shared prefereces file. */
	protected SharedPreferencesManager mSharedPreferencesManager = null;

	/** Used to store the ID of the button on getting here view . */
	private int mFragmentButtonPosition;

	/** To store position of mansion  . */
	private int mMansionPosition;

	/** To store the mansion directions. */
	private String[] mMansionDirections;

	/** Map button. */
	private TextView mMapButton;

	/** Direction button. */
	private TextView mDirectionButton;

	/** Store button. */
	private TextView mStoresButton;

	/** Used to show menu button on top navigation bar. */
	private ImageButton mMenuButton;

	/** Used to store mansion object. */
	private TMansion mMansion;

	/** Fragment currently shown in the fragment container. */
	private Fragment mContent;

	/**
	 * Constructor is used to prepare GettingHereActivity.
	 */
	public GettingHereActivity() {
		super(R.string.app_name);
	}

	/**
	 * Constructor is used to prepare GettingHereActivity.
	 * @param titleRes Title of the activity
	 * @param mansion mansion to be displayed.
	 */
	public GettingHereActivity(int titleRes, TMansion mansion) {
		super(titleRes);
		mMansion = mansion;

	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.DEBUG) {
			FileLog.d(AppConfig.TAG_APP, "GettingHereViewonCreate");
		}
		// -1 when no mansion was passed. mMansion is then null, goToDirections finds no location and
		// opens nothing, and the map fragment receives -1.
		mMansionPosition = getIntent().getIntExtra(INTENT_EXTRA_MANSION_POSITION, -1);
		mMansion = mMansionPosition != -1 ? ((SmartMansionApplication) getApplication()).getMansion(mMansionPosition) : null;
		mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext(), "smartmantionsprefsfile");

		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// set the wrapper view as the activity mContent
		setContentView(R.layout.activity_getting_here);

		// Get mansion direction list and store as string array
		mMansionDirections = getResources().getStringArray(R.array.mansions_direction_list);

		// Instantiating menu button on top, setting listener and show sliding menu on click of this button
		mMenuButton = (ImageButton) findViewById(R.id.action_bar_menu_button);
		mMenuButton.setOnClickListener(this);
		initializeBaseView();

		// Instantiating Maps button, setting listener and set the mansion maps to the fragment container
		mMapButton = (TextView) findViewById(R.id.getting_here_map_button);
		mMapButton.setOnClickListener(this);

		// Instantiating Directions button and setting listener
		mDirectionButton = (TextView) findViewById(R.id.getting_here_direction_button);
		mDirectionButton.setOnClickListener(this);

		// Instantiating Store button and setting listener
		mStoresButton = (TextView) findViewById(R.id.getting_here_store_button);
		mStoresButton.setOnClickListener(this);

		// Only when the layout has a fragment container
		if (findViewById(R.id.fragment_container) != null) {
			// Show the mansion map fragment

			mFragmentButtonPosition = R.id.getting_here_map_button;
			// The map tab is the starting selection only when the container exists; otherwise
			// mFragmentButtonPosition stays 0, which setButtonPressed ignores.
			setButtonPressed(mFragmentButtonPosition);
			mContent = new GettingHereFragment(mMansionPosition);

			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mContent).commit();
		}

		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MainMenuFragment()).commit();
		// set the sliding menustates accordingly
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		// onStart and onResume both re-apply the selection from mFragmentButtonPosition, so the
		// highlighted tab matches the shown fragment each time the activity becomes visible.
		super.onResume();
		// Report the screen visit to instrumentation
		((SmartMansionApplication) getApplication()).getInstrumentation().visitScreen(TAG);
		// set button status
		setButtonPressed(mFragmentButtonPosition);
	}

	/* (non-Javadoc)
	 * @see com.belritix.smartmansions.BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMansion != null) {
			mMansion = null;
		}
	}

	/**
	 * Replace the contents of a mContent view with the newly provided mContent.
	 *
	 * @param fragment the fragment to show.
	 */
	public void switchContent(Fragment fragment) {

		// Callers must set mFragmentButtonPosition before calling, since the highlight comes from
		// that field and not from the fragment passed in.
		mContent = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
		setButtonPressed(mFragmentButtonPosition);

	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (AppConfig.DEBUG) {
			FileLog.d(AppConfig.TAG_APP, "GettingHereViewonClick for :" + id);
		}
		switch (id) {

			case R.id.action_bar_menu_button:
				getSlidingMenu().toggle();
				break;

			case R.id.getting_here_map_button:
				goToMaps();

				break;

			case R.id.getting_here_direction_button:

				// Directions opens another app and leaves mFragmentButtonPosition unchanged, so
				// the highlighted tab stays on the fragment still shown.
				goToDirections(mMansionPosition);
				break;

			case R.id.getting_here_store_button:
				goToStores();

				break;

		}

	}

	/**
	 * This method is used to generate Intent in order to get the direction for
	 * the mansion location.
	 * @param mansionPosition description of the position of mansion whose location needs to be found
	 */
	private void goToDirections(int mansionPosition) {
		String location = null;
		if (AppConfig.DEBUG) {
			FileLog.d(AppConfig.TAG_APP, "GettingHereViewgoToDirections for mansion at " + mansionPosition);
		}
		// The click is tracked before the position check, so it is recorded even when no location
		// is found, but only when a mansion was passed.
		if (mMansion != null) {
			sendClickEventTracking("Directions", mMansion.getName());
		}
		// Direction strings match mansions by index in the resource array. A position outside the
		// array leaves location null and nothing is opened.
		if (mMansionDirections != null && mansionPosition >= 0 && mansionPosition < mMansionDirections.length) {
			location = mMansionDirections[mansionPosition];
		}
		if (location != null) {
			if (AppConfig.DEBUG) {
				FileLog.d(AppConfig.TAG_APP, "GettingHereViewgoToDirections for mansion with location " + location);
			}
			// daddr carries the destination. The location string is appended without encoding, so
			// it must already be valid inside a URI.
			Uri uri = Uri.parse("http://maps.google.com/maps?daddr=" + location);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			if (intent != null) {
				try {
					// The chooser lets the user pick among the apps that handle this view intent.
					startActivity(Intent.createChooser(intent, getResources().getString(R.string.direction_tittle_text)));
					FileLog.i(TAG, "Finished with direction...");
				} catch (ActivityNotFoundException e) {
					// On failure a toast is shown and the same intent is started once more without
					// the chooser.
					Toast.makeText(this, "There is no client installed for direction feature ", Toast.LENGTH_SHORT).show();
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * This method is used to show stores for respective mansions
	 */
	private void goToStores() {
		if (AppConfig.DEBUG) {
			FileLog.d(AppConfig.TAG_APP, "GettingHereViewgoToStores ");
		}
		if (mMansion != null) {
			sendClickEventTracking("Stores", mMansion.getName());
		}
		// This is set before switchContent so that the stores tab becomes the highlighted one.
		mFragmentButtonPosition = R.id.getting_here_store_button;
		mContent = new StoreFragment();
		switchContent(mContent);
	}

	/**
	 * This method is used to show maps for respective mansions
	 */
	private void goToMaps() {
		mFragmentButtonPosition = R.id.getting_here_map_button;
		mContent = new GettingHereFragment(mMansionPosition);
		switchContent(mContent);
	}

	/**
	 * This method is used to set the button pressed or released
	 * @param buttonID  button id which needed to be set
	 */
	private void setButtonPressed(int buttonID) {
		// Exactly one of the three buttons ends up selected. Any other id, including 0, leaves all
		// three unchanged.
		switch (buttonID) {
			case R.id.getting_here_map_button:
				mMapButton.setSelected(true);
				mDirectionButton.setSelected(false);
				mStoresButton.setSelected(false);
				break;

			case R.id.getting_here_direction_button:
				mMapButton.setSelected(false);
				mDirectionButton.setSelected(true);
				mStoresButton.setSelected(false);
				break;

			case R.id.getting_here_store_button:
				mMapButton.setSelected(false);
				mDirectionButton.setSelected(false);
				mStoresButton.setSelected(true);
				break;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// set the button status accordingly
		setButtonPressed(mFragmentButtonPosition);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
