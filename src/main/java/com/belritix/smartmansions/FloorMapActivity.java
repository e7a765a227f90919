package com.belritix.smartmansions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TMansion;
import com.belritix.smartmansions.data.TMansionRoom;
import com.belritix.smartmansions.fragments.FloorListFragment;
import com.belritix.smartmansions.fragments.FloorMapViewFragment;
import com.belritix.smartmansions.fragments.MainMenuFragment;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.FloorListItem;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * This is activity will set  floor view to user. 
 * Here floor map view fragment and list view fragment
 *  are attached to the fragment container of Floor view
 */
public class FloorMapActivity extends BaseActivity implements View.OnClickListener {

	/** Tag for this activity. */
	public final static String TAG = "FloorMapView";

	/** Tag for demo tour flow. */
	public final static String TAG_DEMO = "DemoFloorMapView";

	/** Intent extra key.
	 * This key will return whether the list view is shown first
	 */
	public static final String INTENT_EXTRA_INDEX = "Index";

	/** Intent extra key.
	 * This key will return the mansion position value of the selected mansion 
	 */
	public static final String INTENT_EXTRA_MANSION_POSITION = "SelectedMansion";

	/** Intent extra key.
	 * This key will return the index value of the selected room 
	 */
	public static final String INTENT_EXTRA_ROOM_POSITION = "SelectedRoom";

	/** Intent extra key for the selected floor number. */
	public static final String INTENT_EXTRA_FLOOR_POSITION = "SelectedFloor";

	/** Intent extra key for the selected floor name. */
	public static final String INTENT_EXTRA_FLOOR_NAME = "SelectedFloorName";

	/** SharedPreferenceManager for storing the values in shared prefereces file. */
	protected SharedPreferencesManager mSharedPreferencesManager = null;

	/** Used to store the ID of the tour type . */
	private int mTourType = 0;

	/** Fragment currently shown in the fragment container. */
	private Fragment mContent;

	/** Room currently selected. */
	private TMansionRoom mCurrentRoom;

	/** Used to store the name of selected floor on fragment container . */
	private String mFloorName;

	/** Used to store the number of selected floor on fragment container . */
	private String mFloorNumber;

	/** Used to check an item is selected from gate  list or map list. */
	private Boolean isIndex;

	/** Used to store the position of the selected room. */
	private int mRoomPosition;

	/** Rooms of the selected mansion. */
	private ArrayList<TMansionRoom> mRoomList = null;

	/** Used to store duration of animation when tapping image view. */
	private int mShortAnimationDuration;

	/** Used to store image view object */
	private ImageView mExpandableImageView;

	/** Used to store selected mansion object */
	private TMansion mMansion;

	/** Used to show menu button on top navigation bar */
	private ImageButton mMenuButton;

	/** Used to show back button on top navigation bar */
	private TextView mBackButton;

	/** Used to show toggle button on top navigation bar */
	private ToggleButton mViewToggle;

	/** Used to animate object when tapping image view */
	private Animator mCurrentAnimator;

	/**
	 * Constructor call for this activity
	 */
	public FloorMapActivity() {
		super(R.string.app_name);
	}

	/**
	 * Constructor call for this activity
	 * @param titleRes
	 */
	public FloorMapActivity(int titleRes) {
		super(titleRes);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppConfig.DEBUG) {
			FileLog.d(AppConfig.TAG_APP, "FloorMapViewonCreate");
		}
		// This uses the same preferences file name as GettingHereActivity, so both screens read
		// and write the same stored values.
		mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext(), "smartmantionsprefsfile");

		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This must stay after requestWindowFeature, because the platform rejects window features
		// requested once content has been set.
		setContentView(R.layout.activity_floor);

		// setting required variable with the values sent from previous activity
		int mansionPosition = getIntent().getIntExtra(INTENT_EXTRA_MANSION_POSITION, -1);

		// The demo tour type makes onResume report under the demo tag; every other value, including
		// the default 0, reports under the normal tag.
		mTourType = getIntent().getIntExtra("TourType", 0);
		// -1 means no room was passed; mCurrentRoom then stays null and no fragment is placed in
		// the container at start.
		mRoomPosition = getIntent().getIntExtra(INTENT_EXTRA_ROOM_POSITION, -1);
		mFloorNumber = getIntent().getStringExtra(INTENT_EXTRA_FLOOR_POSITION);
		mFloorName = getIntent().getStringExtra(INTENT_EXTRA_FLOOR_NAME);
		isIndex = getIntent().getBooleanExtra(INTENT_EXTRA_INDEX, false);

		// Floor tracking is sent only when the caller supplied a floor name.
		if (mFloorName != null) {
			sendEventTracking(TAG, mFloorName);
		}

		// -1 is the default when no mansion was passed; mMansion and mRoomList then stay null and
		// populateListData returns null.
		if (mansionPosition != -1) {
			mMansion = ((SmartMansionApplication) getApplication()).getMansion(mansionPosition);
		} else {
			mMansion = null;
		}
		//get the room list for the mansion
		if (mMansion != null) {
			mRoomList = mMansion.getRoomList();
		}
		initializeBaseView();
		// top nevigation bar initialization

		// setting back button
		mBackButton = (TextView) findViewById(R.id.floor_navigation_back_button);
		SmartMansionApplication.setTypeFace(mBackButton, "futura", Typeface.NORMAL);
		mBackButton.setOnClickListener(this);

		// menu button
		mMenuButton = (ImageButton) findViewById(R.id.action_bar_menu_button);
		mMenuButton.setOnClickListener(this);

		// A room is looked up only when both positions were passed, and the room position indexes
		// the mansion's room list, so it must be below that list's size.
		if (mansionPosition != -1 && mRoomPosition != -1) {
			mCurrentRoom = mRoomList.get(mRoomPosition);
		} else {
			mCurrentRoom = null;
		}

		// view toggle button
		mViewToggle = (ToggleButton) findViewById(R.id.toggle_button);

		// The meaning of the toggle's checked state depends on the entry path. From the index,
		// checked shows the list and unchecked the map; otherwise checked shows the map and
		// unchecked the list.
		if (isIndex) {
			// if the entry reached from gate method
			mViewToggle.setBackgroundResource(R.drawable.btn_switch_list);
			mViewToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// check the toggle button status and set accordingly
					if (isChecked) {
						// list view fragment is set to fragment container
						mContent = new FloorListFragment(populateListData(), mRoomPosition, mFloorName, mTourType);
						getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mContent).commit();

					} else if (mCurrentRoom != null) {
						// map view fragment is set to the fragment container; without a room there
						// is no map and the container keeps its content
						mContent = new FloorMapViewFragment(mCurrentRoom.getImagePath(), mFloorNumber, mFloorName, mCurrentRoom.getMapPath());
						getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mContent).commit();
					}

				}
			});
		} else {
			// if the entry reached from map method
			mViewToggle.setBackgroundResource(R.drawable.btn_switch_maps);
			mViewToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// set button status accordingly
					if (isChecked) {

						// map view fragment is set to the fragment container; without a room there
						// is no map and the container keeps its content
						if (mCurrentRoom != null) {
							mContent = new FloorMapViewFragment(mCurrentRoom.getImagePath(), mFloorNumber, mFloorName, mCurrentRoom.getMapPath());
							getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mContent).commit();
						}
					} else {
						// list view fragment is set to fragment container
						mContent = new FloorListFragment(populateListData(), mRoomPosition, mFloorName, mTourType);
						getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mContent).commit();

					}

				}
			});
		}

		// map fragment is set with list fragment according to button status
		if (findViewById(R.id.fragment_container) != null && mCurrentRoom != null && !isIndex) {

			// map view
			mContent = new FloorMapViewFragment(mCurrentRoom.getImagePath(), mFloorNumber, mFloorName, mCurrentRoom.getMapPath());
			// Initial content is the map when entered by map and the list when entered from the
			// index. Neither is placed when the layout lacks the container or no room was
			// resolved, so the container stays empty until the toggle changes.
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mContent).commit();

		} else if (findViewById(R.id.fragment_container) != null && mCurrentRoom != null && isIndex) {

			// list view
			mContent = new FloorListFragment(populateListData(), mRoomPosition, mFloorName, mTourType);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mContent).commit();

		}

		// System short animation time in milliseconds, used for both zoom directions.
		mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

		// side navigation bar initializations
		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		// The behind view of the sliding menu gets its own fragment in a separate transaction,
		// independent of the main container.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MainMenuFragment()).commit();

		// set the sliding menustates accordingly
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Report the screen visit to instrumentation
		if (mTourType == TourActivity.TOUR_TYPE_DEMO) {
			((SmartMansionApplication) getApplication()).getInstrumentation().visitScreen(TAG_DEMO);
		} else {
			((SmartMansionApplication) getApplication()).getInstrumentation().visitScreen(TAG);
		}
	}

	/* (non-Javadoc)
	 * @see com.belritix.smartmansions.BaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {

		int viewID = view.getId();
		if (AppConfig.DEBUG) {
			FileLog.d(AppConfig.TAG_APP, "FloorMapViewonClick for :" + viewID);
		}
		switch (viewID) {
			case R.id.action_bar_menu_button:
				getSlidingMenu().toggle();
				break;

			case R.id.floor_navigation_back_button:
				onBackPressed();
				break;
		}

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * To populate List data to list view.
	 * @return the list object
	 */
	private ArrayList<FloorListItem> populateListData() {
		ArrayList<FloorListItem> listData = new ArrayList<FloorListItem>();
		FloorListItem listItem;
		// This returns null, not an empty list, when no mansion or room list is loaded. Each label
		// is the room number, a space, then the title, for example "12 Library".
		if (mMansion != null && mRoomList != null) {
			for (int i = 0; i < mRoomList.size(); i++) {
				String roomName = mRoomList.get(i).getRoomTitle();
				String roomNumber = mRoomList.get(i).getRoomNumber();
				// The current room gets the audio tour icon, and every other room gets the plain
				// room icon. Without a current room every room gets the plain icon.
				if (mCurrentRoom != null && mRoomList.get(i).getRoomNumber() == mCurrentRoom.getRoomNumber()) {
					listItem = new FloorListItem(
							roomNumber + " " + roomName, R.drawable.icon_current_audio_tour,
							mRoomList.get(i).getFloorName() ,mRoomList.get(i).getRoomStopAvailableText());
				} else {
					listItem = new FloorListItem(
							roomNumber + " " + roomName, R.drawable.icon_floor_room,
							mRoomList.get(i).getFloorName(), mRoomList.get(i).getRoomStopAvailableText());
				}
				listData.add(listItem);
			}
		} else {
			listData = null;
		}
		return listData;
	}

	/**
	 * To zoom an image while  tapping image view
	 * @param thumbView thumbnail view the zoom starts from
	 * @param imagePath path of the image file
	 */
	public void zoomImageFromThumb(final View thumbView, final String imagePath) {
		// disable sliding menu
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// If there's an animation in progress, cancel it
		// immediately and proceed with this one.
		if (mCurrentAnimator != null) {
			// Cancelling fires onAnimationCancel, which clears mCurrentAnimator before the new set
			// is stored.
			mCurrentAnimator.cancel();
		}
		// Load the high-resolution "zoomed-in" image.
		mExpandableImageView = (ImageView) findViewById(R.id.expanded_image);

		// set the image path drawable for fitting image to view 
		Drawable drawable = Drawable.createFromPath(imagePath);
		// createFromPath returns null when the file cannot be decoded, which leaves the expanded
		// view without an image.
		mExpandableImageView.setImageDrawable(drawable);
		
		// Calculate the starting and ending bounds for the zoomed-in image.
		final Rect startBounds = new Rect();
		final Rect finalBounds = new Rect();
		final Point globalOffset = new Point();

		// The start bounds are the global visible rectangle of the thumbnail,
		// and the final bounds are the global visible rectangle of the
		// container view. Also set the container view's offset
		// as the origin for the bounds, since that's the origin for the
		// positioning animation properties (X, Y).
		thumbView.getGlobalVisibleRect(startBounds);
		findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
		// X and Y are relative to the parent, so both rectangles are shifted into the container's
		// coordinates. Without this, the zoom would start offset by the container's position on
		// screen.
		startBounds.offset(-globalOffset.x, -globalOffset.y);
		finalBounds.offset(-globalOffset.x, -globalOffset.y);

		// Adjust the start bounds to be the same aspect ratio as the final
		// bounds using the "center crop" technique. This prevents undesirable
		// stretching during the animation. Also calculate
		// the start scaling factor (the end scaling factor is always 1.0).
		float startScale;
		// The float casts keep the aspect ratios fractional. For example, a 100x100 thumbnail
		// (ratio 1) into an 800x400 container (ratio 2) takes this branch: startScale = 100 / 400
		// = 0.25, startWidth = 0.25 * 800 = 200, deltaWidth = (200 - 100) / 2 = 50.
		if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
			// Extend start bounds horizontally
			startScale = (float) startBounds.height() / finalBounds.height();
			float startWidth = startScale * finalBounds.width();
			float deltaWidth = (startWidth - startBounds.width()) / 2;
			// Rect fields are ints, so these compound assignments truncate the float result back
			// to an int.
			startBounds.left -= deltaWidth;
			startBounds.right += deltaWidth;
		} else {
			// Extend start bounds vertically
			startScale = (float) startBounds.width() / finalBounds.width();
			float startHeight = startScale * finalBounds.height();
			float deltaHeight = (startHeight - startBounds.height()) / 2;
			startBounds.top -= deltaHeight;
			startBounds.bottom += deltaHeight;
		}

		// Hide the thumbnail and show the zoomed-in view. When the animation
		// begins, it will position the zoomed-in view in the place of the
		// thumbnail.
		thumbView.setAlpha(0f);
		mExpandableImageView.setVisibility(View.VISIBLE);

		// Set the pivot point for SCALE_X and SCALE_Y transformations
		// to the top-left corner of the zoomed-in view (the default
		// is the center of the view).
		mExpandableImageView.setPivotX(0f);
		mExpandableImageView.setPivotY(0f);

		// Construct and run the parallel animation of the four translation and
		// scale properties (X, Y, SCALE_X, and SCALE_Y).
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(mExpandableImageView, View.X, startBounds.left, finalBounds.left))
				.with(ObjectAnimator.ofFloat(mExpandableImageView, View.Y, startBounds.top, finalBounds.top))
				.with(ObjectAnimator.ofFloat(mExpandableImageView, View.SCALE_X, startScale, 1f))
				.with(ObjectAnimator.ofFloat(mExpandableImageView, View.SCALE_Y, startScale, 1f));
		set.setDuration(mShortAnimationDuration);
		set.setInterpolator(new DecelerateInterpolator());
		// Both end and cancel clear mCurrentAnimator, so a later tap or zoom cancels only a set
		// that is still running.
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mCurrentAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				mCurrentAnimator = null;
			}
		});
		set.start();
		// The set is stored so that the zoom-out tap or the next zoom can cancel it.
		mCurrentAnimator = set;

		// Upon clicking the zoomed-in image, it should zoom back down
		// to the original bounds and show the thumbnail instead of
		// the expanded image.
		final float startScaleFinal = startScale;
		// This listener captures this call's thumbView, startBounds and startScale, so each
		// zoom-out returns to the thumbnail that started it.
		mExpandableImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mCurrentAnimator != null) {
					mCurrentAnimator.cancel();
				}

				// Animate the four positioning/sizing properties in parallel,
				// back to their original values.
				AnimatorSet set = new AnimatorSet();
				// Single-value ofFloat animates from the view's current property values, so a
				// zoom-in cancelled part-way still shrinks from where it stopped.
				set.play(ObjectAnimator.ofFloat(mExpandableImageView, View.X, startBounds.left)).with(ObjectAnimator.ofFloat(mExpandableImageView, View.Y, startBounds.top))
						.with(ObjectAnimator.ofFloat(mExpandableImageView, View.SCALE_X, startScaleFinal)).with(ObjectAnimator.ofFloat(mExpandableImageView, View.SCALE_Y, startScaleFinal));
				set.setDuration(mShortAnimationDuration);
				set.setInterpolator(new DecelerateInterpolator());
				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						thumbView.setAlpha(1f);
						mExpandableImageView.setVisibility(View.GONE);
						mCurrentAnimator = null;
						getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
						
					}

					// The cancel path performs the same restore as the end path: thumbnail shown,
					// expanded view gone, sliding menu back to full-screen touch mode. Keep the two
					// matching, or a cancelled zoom-out would leave the thumbnail hidden.
					@Override
					public void onAnimationCancel(Animator animation) {
						thumbView.setAlpha(1f);
						mExpandableImageView.setVisibility(View.GONE);
						mCurrentAnimator = null;
						getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
					}
				});
				set.start();
				mCurrentAnimator = set;
			}
		});
	}

}
