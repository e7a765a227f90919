/*
 * Guides the visitor through one mansion's rooms, picked by the SelectedMansion extra. showRoom is
 * the one place that switches rooms: it stops the audio of the room being left and redraws the
 * title, image, navigation and substop button. moveToRoom adds the rating count on top of it.
 * Playing audio creates a MusicService per room on first use and stores it in the shared
 * AudioManager, which onDestroy releases as a whole. The floor map returns either a room to jump
 * to or a buy command, which, like the demo's buy popup, goes back to the caller with RESULT_OK.
 */
package com.belritix.smartmansions;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TMansionRoom;
import com.belritix.smartmansions.fragments.MainMenuFragment;
import com.belritix.smartmansions.instrumentation.IConstants;
import com.belritix.smartmansions.musicplayer.AudioManager;
import com.belritix.smartmansions.musicplayer.MusicPlayerListener;
import com.belritix.smartmansions.musicplayer.MusicService;
import com.belritix.smartmansions.musicplayer.PlayerProgressRunnable;
import com.belritix.smartmansions.rating.AppRating;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * The tour screen: one room at a time with its title, image and audio, moving through the
 * mansion's rooms in order. Each room's audio plays through a MusicService kept in the
 * application's AudioManager under the room number.
 */
public class TourActivity extends BaseActivity implements View.OnClickListener, MusicPlayerListener,
		RatingDialogs.RatingCallback {

	/**
	 * TAG or TAG_DEMO is sent as the screen name in onResume, chosen by tour type.
	 */
	public static final String TAG = "TourView";
	public static final String TAG_DEMO = "DemoTourView";

	public static final String INTENT_EXTRA_MANSION_POSITION = "SelectedMansion";
	public static final String INTENT_EXTRA_TOUR_TYPE = "TourType";
	public static final String INTENT_EXTRA_AUTOPLAY_AUDIO = "autoplay_audio";

	/** Tour type of the demo; rooms marked unavailable there offer the purchase instead. */
	public static final int TOUR_TYPE_DEMO = 1;

	/**
	 * Request code for FloorMapActivity; onActivityResult acts on this code only.
	 */
	public static final int REQUEST_CODE_FLOOR_MAP = 3001;

	private int mMansionPosition;
	private int mTourType;
	private ArrayList<TMansionRoom> mRoomList;
	/**
	 * Index into mRoomList of the shown room. showRoom sets it together with mCurrentRoom, so
	 * mCurrentRoom equals mRoomList.get(mRoomPosition).
	 */
	private int mRoomPosition;
	/**
	 * Null only until the first showRoom in onCreate, which is why showRoom checks it before
	 * stopping any audio.
	 */
	private TMansionRoom mCurrentRoom;

	private AudioManager mAudioManager;
	private AppRating mAppRating;
	/**
	 * The preferences file that also holds the rating-shown flag.
	 */
	protected SharedPreferencesManager mSharedPreferencesManager = null;

	private TextView mTitle;
	private TextView mRoomDetails;
	private ImageView mRoomImage;
	private ImageView mExpandedImage;
	private ImageView mPlayButton;
	private SeekBar mProgressBar;
	private TextView mPreviousButton;
	private TextView mNextButton;
	private TextView mSubstopsButton;

	/**
	 * The title resource goes to BaseActivity, which applies it in onCreate.
	 */
	public TourActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle a_SavedInstanceState) {
		super.onCreate(a_SavedInstanceState);
		if (AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "onCreate");

		SmartMansionApplication l_Application = (SmartMansionApplication) getApplication();
		// Missing extras fall back to the first mansion and tour type 0, which is not the demo.
		mMansionPosition = getIntent().getIntExtra(INTENT_EXTRA_MANSION_POSITION, 0);
		mTourType = getIntent().getIntExtra(INTENT_EXTRA_TOUR_TYPE, 0);
		// The room list must not be empty, because showRoom(0) below reads its first entry.
		mRoomList = l_Application.getMansion(mMansionPosition).getRoomList();
		mAudioManager = l_Application.getAudioManager();

		mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext(), "smartmantionsprefsfile");
		mAppRating = new AppRating(this, mSharedPreferencesManager);
		// The splash clears this flag at each launch, so the rating dialog shows once per launch.
		mAppRating.setShownAlready(mSharedPreferencesManager.getBoolean("isRatingDialogShwon", false));
		mAppRating.onSessionStart();

		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tour);
		initializeBaseView();

		findViewById(R.id.action_bar_menu_button).setOnClickListener(this);
		findViewById(R.id.tour_navigation_back_button).setOnClickListener(this);
		findViewById(R.id.tour_navigation_floormap_button).setOnClickListener(this);
		findViewById(R.id.enlarge_button).setOnClickListener(this);
		findViewById(R.id.more_menu_button).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.tour_navigation_title);
		mRoomDetails = (TextView) findViewById(R.id.tour_room_details);
		mRoomImage = (ImageView) findViewById(R.id.tour_image_view);
		mExpandedImage = (ImageView) findViewById(R.id.expanded_image);
		mExpandedImage.setOnClickListener(this);
		mPlayButton = (ImageView) findViewById(R.id.play_audio_button);
		mPlayButton.setOnClickListener(this);
		mProgressBar = (SeekBar) findViewById(R.id.progress_bar);
		mPreviousButton = (TextView) findViewById(R.id.tour_room_previous_button);
		mPreviousButton.setOnClickListener(this);
		mNextButton = (TextView) findViewById(R.id.tour_room_next_button);
		mNextButton.setOnClickListener(this);
		mSubstopsButton = (TextView) findViewById(R.id.tour_browse_substops_button);
		mSubstopsButton.setOnClickListener(this);
		View l_NextAudioButton = findViewById(R.id.tour_next_room_audio);
		l_NextAudioButton.setOnClickListener(this);
		// The next-audio button shows only when the config flag allows it; its click handler still
		// guards the last room.
		l_NextAudioButton.setVisibility(AppConfig.TOUR_NEXT_AUDIO_BUTTON_ENABLED ? View.VISIBLE : View.GONE);
		SmartMansionApplication.setTypeFace(mRoomDetails, AppConfig.APP_FONT, Typeface.NORMAL);

		// Showing room 0 sets mCurrentRoom, which toggleRoomAudio and every click handler read.
		showRoom(0);
		// Autoplay needs both the config flag and the launch extra. In the demo, a locked first
		// room opens the buy popup instead.
		if (AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED && getIntent().getBooleanExtra(INTENT_EXTRA_AUTOPLAY_AUDIO, false)) {
			toggleRoomAudio();
		}

		// The menu behind holds a MainMenuFragment, and full-screen touch mode lets a swipe
		// anywhere open it.
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MainMenuFragment()).commit();
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((SmartMansionApplication) getApplication()).getInstrumentation().visitScreen(isDemo() ? TAG_DEMO : TAG);
	}

	/**
	 * Leaving the tour stops every room's audio.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((SmartMansionApplication) getApplication()).releaseAudioManager();
	}

	@Override
	public void onClick(View a_View) {
		if (AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "onClick for :" + a_View.getId());
		switch (a_View.getId()) {
			case R.id.action_bar_menu_button:
				getSlidingMenu().toggle();
				break;
			case R.id.tour_navigation_back_button:
				onBackPressed();
				break;
			case R.id.tour_room_previous_button:
				// showRoom hides Previous and Next at the ends, and invisible views get no clicks,
				// so these positions stay in range.
				moveToRoom(mRoomPosition - 1);
				break;
			case R.id.tour_room_next_button:
				moveToRoom(mRoomPosition + 1);
				break;
			case R.id.play_audio_button:
				sendClickEventTracking(isDemo() ? IConstants.CLICK_TOGGLE_DEMO_ROOM_AUDIO : IConstants.CLICK_TOGGLE_ROOM_AUDIO,
						mCurrentRoom.getRoomNumber());
				toggleRoomAudio();
				break;
			case R.id.tour_next_room_audio:
				sendClickEventTracking(IConstants.CLICK_PLAY_BUTTON, mCurrentRoom.getRoomNumber());
				// Needed because this button stays visible in the last room. It starts the next
				// room's audio right after moving there.
				if (mRoomPosition + 1 < mRoomList.size()) {
					moveToRoom(mRoomPosition + 1);
					toggleRoomAudio();
				}
				break;
			case R.id.enlarge_button:
				sendClickEventTracking(IConstants.CLICK_ROOM_IMAGE_ENLARGE, mCurrentRoom.getRoomNumber());
				// Decodes the full image from its file on each tap; tapping the overlay hides it
				// again.
				mExpandedImage.setImageDrawable(Drawable.createFromPath(mCurrentRoom.getImagePath()));
				mExpandedImage.setVisibility(View.VISIBLE);
				break;
			case R.id.expanded_image:
				mExpandedImage.setVisibility(View.GONE);
				break;
			case R.id.more_menu_button:
				showMoreMenu(a_View);
				break;
			case R.id.tour_browse_substops_button:
				goToSubstops();
				break;
			case R.id.tour_navigation_floormap_button:
				goToFloorMap();
				break;
		}
	}

	@Override
	protected void onActivityResult(int a_RequestCode, int a_ResultCode, Intent a_Data) {
		super.onActivityResult(a_RequestCode, a_ResultCode, a_Data);
		// Only an OK result with data is used; a cancelled floor map keeps the current room.
		if (a_RequestCode == REQUEST_CODE_FLOOR_MAP && a_ResultCode == RESULT_OK && a_Data != null) {
			if (a_Data.getBooleanExtra("extra_tour_buy_command", false)) {
				// The screen that started the tour runs the purchase.
				setResult(RESULT_OK, a_Data);
				finish();
			} else {
				// Without a room extra it falls back to the current position, which reshows the
				// same room and still counts a visit.
				moveToRoom(a_Data.getIntExtra("extra_room_position", mRoomPosition));
			}
		}
	}

	/**
	 * The menu's Main page leaves the tour.
	 */
	public void onHomeButtonPressed() {
		finish();
	}

	public TMansionRoom getCurrentRoom() {
		return mCurrentRoom;
	}

	/**
	 * Shares the image at a_ImagePath, or the splash image when that file gives no share intent.
	 */
	public void goToShare(String a_ImagePath) {
		SmartMansionApplication l_Application = (SmartMansionApplication) getApplication();
		String l_Title = getResources().getString(R.string.share_title_text);
		String l_Message = getResources().getString(R.string.share_message_text);
		sendClickEventTracking(IConstants.CLICK_SHARE, mCurrentRoom.getRoomNumber());

		Intent l_Intent = l_Application.shareFile(a_ImagePath, l_Title, l_Message);
		if (l_Intent == null) {
			l_Intent = l_Application.shareFile(R.drawable.splash_screen, l_Title, l_Message);
		}
		// If both share attempts return null, the tap does nothing.
		if (l_Intent != null) {
			try {
				// The chooser lets the user pick a sharing app; with none installed a toast says
				// so.
				startActivity(Intent.createChooser(l_Intent, l_Title));
			} catch (ActivityNotFoundException a_Exception) {
				Toast.makeText(this, "There is no client installed to share ", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Counts a visited stop, then offers the rating once it is due.
	 */
	private void moveToRoom(int a_Position) {
		showRoom(a_Position);
		mAppRating.onTourStopVisited();
		// The shown flag is set in memory and committed before the dialog opens, so later moves in
		// this or a new tour screen do not offer it again.
		if (mAppRating.canShow()) {
			mAppRating.setShownAlready(true);
			mSharedPreferencesManager.putBoolean("isRatingDialogShwon", true);
			mSharedPreferencesManager.commit();
			RatingDialogs.createRatingDialog(this, this).show();
		}
	}

	/**
	 * Stops the audio of the room shown so far, then shows the room at a_Position.
	 */
	private void showRoom(int a_Position) {
		// Only the room being left is stopped; its player stays stored in AudioManager for reuse.
		MusicService l_Service = mCurrentRoom != null ? mAudioManager.getService(mCurrentRoom.getRoomNumber()) : null;
		if (l_Service != null) {
			l_Service.processStopRequest();
		}
		mRoomPosition = a_Position;
		mCurrentRoom = mRoomList.get(a_Position);

		mTitle.setText(mCurrentRoom.getFloorName());
		mRoomDetails.setText(mCurrentRoom.getRoomTitle());
		mRoomImage.setImageDrawable(Drawable.createFromPath(mCurrentRoom.getImagePath()));
		// INVISIBLE rather than GONE keeps the layout steady. For example, with 5 rooms position 0
		// hides Previous and position 4 hides Next.
		mPreviousButton.setVisibility(a_Position > 0 ? View.VISIBLE : View.INVISIBLE);
		mNextButton.setVisibility(a_Position < mRoomList.size() - 1 ? View.VISIBLE : View.INVISIBLE);
		// The substop button appears only when the room has at least one substop, labelled with
		// that room's text.
		if (mCurrentRoom.getSubstops() != null && mCurrentRoom.getSubstops().size() > 0) {
			mSubstopsButton.setText(mCurrentRoom.getSubstopText());
			mSubstopsButton.setVisibility(View.VISIBLE);
		} else {
			mSubstopsButton.setVisibility(View.GONE);
		}
		// The icon and progress reset because the new room's audio is not playing.
		mPlayButton.setBackgroundResource(R.drawable.icon_play);
		mProgressBar.setProgress(0);
	}

	/**
	 * Plays or pauses the current room's audio. A room marked unavailable in the demo offers the
	 * purchase instead.
	 */
	private void toggleRoomAudio() {
		// The comparison ignores case, so "No" or "no" locks the room. A full tour never shows the
		// buy popup here.
		if (isDemo() && "No".equalsIgnoreCase(mCurrentRoom.getRoomStopAvailableText())) {
			showBuyTourPopup();
			return;
		}
		MusicService l_Service = mAudioManager.getService(mCurrentRoom.getRoomNumber());
		// Players are created on first play and keyed by room number, so returning to a room
		// reuses its player.
		if (l_Service == null) {
			l_Service = new MusicService(this);
			mAudioManager.addService(mCurrentRoom.getRoomNumber(), l_Service);
		}
		// Preparing counts as playing, so a tap while loading pauses instead of starting the file
		// again.
		if (l_Service.getState() == State.Playing || l_Service.getState() == State.Preparing) {
			l_Service.processPauseRequest();
		} else {
			// Listener and progress runnable are set again on each play, binding the player to
			// this screen's button and bar.
			l_Service.setMusicPlayerListener(this);
			l_Service.setProgressRunnable(new PlayerProgressRunnable(mProgressBar, mPlayButton));
			l_Service.processPlayRequest(mCurrentRoom.getAudioPath());
		}
	}

	/**
	 * Shows the play icon again once the audio pauses or stops.
	 */
	@Override
	public void onMusicPlayerStateChanged(State a_State) {
		if (a_State == State.Paused || a_State == State.Stopped) {
			mPlayButton.setBackgroundResource(R.drawable.icon_play);
		}
	}

	private void showMoreMenu(View a_Anchor) {
		PopupMenu l_Menu = new PopupMenu(this, a_Anchor);
		// Item ids come from AppConfig so the listener can tell them apart; any id other than the
		// transcript shares.
		l_Menu.getMenu().add(Menu.NONE, AppConfig.ID_TRANSCRIPT, Menu.NONE, R.string.transcript_screen_tittle);
		l_Menu.getMenu().add(Menu.NONE, AppConfig.ID_SHARE, Menu.NONE, R.string.share_title_text);
		l_Menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem a_Item) {
				if (a_Item.getItemId() == AppConfig.ID_TRANSCRIPT) {
					sendClickEventTracking(isDemo() ? IConstants.CLICK_DEMO_ROOM_TRANSCRIPT : IConstants.CLICK_ROOM_TRANSCRIPT,
							mCurrentRoom.getRoomNumber());
					TranscriptPopupActivity.launchPopup(TourActivity.this, mCurrentRoom.getTranscript());
				} else {
					goToShare(mCurrentRoom.getImagePath());
				}
				return true;
			}
		});
		l_Menu.show();
	}

	private void goToSubstops() {
		Intent l_Intent = new Intent(this, SubstopActivity.class);
		// This literal key equals the value of INTENT_EXTRA_MANSION_POSITION.
		l_Intent.putExtra("SelectedMansion", mMansionPosition);
		l_Intent.putExtra(SubstopActivity.INTENT_EXTRA_ROOM_POSITION, mRoomPosition);
		startActivity(l_Intent);
	}

	private void goToFloorMap() {
		sendClickEventTracking(isDemo() ? IConstants.CLICK_DEMO_FLOOR_MAP : IConstants.CLICK_FLOOR_MAP, mCurrentRoom.getFloorName());
		Intent l_Intent = new Intent(this, FloorMapActivity.class);
		l_Intent.putExtra(FloorMapActivity.INTENT_EXTRA_MANSION_POSITION, mMansionPosition);
		l_Intent.putExtra(FloorMapActivity.INTENT_EXTRA_ROOM_POSITION, mRoomPosition);
		l_Intent.putExtra(FloorMapActivity.INTENT_EXTRA_FLOOR_POSITION, mCurrentRoom.getFloorNumber());
		l_Intent.putExtra(FloorMapActivity.INTENT_EXTRA_FLOOR_NAME, mCurrentRoom.getFloorName());
		l_Intent.putExtra(INTENT_EXTRA_TOUR_TYPE, mTourType);
		// The result comes back in onActivityResult under REQUEST_CODE_FLOOR_MAP.
		startActivityForResult(l_Intent, REQUEST_CODE_FLOOR_MAP);
	}

	/**
	 * Accepting returns the buy command to the screen that started the tour.
	 */
	private void showBuyTourPopup() {
		AlertDialog.Builder l_Builder = new AlertDialog.Builder(this);
		l_Builder.setMessage(getString(R.string.buy_tour_message));
		l_Builder.setNeutralButton(getString(R.string.popup_button_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface a_Dialog, int a_Which) {
				// Same extra key as the floor map uses, so the caller handles both sources alike.
				setResult(RESULT_OK, new Intent().putExtra("extra_tour_buy_command", true));
				finish();
			}
		});
		l_Builder.create().show();
	}

	private boolean isDemo() {
		return mTourType == TOUR_TYPE_DEMO;
	}

	@Override
	public void rateApplication() {
		mAppRating.launchPlayStore();
		// Passes true, the same value doNotShowAgain passes when the user opts out.
		mAppRating.handleRatingCompletePreference(true);
	}

	@Override
	public void noThanks() {
		// Stores nothing; the shown flag set in moveToRoom keeps the dialog away until the splash
		// clears it.
		if (AppConfig.DEBUG) FileLog.d(TAG, "rating postponed");
	}

	@Override
	public void provideFeedback() {
		// Builds an email intent from the feedback address, text and subject resources, then lets
		// the user pick a mail app.
		Intent l_Email = ((SmartMansionApplication) getApplication()).sendEmail(
				getResources().getString(R.string.app_feedback_mail_to),
				getResources().getString(R.string.app_feedback_email_text),
				getResources().getString(R.string.app_feedback_subject_text));
		startActivity(Intent.createChooser(l_Email, getResources().getString(R.string.app_feedback_title_text)));
	}

	@Override
	public void doNotShowAgain(boolean a_DontShowAgain) {
		mAppRating.handleRatingCompletePreference(a_DontShowAgain);
	}
}
