/*
 * Shows the home screen for one mansion tour: a ViewPager of mansion pages, a row of bottom text
 * buttons and a sliding side menu. onCreate reads the mansion position from the launching intent,
 * loads that mansion from the application and routes every button to onClick, which hands off to
 * helpers for the tour, directions, sharing or the store fragment. Opening the tour first waits
 * for the application's splash timeout behind a progress dialog, using a runnable that posts
 * itself back to the handler, and then checks that the content has been downloaded. If it has not,
 * a download popup is launched and its result comes back through onActivityResult.
 * mFragmentButtonPosition holds the view id of the selected bottom button, and setButtonPressed
 * reapplies it on start, on resume and when the dialog is cancelled.
 */
package com.belritix.smartmansions;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TMansion;
import com.belritix.smartmansions.fragments.MainMenuFragment;
import com.belritix.smartmansions.fragments.StoreFragment;
import com.belritix.smartmansions.tools.TourHomeViewPagerAdapter;
import com.belritix.smartmansions.utils.AssetManagerUtil;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

//Tour Home View
public class TourHomeActivity extends BaseActivity implements View.OnClickListener,
        DialogInterface.OnCancelListener{

    /**
     * Used as the log tag, as the tracking category and as the screen name sent on resume.
     */
    public static final String TAG = "TourHomeView";
    /**
     * Read in onCreate and also put into the TourActivity intent, so both screens use the same key
     * for the mansion index.
     */
    public static final String INTENT_EXTRA_MANSION_POSITION = "SelectedMansion";
    /**
     * Boolean extra that tells TourActivity whether to start audio on its own; the value comes
     * from AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED.
     */
    public static final String INTENT_EXTRA_AUTOPLAY_AUDIO = "autoplay_audio";
    /**
     * Milliseconds (0.5 s) that the background thread started in startContextActivity sleeps.
     */
    public static final int WAIT_MIN_DURATION = 500; //0.5 sec
    /**
     * Holds a view id, not an index. Only R.id.tour_home_about_button and
     * R.id.tour_home_store_button have an effect in setButtonPressed, and the initial value 0
     * selects nothing.
     */
    private int mFragmentButtonPosition;
    /**
     * Length of the array built by getAllMansions and the exclusive upper bound checked by
     * initMansionAtPosition; with 1, only position 0 passes that check.
     */
    public static final int MANSION_COUNT = 1;


    private ImageButton mMenuButton;
    private TextView mTourAboutButton;
    private TextView mTourButton;
    private TextView mTourDirectionButton;
    private TextView mTourShareButton;
    private TextView mTourStoreButton;
    private ImageView mDivider;

    private ImageView mNextMansionButton;
    private ImageView mPreviousMansionButton;

    /**
     * Opened on "smartmantionsprefsfile" in onCreate; isContentAvailable reads the
     * "download_running_status" flag from it.
     */
    protected SharedPreferencesManager mSharedPreferencesManager = null;

    /**
     * One page per entry of getAllMansions; goToStores hides it and goToTourHome shows it again.
     */
    private ViewPager mMediaView;

    /**
     * Fragment that switchContent commits into other_fragment_container; only goToStores assigns
     * it, with a new StoreFragment.
     */
    private Fragment mContent;

    /**
     * Index into the application's mansion list. It is -1 when the intent has no extra, and
     * onPageSelected overwrites it when the pager changes page.
     */
    private int mMansionPosition;
    /**
     * Null when no position was passed. Most handlers test it before use, while goToShare relies
     * on onClick having tested it.
     */
    private TMansion mMansion;

    /**
     * Created while the activity is constructed on the main thread, so the posted runnables run on
     * the UI thread and may touch views and dialogs.
     */
    private final Handler mHandler = new Handler();

    /**
     * Only one dialog is tracked; showProgressDialog dismisses the previous one before assigning a
     * new one.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Loaded once in onCreate and indexed by mansion position in goToDirections(int).
     */
    private String[] mMansionDirections;

    /**
     * Set just before startContextActivity opens the tour, after which any further run of
     * mStartActivity does nothing. Nothing in this class clears it, so that path opens the tour at
     * most once per activity instance.
     */
    private boolean mNextActivityLaunched;

    /**
     * Posted by showProgressDialog and by startContextActivity itself, so it runs again on the
     * main thread until the splash timeout is over. onCancel and onDestroy remove any pending run.
     */
    private final Runnable mStartActivity = new Runnable() {
        @Override
        public void run() {
            if(AppConfig.DEBUG) FileLog.d(TAG,  " mStartActivity.run()");

            startContextActivity();
        }

    };

    /**
     * Posted by goToTour when no content is found, so the download popup starts from a new message
     * instead of inside the click or result callback.
     */
    private final Runnable mShowDialog = new Runnable() {
        @Override
        public void run() {
            if(AppConfig.LOCAL_DEBUG) FileLog.d(TAG, TAG + "mShowDialog.run()");
            // The config flag picks the auto-download popup (request 102) or the plain one
            // (request 1001); both codes are checked in onActivityResult.
            goToDownloadTours(AppConfig.TOUR_AUTODOWNLOAD_ENABLED);
        }
    };

    /**
     * Public no-argument constructor that the platform uses to create the activity; it gives
     * BaseActivity the app name as the title resource.
     */
    public TourHomeActivity(){
        super(R.string.app_name);
    }

    /**
     * Presets mMansion, but onCreate assigns mMansion in both branches, so the passed mansion is
     * replaced once the activity is created.
     */
    public TourHomeActivity(int titleRes, TMansion mansion){
        super(titleRes);
        mMansion = mansion;
    }

    public void onCreate(Bundle icicle){
        super.onCreate(icicle);
        if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "onCreate");

        // -1 when the launching intent carries no position extra; mMansion is then null.
        mMansionPosition = getIntent().getIntExtra(INTENT_EXTRA_MANSION_POSITION, -1);

        // Created before any view is wired, so isContentAvailable can read it from the first Tour
        // click onward.
        mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext(),
                "smartmantionsprefsfile");

        // For example, position 0 gives getMansion(0), while the default -1 leaves mMansion null,
        // and every later null check then skips tracking and sharing.
        if(mMansionPosition != -1) {
            mMansion = ((SmartMansionApplication)getApplication()).getMansion(mMansionPosition);
        } else {
            mMansion = null;
        }

        mMansionDirections =  getResources().getStringArray(R.array.mansions_direction_list);

        if(mMansion != null) {
            sendEventTracking(TAG, mMansion.getName());
        }

        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_tour_home);

        initializeBaseView();

        mMenuButton = (ImageButton) findViewById(R.id.action_bar_menu_button);
        mMenuButton.setOnClickListener(this);

        //Bottom Menu
        mTourButton = (TextView) findViewById(R.id.tour_home_tour_button);
        mTourButton.setOnClickListener(this);

        mTourAboutButton = (TextView) findViewById(R.id.tour_home_about_button);
        // Marks About as pressed at start. setButtonPressed works through the selected state, and
        // it selects nothing until a helper sets mFragmentButtonPosition.
        mTourAboutButton.setPressed(true);
        mTourAboutButton.setOnClickListener(this);

        mTourDirectionButton = (TextView) findViewById(R.id.tour_home_direction_button);
        mTourDirectionButton.setOnClickListener(this);

        mTourShareButton = (TextView) findViewById(R.id.tour_home_share_button);
        mTourShareButton.setOnClickListener(this);

        mTourStoreButton = (TextView) findViewById(R.id.tour_home_store_button);
        mTourStoreButton.setOnClickListener(this);

        //Left and Right buttons
        mNextMansionButton = (ImageView) findViewById(R.id.next_mansion);
        mNextMansionButton.setOnClickListener(this);
        if(mMansionPosition >= 3){
            mNextMansionButton.setVisibility(View.GONE);
        }else {
            mNextMansionButton.setVisibility(View.GONE);
        }

        mPreviousMansionButton = (ImageView) findViewById(R.id.previous_mansion);
        mPreviousMansionButton.setOnClickListener(this);
        if(mMansionPosition <= 0){
            mPreviousMansionButton.setVisibility(View.GONE);
        }else {
            mPreviousMansionButton.setVisibility(View.GONE);
        }

        // Runs after mMansion is resolved, because initViewPager attaches an adapter only when
        // mMansion is non-null.
        initViewPager();

        //Set up the left icon(SlidingMenu) View
        setBehindContentView(R.layout.menu_frame);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, new MainMenuFragment())
                .commit();

        // A swipe anywhere on the screen can open the menu until onPageSelected limits this to the
        // margin.
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }

    /**
     * Reports the screen visit through the application's instrumentation each time the screen
     * comes to the front.
     */
    protected void onResume(){
        super.onResume();
        ((SmartMansionApplication)getApplication())
                .getInstrumentation().visitScreen(TourHomeActivity.TAG);

        //Restore the selected state of the bottom menu buttons
        setButtonPressed(mFragmentButtonPosition);
    }

    protected void onStart(){
        super.onStart();
        setButtonPressed(mFragmentButtonPosition);
    }

    protected void onDestroy(){
        super.onDestroy();
        // Stops the splash timeout polling and closes its dialog, so no tour opens from here.
        mHandler.removeCallbacks(mStartActivity);
        dismissProgressDialog();
        if(mMansion != null) {
            mMansion = null;
        }
    }

    //OnClickListener
    public void onClick(View view){
        // Dispatches on the clicked view's id; an id not listed falls to default and nothing
        // happens.
        int id = view.getId();
        if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "onClick for :" + id);
        switch(id){
            case R.id.tour_home_about_button:
                goToTourHome(mMansionPosition);
                break;
            case R.id.tour_home_tour_button:
                if(mMansion != null) {
                    sendEventTracking(TAG, mMansion.getName());
                }
                // Before the splash timeout, the progress dialog and the mStartActivity loop wait
                // for it; once it is over, the tour opens directly.
                if(!((SmartMansionApplication)getApplication()).isSplashTimeout()){
                    showProgressDialog();
                } else {
                    goToTour(AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED);
                }
                break;
            case R.id.tour_home_share_button:
                if(mMansion != null) {
                    // Hands the mansion's image path array to goToShare, which falls back to the
                    // splash drawable when the application returns no intent for it.
                    goToShare(mMansion.getImagePath());
                }
                break;
            case R.id.tour_home_direction_button:
                goToDirections(mMansionPosition);
                break;
            case R.id.tour_home_store_button:
                goToStores();
                break;
            case R.id.action_bar_menu_button:
                getSlidingMenu().toggle();
                break;
            case R.id.next_mansion:
                // The page change fires onPageSelected, which stores the new position; for
                // example, at position 0 this asks for page 1, and ViewPager keeps the index
                // inside its page count.
                mMediaView.setCurrentItem(mMansionPosition + 1, true);
                break;
            case R.id.previous_mansion:
                mMediaView.setCurrentItem(mMansionPosition - 1, true);
                break;
            default:
                break;
        }

    }

    /**
     * Records About as the button to reselect when this screen returns. It starts TourActivity
     * with the position and autoplay flag when content exists, and otherwise queues mShowDialog to
     * offer a download.
     */
    private void goToTour(boolean autoplayAudio){
        if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "goToTour ");
        mFragmentButtonPosition = R.id.tour_home_about_button;
        // False during a running download, for position -1 and for positions past the content
        // list, so each of these leads to the download popup.
        if(isContentAvailable(mMansionPosition)){
            Intent intent = new Intent(this, TourActivity.class);
            intent.putExtra(INTENT_EXTRA_MANSION_POSITION, mMansionPosition);
            intent.putExtra(INTENT_EXTRA_AUTOPLAY_AUDIO, autoplayAudio);
            startActivity(intent);
        } else{
            mHandler.post(mShowDialog);
        }
    }

    private void goToDownloadTours(boolean isAutoDownloadEnabled){
        if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "goToDownloadTours AutoDownload :" +
                isAutoDownloadEnabled);

        if(isAutoDownloadEnabled){
            sendEventTracking("Download Now", "Auto Download");
            // Only the auto-download variant passes the flag on to the popup as well.
            DownloadToursPopupActivity.launchPopup(this, 102, isAutoDownloadEnabled);
        }else{
            DownloadToursPopupActivity.launchPopup(this, 1001);
        }
    }

    /**
     * Shows a one-button popup with the tour download title and message under
     * PopupActivity.REQUEST_CODE_MESSAGE.
     */
    private void showPopup(){
        if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "goToTour ");
        PopupActivity.launchPopup(this, R.string.popup_download_tour_tittle_text, true,
                R.string.popup_download_tour_message_text, 0,
                R.string.popup_button_ok, PopupActivity.REQUEST_CODE_MESSAGE);
    }

    /**
     * Reports no content while the "download_running_status" preference is true, so a download in
     * progress is never opened. It also reports none when position is -1 (no mansion) or past
     * the end of mansions_content_list.
     */
    private boolean isContentAvailable(int position) {
        boolean availability = false;
        boolean isDownloadActive = mSharedPreferencesManager.getBoolean("download_running_status", false);
        if(!isDownloadActive) {
            // contents[position] names the entry expected under the application's content storage
            // path; for example, position 0 checks contents[0] in that folder.
            String[] contents = getResources().getStringArray(R.array.mansions_content_list);
            String folder = ((SmartMansionApplication)getApplication()).getContentStoragePath();
            AssetManagerUtil assetManagerUtil = new AssetManagerUtil(getApplicationContext());
            if (position >= 0 && contents.length > position) {
                String content = contents[position];
                availability = assetManagerUtil.exists(folder, content);
            }
        }
        return availability;
    }

    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    /**
     * With RESULT_OK, request 1001 closes this screen and request 102 opens the tour and then
     * closes this screen behind it. Any other code or result leaves the screen open.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 1001 && resultCode == RESULT_OK ){
            finish();
        } else if(requestCode == 102 && resultCode == RESULT_OK ){
            goToTour(AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED);
            finish();
        }
    }

    /**
     * Builds a daddr query from the coordinates; for example, 1.5 and -2.25 give
     * "daddr=1.5,-2.25". It first targets the maps app package, and if no activity resolves for
     * that package it clears the package so any VIEW handler can open the URL.
     */
    private void goToDirections(double destinationLatitude, double destinationLongitude){
        if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "goToDirections ");

        Uri directionIntentUri = Uri.parse("http://maps.google.com/maps?daddr="
                + String.valueOf(destinationLatitude) + ","
                + String.valueOf(destinationLongitude));
        Intent intent= new Intent(Intent.ACTION_VIEW, directionIntentUri);
        intent.setPackage("com.google.android.apps.maps");


        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setPackage(null);
            startActivity(intent);
        }
    }

    /**
     * The destination string comes from mansions_direction_list at the same index as the mansion.
     * It is appended to the daddr parameter unchanged. A position of -1 (no mansion) or past the
     * array end opens nothing.
     */
    private void goToDirections(int position){
        String destination = null;
        if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "goToDirections for mansion at " + position);

        // Sends the click event before the destination is checked, so a tap is tracked even when
        // no directions open.
        if(mMansion != null) {
            sendClickEventTracking("Directions", mMansion.getName());
        }

        // A null array, position -1 or an index past the end leaves destination null, and nothing
        // is launched.
        if((mMansionDirections != null) && (position >= 0) && (position < mMansionDirections.length)) {
            destination = mMansionDirections[position];
        }

        if(destination != null){
            if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "goToDirections for mansion with location " + destination);
            Uri locationUri = Uri.parse("http://maps.google.com/maps?daddr=" + destination);
            Intent intent = new Intent(Intent.ACTION_VIEW, locationUri);
            if (intent != null) {
                try {
                    //If there are multiple clients for directions then chooser will be presented.
                    startActivity(Intent.createChooser(intent,
                            this.getResources().getString(R.string.direction_tittle_text)));
                    if(AppConfig.DEBUG) FileLog.i(TAG, "Finished with direction...");
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "There is no client installed for direction feature ",
                            Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Opens the coming-up popup and passes the mansion name for PopupActivity to show alongside
     * the message.
     */
    private void showComingUpPopup(String mansionName) {
        if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "showComingUpPopup ");
        PopupActivity.launchPopup(this, R.string.popup_comingup_tour_tittle_text, true,
                R.string.popup_comingup_tour_message_text, 0,
                R.string.popup_button_ok, true, mansionName);
    }

    /**
     * Asks the application for an intent that shares every resource in the array. A null intent,
     * or a null array, falls back to sharing the splash_screen drawable, and the result is shown
     * through a chooser titled share_title_text.
     */
    private void goToShare(int[] resource){
        if(AppConfig.DEBUG) FileLog.d(TAG, "goToShare");
        Intent intent = null;
        // Reads mMansion without a null check; onClick calls this only after testing mMansion.
        sendClickEventTracking("Share", mMansion.getName());

        if(resource != null) {
            intent = ((SmartMansionApplication)getApplication()).shareFiles(resource,
                                    this.getResources().getString(R.string.share_title_text),
                                    this.getResources().getString(R.string.share_message_text));
            if(intent == null){
                intent = ((SmartMansionApplication)getApplication()).shareFile(R.drawable.splash_screen,
                        this.getResources().getString(R.string.share_title_text),
                        this.getResources().getString(R.string.share_message_text));
            }

        }else {
            intent = ((SmartMansionApplication)getApplication()).shareFile(R.drawable.splash_screen,
                                this.getResources().getString(R.string.share_title_text),
                                this.getResources().getString(R.string.share_message_text));
        }

        if(intent != null) {
            try {
                //If there are multiple clients for sharing then chooser will be presented.
                startActivity(Intent.createChooser(intent, this.getResources().getString(R.string.share_title_text)));
                if (AppConfig.DEBUG) FileLog.i(TAG, "Finished sharing file...");
            } catch (ActivityNotFoundException ex) {
                // Shown when no activity can take the chooser intent; nothing else is attempted
                // afterwards.
                Toast.makeText(this, "There is no client installed to share ",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Swaps the pager and arrows for a new StoreFragment and marks Store as the selected bottom
     * button, the reverse of goToTourHome.
     */
    private void goToStores() {
        if(AppConfig.DEBUG) FileLog.d(AppConfig.TAG_APP, TAG + "goToStores ");
        if(mMansion != null) {
            sendClickEventTracking("Stores", mMansion.getName());
        }

        //Hide Tour home pager while viewing store fragment
        mFragmentButtonPosition = R.id.tour_home_store_button;
        mMediaView.setVisibility(View.GONE);

        mNextMansionButton.setVisibility(View.GONE);
        mPreviousMansionButton.setVisibility(View.GONE);

        mFragmentButtonPosition = R.id.tour_home_store_button;
        mContent = new StoreFragment();
        switchContent(mContent);
    }

    /**
     * Scrolls to the position, hides the store container, shows the pager and both arrows again
     * and selects About. It then reloads the mansion through initMansionAtPosition.
     */
    private void goToTourHome(int position){
        mFragmentButtonPosition = R.id.tour_home_about_button;

        mMediaView.setCurrentItem(position, true);

        findViewById(R.id.other_fragment_container).setVisibility(View.GONE);
        mMediaView.setVisibility(View.VISIBLE);
        mNextMansionButton.setVisibility(View.VISIBLE);
        mPreviousMansionButton.setVisibility(View.VISIBLE);
        setButtonPressed(mFragmentButtonPosition);
        initMansionAtPosition(position);
    }

    /**
     * Acts only for positions in [0, MANSION_COUNT), so with a count of 1 only position 0 changes
     * anything. It loads mMansion from the field mMansionPosition rather than the parameter, and
     * onPageSelected assigns the field before calling.
     */
    private void initMansionAtPosition(int position){
        if((position >= 0) && (position < TourHomeActivity.MANSION_COUNT)) {
            if(mMansionPosition >= 0){
                mNextMansionButton.setVisibility(View.GONE);
            } else {
                mNextMansionButton.setVisibility(View.GONE);
            }
            if(mMansionPosition <= 0){
                mPreviousMansionButton.setVisibility(View.GONE);
            } else {
                mPreviousMansionButton.setVisibility(View.GONE);
            }

            mFragmentButtonPosition = R.id.tour_home_about_button;

            mMansion = ((SmartMansionApplication) getApplication()).getMansion(mMansionPosition);

            setButtonPressed(mFragmentButtonPosition);
        }
    }

    /**
     * Commits mContent, not the fragment argument; goToStores passes mContent itself, so the two
     * are the same there. The container is made visible only if the layout contains it.
     */
    public void switchContent(Fragment fragment) {
        // find the fragment container and swap fragments BY ID
        if(findViewById(R.id.other_fragment_container) != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.other_fragment_container, mContent)
                    .commit();
            findViewById(R.id.other_fragment_container).setVisibility(View.VISIBLE);
        }

        setButtonPressed(mFragmentButtonPosition);

    }

    /**
     * Only the About and Store ids change the selection, each selecting its own button and
     * clearing the other four. Any other value leaves all five buttons as they were.
     */
    private void setButtonPressed(int position){
        switch(position){
            case R.id.tour_home_about_button:
                mTourAboutButton.setSelected(true);
                mTourButton.setSelected(false);
                mTourDirectionButton.setSelected(false);
                mTourShareButton.setSelected(false);
                mTourStoreButton.setSelected(false);
                break;
            case R.id.tour_home_store_button:
                mTourAboutButton.setSelected(false);
                mTourButton.setSelected(false);
                mTourDirectionButton.setSelected(false);
                mTourShareButton.setSelected(false);
                mTourStoreButton.setSelected(true);
                break;
        }
    }

    /**
     * Without a mansion, the pager gets no adapter and no listener and stays empty.
     */
    private void initViewPager(){
        mMediaView = (ViewPager)findViewById(R.id.fragment_container);
        if(mMansion != null) {
            mMediaView.setAdapter(new TourHomeViewPagerAdapter(
                    getSupportFragmentManager(), getAllMansions()));
            mMediaView.setClickable(false);
            // Set before the listener is attached, so this initial page does not trigger
            // onPageSelected.
            mMediaView.setCurrentItem(mMansionPosition);
            mMediaView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    if(AppConfig.DEBUG) FileLog.d(TAG, "onPageScrollStateChanged called for state :" + state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if(AppConfig.DEBUG) FileLog.d(TAG, "onPageScrolled called for position :" + position
                            + " Position Offset :" + positionOffset + " PositionOffsetPixels : " + positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    if(AppConfig.DEBUG) FileLog.d(TAG, "onPageSelected called for position :" + position);
                    // Stores the page the user moved to and reloads that mansion. It then limits
                    // the menu swipe to the margin so horizontal swipes reach the pager.
                    mMansionPosition = position;
                    initMansionAtPosition(mMansionPosition);
                    getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                }
            });
        }
    }

    /**
     * Returns MANSION_COUNT entries from getMansion(0) upward; with a count of 1, the array holds
     * only getMansion(0).
     */
    public TMansion[] getAllMansions(){
        if(AppConfig.DEBUG) FileLog.d(TAG, "getAllMansions called ");
        TMansion[] mansions = new TMansion[MANSION_COUNT];
        for(int cnt = 0; cnt < MANSION_COUNT; cnt++){
            mansions[cnt] = ((SmartMansionApplication)getApplication()).getMansion(cnt);
        }
        return mansions;
    }

    /**
     * Each call checks the application's splash timeout. While the timeout is not over, the method
     * queues mStartActivity again, so it runs on later main-loop turns until the timeout ends or
     * the callback is removed.
     */
    protected void startContextActivity(){
        if(!mNextActivityLaunched){
            boolean timeout = ((SmartMansionApplication)getApplication()).isSplashTimeout();

            if(AppConfig.LOCAL_DEBUG) FileLog.d(TAG, TAG + "startContextActivity is timeout " + timeout);
            if(!timeout) {
                //Splash timeout not over yet, check again
                if(AppConfig.LOCAL_DEBUG) FileLog.d(TAG, TAG + "startContextActivity splash timeout not over");
                 // The thread only sleeps on its own, and the post below does not wait for it.
                 Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(WAIT_MIN_DURATION);
                        } catch (Exception e) {

                        }
                    }
                };
                t.start();
                mHandler.post(mStartActivity);
            }else {
                // The flag is set before goToTour, so any mStartActivity run still queued does
                // nothing.
                dismissProgressDialog();
                mNextActivityLaunched = true;
                goToTour(AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED);
            }
        }
    }

    /**
     * Selects About for later, shows the cancelable configuration dialog and starts the timeout
     * loop.
     */
    private void showProgressDialog(){
        if(AppConfig.DEBUG) FileLog.d(TAG, TAG + "showProgressDialog");
        mFragmentButtonPosition = R.id.tour_home_about_button;
        showProgressDialog(getResources().getString(R.string.application_configuration_progress_text)
                , true);
        mHandler.post(mStartActivity);
    }

    private void showProgressDialog(CharSequence message, boolean indeterminate) {
        // Any previous dialog is closed first. With indeterminate false, nothing new is created,
        // so the call only dismisses.
        dismissProgressDialog();

        // Create and show the dialog.
        if (indeterminate) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Back cancels the dialog but an outside touch does not; cancelling goes to onCancel,
            // which stops the loop.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(this);
            mProgressDialog.setOwnerActivity(this);
            showDialog(this, mProgressDialog);
        }
    }

    public void dismissProgressDialog() {
        // The field is left set after dismissing, so a later call dismisses the same dialog again.
        // An exception from dismiss is printed and not rethrown.
        ProgressDialog d = mProgressDialog;
        if (d != null) {
            try{
                d.dismiss();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public void onCancel(DialogInterface dialog){
        if(AppConfig.DEBUG) FileLog.d(TAG, TAG + "onCancel called for progress dialog");
        // Restores the selected bottom button afterwards; mNextActivityLaunched stays false, so
        // the next Tour tap starts the wait again.
        dialog.dismiss();
        dialog.cancel();
        setButtonPressed(mFragmentButtonPosition);

        //Stop the pending tour launch once the progress dialog is cancelled.
        mHandler.removeCallbacks(mStartActivity);
    }
}
