/*
 * Runs the home screen: a one-card tour list whose buttons depend on whether the full tour is
 * unlocked, plus ads, a language picker and a sliding menu. onCreate builds the card from a stored
 * unlock flag, then starts in-app billing setup, which registers a purchase broadcast receiver and
 * queries inventory. The inventory, purchase and consume listeners all end the same way: mark the
 * card's TTour available, store the flag, delete old content at position 0 and call goToTour.
 * Coupon redemption takes the same unlock path through redeemPassword, the AsyncRequestTask
 * callbacks and handleRedeemTour. One progress dialog from DialogFactory covers both the billing
 * and the redeem flows.
 */
package com.belritix.smartmansions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TTour;
import com.belritix.smartmansions.fragments.MainMenuFragment;
import com.belritix.smartmansions.inapppurchase.IabBroadcastReceiver;
import com.belritix.smartmansions.inapppurchase.IabHelper;
import com.belritix.smartmansions.inapppurchase.IabResult;
import com.belritix.smartmansions.inapppurchase.Inventory;
import com.belritix.smartmansions.inapppurchase.Purchase;
import com.belritix.smartmansions.utils.AssetManagerUtil;
import com.belritix.smartmansions.utils.AsyncRequestTask;
import com.belritix.smartmansions.utils.AsyncRequestTaskListener;
import com.belritix.smartmansions.utils.DialogFactory;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements View.OnClickListener,IabBroadcastReceiver.IabBroadcastListener, DialogInterface.OnCancelListener, AsyncRequestTaskListener {

	/**
	 * Binds a fixed TTour array to card views; the array is kept as passed, so the listeners below
	 * change its elements in place and then ask for a rebind.
	 */
	public class ContentAdapter extends RecyclerView.Adapter<ViewHolder> {

		private int length = 0;
		TTour[] list;
		private Context mContext;

		public ContentAdapter(Context context, TTour[] mansionList) {
			mContext = context;

			list = mansionList;
			// The count is taken once here, so the number of cards can never change after
			// construction, although element fields can.
			length = list.length;
		}

		@Override
		public int getItemCount() {
			return length;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			holder.title.setText(list[position].getName());
			holder.description.setText(list[position].getDescription());
			if (list[position].isTourAvailable()) {
				holder.demoImageButton.setVisibility(View.GONE);
				holder.purchaseImageButton.setBackgroundResource(R.drawable.icon_start);
				holder.purchaseImageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Log.d(TAG, "Start tour button clicked , start purchase flow");
						goToTour(AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED);
					}
				});
			} else {
				holder.demoImageButton.setVisibility(View.VISIBLE);
				holder.demoImageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG, "Demo button clicked , start demo tour");
						goToDemoTour(AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED);
					}
				});
				holder.purchaseImageButton.setBackgroundResource(R.drawable.icon_purchase);
				holder.purchaseImageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Log.d(TAG, "Purchase tour button clicked , start purchase flow");
						onBuyTourButtonClicked();
					}
				});
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each holder inflates its own card layout; see ViewHolder.
			return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
		}

		/**
		 * Returns the live array, not a copy, so callers can flip availability and then call
		 * updateUi to redraw.
		 */
		public TTour[] getData() {
			return list;
		}
	}

	/**
	 * Caches the card's two icon views and two text views so binding does not repeat the view
	 * lookups.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		public ImageView demoImageButton;
		public ImageView purchaseImageButton;
		public TextView title;
		public TextView description;

		public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
			// attachToRoot is false because the RecyclerView adds the item view itself.
			super(inflater.inflate(R.layout.home_items_card, parent, false));
			demoImageButton = (ImageView) itemView.findViewById(R.id.card_demo);
			purchaseImageButton = (ImageView) itemView.findViewById(R.id.card_purchase);
			title = (TextView) itemView.findViewById(R.id.card_title);
			description = (TextView) itemView.findViewById(R.id.card_text);
		}
	}

	/**
	 * Intent extra keys put by goToTour and goToDemoTour; onCreate also reads the position key
	 * from its own launching intent.
	 */
	public static final String INTENT_EXTRA_MANSION_POSITION = "SelectedMansion";

	public static final String INTENT_EXTRA_TOUR_TYPE = "TourType";
	public static final int PASSWORD_LENGTH = 3;
	public static final String TAG = "HomeView";
	private AdView mAdView;

	private Activity mContext;
	/**
	 * Dismissed after a successful coupon redeem, but only when it is non-null.
	 */
	private AlertDialog mCouponEntryDialog;
	private DialogFactory mDialogFactory;
	IabBroadcastReceiver mBroadcastReceiver;
	/**
	 * Posted by goToTour when the tour content is missing, so the download popup opens on the next
	 * pass of the main loop.
	 */
	private final Runnable mShowDialog = new Runnable() {
		@Override
		public void run() {
			if (AppConfig.LOCAL_DEBUG)
				FileLog.d(TAG, TAG + "mShowDialog.run()");
			goToDownloadTours(AppConfig.TOUR_AUTODOWNLOAD_ENABLED);
		}
	};
	/**
	 * Posted by showProgressDialog; startContextActivity posts it again until the splash timeout
	 * has passed.
	 */
	private final Runnable mStartActivity = new Runnable() {
		@Override
		public void run() {
			if (AppConfig.DEBUG)
				FileLog.d(TAG, " mStartActivity.run()");
			startContextActivity();
		}
	};
	private final Handler mHandler = new Handler();
	IabHelper mHelper;

	/**
	 * Receives the result of consuming an SKU_TOUR purchase. The inventory listener and the
	 * purchase listener both start that consume.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			// We know this is the "tour" sku because it's the only one we
			// consume, so we don't check which sku was consumed.
			if (result.isSuccess()) {
				// successfully consumed, so we apply the effects of the item,
				// which in our case means updating our UI.
				Log.d(TAG, "Consumption successful. Provisioning.");
				// Unlocks the only card, so the next bind shows the start icon instead of purchase
				// and demo.
				if (recyclerView != null && recyclerView.getAdapter() != null) {
					TTour[] tours = ((ContentAdapter) recyclerView.getAdapter()).getData();
					if (tours != null && tours.length >= 0) {
						tours[0].setTourAvailability(true);
					}
				}
				// Content 0 is deleted before goToTour, so isContentAvailable(0) returns false and
				// goToTour posts the download popup rather than opening the tour.
				deleteContent(0);
				goToTour(AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED);
				alert("You purchased tour!");
			} else {
				Log.d(TAG, "Error while consuming tour: " + result);
				complain(getString(R.string.error_buy_tour));
			}
			// Runs on both success and failure so the list is redrawn and the progress dialog from
			// initInAppPurchase is closed.
			updateUi();
			showProgress(false);
			Log.d(TAG, "End consumption flow.");
		}
	};

	/**
	 * Handles the end of the purchase flow that onBuyTourButtonClicked starts. An SKU_TOUR
	 * purchase is passed on to mConsumeFinishedListener. An SKU_PREMIUM purchase is not consumed,
	 * so the card is unlocked here directly. Any other SKU is only logged.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// Returns before touching the UI whenever there is no helper.
			if (mHelper == null)
				return;

			if (result.isFailure() && result != null) {
				Log.d(TAG, "Error purchasing tour : " + result.getMessage());
				sendEventTracking("Purchase Tour", "Purchase Tour Failed");
				complain(getString(R.string.error_buy_tour));
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				Log.d(TAG, "Error purchasing. Authenticity verification failed.");
				complain(getString(R.string.error_buy_tour));
				return;
			}

			Log.d(TAG, "Purchase successful.");
			if (purchase.getSku().equals(SKU_TOUR)) {
				Log.d(TAG, "Purchase is tour. Starting tour consumption.");
				try {
					// We want to consume tour immediately
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					Log.d(TAG, "Error consuming tour. Another async operation in progress.");
					complain(getString(R.string.error_buy_tour));
					return;
				}
			} else if (purchase.getSku().equals(SKU_PREMIUM)) {
				Log.d(TAG, "Purchase is premium upgrade to tour. Congratulating user.");
				if (recyclerView != null && recyclerView.getAdapter() != null) {
					TTour[] tours = ((ContentAdapter) recyclerView.getAdapter()).getData();
					if (tours != null && tours.length >= 0) {
						tours[0].setTourAvailability(true);
					}
				}
				sendEventTracking("Purchase Tour", "Purchase Tour Success");
				// Stores the flag so the next onCreate builds the card as unlocked before any
				// inventory query comes back.
				setTourRedeemInfo(true);
				updateUi();
				deleteContent(0);
				goToTour(AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED);
				Toast.makeText(mContext, "Thank you for purchasing tour!", Toast.LENGTH_LONG).show();
				// After this, onBuyTourButtonClicked shows the already-subscribed message instead
				// of launching billing again.
				mIsPremiumTourUser = true;
				showProgress(false);
			}
		}
	};
	private Button mSelectLanguage;
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	/**
	 * SKU_PREMIUM is what the buy button purchases and stays owned in inventory. SKU_TOUR is
	 * consumed as soon as it is found.
	 */
	static final String SKU_PREMIUM = "chichen_tour";
	static final String SKU_TOUR = "tour";

	/**
	 * Set once startContextActivity opens the demo, so later posts of mStartActivity do nothing.
	 * This class never clears it.
	 */
	private boolean mNextActivityLaunched;

	RecyclerView recyclerView = null;

	// Does the user have an active premium purchase?
	boolean mIsPremiumTourUser = false;

	private ImageButton mMenuButton;

	/**
	 * Index into the mansions_content_list array: goToTour sets 0 for the full tour and
	 * goToDemoTour sets 1 for the demo.
	 */
	private int mMansionPosition;

	/**
	 * Request code for the demo tour. A result with extra_tour_buy_command set to true starts the
	 * purchase flow.
	 */
	protected static final int REQUEST_CODE_BUY_TOUR = 2001;

	public static final int SELECT_LANGUAGE_REQUEST_CODE = 2002;

	/**
	 * Created in onCreate before initScreen. While it is null, getTourRedeemInfo returns false and
	 * setTourRedeemInfo stores nothing.
	 */
	protected SharedPreferencesManager mSharedPreferencesManager = null;

	/**
	 * Used by deleteContent; isContentAvailable builds its own instance.
	 */
	private AssetManagerUtil utils;

	/**
	 * Error text for coupon redeem failures, updated only when non-null.
	 */
	private TextView mWrongPasswordText;

	/**
	 * Handles each inventory query, both after setup and after a purchase broadcast. An owned
	 * SKU_TOUR is consumed first. Otherwise, ownership of SKU_PREMIUM unlocks the card and stores
	 * the flag. When premium is absent the stored flag is left as it was, so a card unlocked by
	 * coupon stays unlocked.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				Log.d(TAG, "Failed to query inventory: " + result);
				complain(getString(R.string.error_buy_tour));
				return;
			}

			Log.d(TAG, "Query inventory was successful." + inventory.toString());

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload. See verifyDeveloperPayload().
			 */

			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
			Log.d(TAG, "User purchase information after query " + premiumPurchase);
			if (premiumPurchase != null)
				Log.d(TAG, "User purchase information after query " + premiumPurchase.getOriginalJson());
			// verifyDeveloperPayload returns true for every purchase, so this comes down to
			// whether SKU_PREMIUM is present in the inventory.
			mIsPremiumTourUser = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
			Log.d(TAG, "User is " + (mIsPremiumTourUser ? "PREMIUM" : "NOT PREMIUM"));

			// Do we have the tour?
			Purchase tourPurchase = inventory.getPurchase(SKU_TOUR);
			Log.d(TAG, "Tour purchase info.. " + tourPurchase);
			if (tourPurchase != null && verifyDeveloperPayload(tourPurchase)) {
				Log.d(TAG, "We have tour. Consuming it.");
				try {
					// Fetches the purchase from the inventory again; for the same SKU this matches
					// tourPurchase.
					mHelper.consumeAsync(inventory.getPurchase(SKU_TOUR), mConsumeFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					Log.d(TAG, "Error consuming tour. Another async operation in progress..");
					complain(getString(R.string.error_buy_tour));
					return;
				}
				// Returns without hiding progress; mConsumeFinishedListener hides it when the
				// consume finishes.
				return;
			} else {

				if (mIsPremiumTourUser) {
					// we are premium user update UI
					if (recyclerView != null && recyclerView.getAdapter() != null) {
						TTour[] tours = ((ContentAdapter) recyclerView.getAdapter()).getData();
						if (tours != null && tours.length >= 0) {
							tours[0].setTourAvailability(true);
						}
					}
					// we are valid premium user , update the password entered
					// flag
					setTourRedeemInfo(true);
				}
				Log.d(TAG, "Initial inventory query finished; enabling main UI.");
				// update UI accordingly
				updateUi();
				showProgress(false);
			}
		}
	};

	/**
	 * The default constructor passes the app name as the title to BaseActivity; the other
	 * constructor passes a caller-given title resource.
	 */
	public HomeActivity() {
		super(R.string.app_name);
	}

	public HomeActivity(int a_TitleRes) {
		super(a_TitleRes);
	}

	/**
	 * Deletes the content entry at a_Position in mansions_content_list under the application's
	 * storage path. A position past the end of the array throws ArrayIndexOutOfBoundsException.
	 */
	public void deleteContent(int a_Position) {
		String contentPath =  ((SmartMansionApplication) getApplication()).getContentStoragePath();
        String[] mansionsContentList = getResources().getStringArray(R.array.mansions_content_list);
		utils.deleteFile(contentPath, mansionsContentList[a_Position]);
	}

	/**
	 * Enables or disables the "please wait" screen.
	 */
	private void showProgress(boolean show) {
		// Uses mDialogFactory, which initScreen creates. This is why onCreate must call initScreen
		// before initInAppPurchase, which calls this at once. The activity is the cancel listener.
		String dialogMessage = getResources().getString(R.string.please_wait);
		mDialogFactory.showProgressDialog(dialogMessage, show, this, this);
	}

	void alert(String message) {
		// Modal message with a single OK button and no click handling.
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton(getString(R.string.popup_button_ok), null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		// The payload is read only for the log; the method returns true for any purchase.
		String payload = p.getDeveloperPayload();

		Log.d(TAG, "Verify Developer Payload .. " + payload);
		return true;

		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 * A good developer payload differs between users and can be verified
		 * even when the app wasn't the one who initiated the purchase flow.
		 */
	}

	void complain(String message) {
		// Logs at error level and then shows the same text in an alert.
		Log.e(TAG, "**** Grand Palace: " + message);
		alert(message);
	}

	/**
	 * Always opens the full tour at position 0, with tour type 0 and the given autoplay flag. When
	 * its content is missing, it posts mShowDialog instead.
	 */
	private void goToTour(boolean a_AutoplayAudioFlag) {
		if (AppConfig.DEBUG)
			FileLog.d(AppConfig.TAG_APP, "HomeViewgo to actual tour ");

		// Overwrites any position read from the intent in onCreate.
		mMansionPosition = 0;
		if (isContentAvailable(mMansionPosition)) {
			Intent intentActivity = new Intent(HomeActivity.this, TourActivity.class);
			intentActivity.putExtra(INTENT_EXTRA_MANSION_POSITION, mMansionPosition);
			intentActivity.putExtra(INTENT_EXTRA_TOUR_TYPE, 0);
			intentActivity.putExtra("autoplay_audio", a_AutoplayAudioFlag);
			startActivity(intentActivity);
		} else {
			mHandler.post(mShowDialog);
		}
	}

	/**
	 * Opens the demo at position 1 with startActivityForResult, so the demo can ask for a purchase
	 * through REQUEST_CODE_BUY_TOUR. Missing content only logs, and no download is offered.
	 */
	private void goToDemoTour(boolean a_AutoplayAudioFlag) {
		if (AppConfig.DEBUG)
			FileLog.d(AppConfig.TAG_APP, "HomeViewgo to demo tour ");

		sendClickEventTracking(TAG, "Demo Tour");
		mMansionPosition = 1;
		if (isContentAvailable(mMansionPosition)) {
			Intent intentActivity = new Intent(HomeActivity.this, TourActivity.class);
			intentActivity.putExtra(INTENT_EXTRA_MANSION_POSITION, mMansionPosition);
			intentActivity.putExtra(INTENT_EXTRA_TOUR_TYPE, TourActivity.TOUR_TYPE_DEMO);
			intentActivity.putExtra("autoplay_audio", a_AutoplayAudioFlag);
			startActivityForResult(intentActivity, REQUEST_CODE_BUY_TOUR);
		} else {
			Log.d(TAG, TAG + "demo tour not available , not swithing to tour screen");
		}
	}

	/**
	 * Checks whether mansion content is available
	 */
	private boolean isContentAvailable(int a_MansionPosition) {
		String[] mansionsList = getResources().getStringArray(R.array.mansions_content_list);
		boolean isAvailableFlag = false;
		String contentPath =  ((SmartMansionApplication) getApplication()).getContentStoragePath();

		// initilize inside since static field is getting cleared if not used for
		// sometime
		AssetManagerUtil utils = new AssetManagerUtil(getApplicationContext());
		if (mansionsList.length > a_MansionPosition)
			isAvailableFlag = utils.exists(contentPath, mansionsList[a_MansionPosition]);

		return isAvailableFlag;
	}

	/**
	 * Looks up the ad view on both paths so that the disabled path can hide it. The enabled path
	 * initializes the mobile ads SDK with the app id from resources and loads one request.
	 */
	private void initializeAdSDK() {
		// Find the ad view
		mAdView = (AdView) findViewById(R.id.adView);
		if (AppConfig.ENABLE_AD_MOB_ADS) {
			MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.application_admob_app_id));
			// create a new Ad Request and load the ad
			AdRequest adRequest = new AdRequest.Builder().build();

			mAdView.loadAd(adRequest);
		} else {
			mAdView.setVisibility(View.GONE);
		}

	}

	// We're being destroyed, unregister the purchase broadcast receiver
	@Override
	protected void onDestroy() {
		// The receiver is only registered after billing setup succeeds, hence the null check
		// before unregistering.
		super.onDestroy();

		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	/**
	 * Starts the SKU_PREMIUM purchase with an empty payload. The result comes back through
	 * RC_REQUEST in onActivityResult, then mHelper.handleActivityResult, then
	 * mPurchaseFinishedListener. A busy helper and an IllegalStateException are reported with
	 * different messages.
	 */
	public void onBuyTourButtonClicked() {
		if (mIsPremiumTourUser) {
			complain("No need! You're subscribed to tour. Isn't that awesome?");
		} else {
			// launch the tour purchase UI flow. We will be notified of
			// completion via mPurchaseFinishedListener
			Log.d(TAG, "Launching purchase flow for tour.");
			sendClickEventTracking(TAG, "Purchase Tour");
			String payload = "";

			try {
				mHelper.launchPurchaseFlow(mContext, SKU_PREMIUM, RC_REQUEST, mPurchaseFinishedListener, payload);
			} catch (IabHelper.IabAsyncInProgressException e) {
				Log.e(TAG, "Error launching purchase flow. Another async operation in progress.");
				complain(getString(R.string.error_buy_tour));
			} catch (IllegalStateException e) {
				Log.e(TAG, "IllegalStateException launching purchase flow. In app purchase not supported.");
				complain(getString(R.string.exception_buy_tour));
			}
		}
	}

	void loadData() {
		// Fetches the activity's private preferences without reading any value; only the log line
		// follows.
		getPreferences(MODE_PRIVATE);
		Log.d(TAG, "Loaded data: tour");
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.d(TAG, "HomeViewonCancel called for progress dialog");
		dialog.dismiss();
		dialog.cancel();
	}

	@Override
	public void onClick(View a_View) {
		int viewId = a_View.getId();
		if (AppConfig.DEBUG)
			FileLog.d(AppConfig.TAG_APP, "HomeViewonClick for :" + viewId);

		switch (viewId) {

		case R.id.action_bar_menu_button:
			getSlidingMenu().toggle();
			break;

		case R.id.card_demo: {
			// show progress and launch demo tour
			if (!((SmartMansionApplication) getApplication()).isSplashTimeout()) {
				showProgressDialog();
			} else {
				goToDemoTour(AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED);
			}
		}
			break;

		case R.id.select_language:
			// launch popup for language selection
			startSelectLanguageActivity();
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppConfig.DEBUG)
			FileLog.d(AppConfig.TAG_APP, "HomeViewonCreate");
		mMansionPosition = getIntent().getIntExtra(INTENT_EXTRA_MANSION_POSITION, 0);

		mSharedPreferencesManager = new SharedPreferencesManager(getApplicationContext(),
				"smartmantionsprefsfile");

		utils = new AssetManagerUtil(getApplicationContext());
		mContext = this;
		setContentView(R.layout.home_activity);

		// header bar click..
		mMenuButton = (ImageButton) findViewById(R.id.action_bar_menu_button);
		mMenuButton.setOnClickListener(this);

		// language click
		mSelectLanguage = (Button) findViewById(R.id.select_language);
		String selectedLanaguage = null;
		String[] list = getResources().getStringArray(R.array.select_language_list);
		// With exactly one language the button just shows it and gets no click listener; with
		// more, a click opens the picker.
		if (list.length == 1) {
			selectedLanaguage = list[0];
			if (selectedLanaguage != null)
				mSelectLanguage.setText(selectedLanaguage);
		} else
			mSelectLanguage.setOnClickListener(this);

		// list of tours
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		// update UI values
		initScreen(getTourRedeemInfo());

		initializeAdSDK();
		initInAppPurchase();

		((SmartMansionApplication) getApplication()).getInstrumentation().visitScreen(TAG);

		// Fills the sliding menu's back layer with MainMenuFragment.
		setBehindContentView(R.layout.menu_frame);
		android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.menu_frame, new MainMenuFragment());
		transaction.commit();

		// customize the SlidingMenu touch mode
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

	}

	/**
	 * Shows progress and starts asynchronous billing setup. On success, the setup listener
	 * registers the purchases-updated receiver and then queries inventory; mGotInventoryListener
	 * hides the progress afterwards. On failure, it only complains.
	 */
	public void initInAppPurchase() {

		/*
		 * base64EncodedPublicKey is the application's public key from the
		 * Google Play developer console, used to verify purchase signatures.
		 */
		String base64EncodedPublicKey = "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER";

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		showProgress(true);
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}
				// Returns without registering the receiver or querying when there is no helper.
				if (mHelper == null) {
					return;
				}

				// Dynamically register for broadcast messages about updated
				// purchases. The receiver must be registered after IabHelper
				// is set up, but before the first inventory query.
				mBroadcastReceiver = new IabBroadcastReceiver(HomeActivity.this);
				IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
				registerReceiver(mBroadcastReceiver, broadcastFilter);

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				try {

					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					complain("Error querying inventory. Another async operation in progress.");
				}
			}
		});
	}

	/**
	 * Builds the single card with a_Redeemed as its availability: a stored true gives the start
	 * icon at once, false gives demo and purchase. It also creates the DialogFactory that every
	 * showProgress call uses.
	 */
	public void initScreen(boolean a_Redeemed) {

		ContentAdapter adapter = new ContentAdapter(recyclerView.getContext(), new TTour[]{
				new TTour(R.drawable.icon_menu_top,
						getString(R.string.app_name),
						getString(R.string.tour_introduction),
						a_Redeemed)});
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		mDialogFactory = new DialogFactory();
	}

	/**
	 * Call to this method will be made when inventory purchase is changed.
	 */
	@Override
	public void receivedBroadcast() {
		Log.d(TAG, "Received broadcast notification. Querying inventory.");
		try {
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			Log.d(TAG, "Error querying inventory. Another async operation in progress.");
			complain(getString(R.string.error_buy_tour));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		switch (requestCode) {
		case RC_REQUEST:
			if (mHelper == null)
				break;
			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
			break;

		case REQUEST_CODE_BUY_TOUR:
			if (resultCode == Activity.RESULT_OK && data != null) {
				boolean buyTour = data.getBooleanExtra("extra_tour_buy_command", false);
				if (buyTour) {
					Log.d(TAG,
							"Purchase tour button clicked on either Tour or Floor Map Screen, start purchase flow");
					onBuyTourButtonClicked();
				} else {
					Log.d(TAG, "Do not buy tour");
				}
			}
			break;

		case SELECT_LANGUAGE_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				String selectedLanguage = data
						.getStringExtra("selectedlanguageextra");
				if (selectedLanguage != null)
					mSelectLanguage.setText(selectedLanguage);
			} break;
		}
	}

	/**
	 * The flag chooses which launchPopup overload is called and with which request code. No case
	 * in onActivityResult handles either code.
	 */
	private void goToDownloadTours(boolean a_AutoDownloadFlag) {
		if (AppConfig.DEBUG)
			FileLog.d(AppConfig.TAG_APP, "HomeViewgoToDownloadTours AutoDownload :"
					+ a_AutoDownloadFlag);
		if (a_AutoDownloadFlag) {
			sendEventTracking("Download Now", "Auto Download");
			DownloadToursPopupActivity.launchPopup(this,
					102, a_AutoDownloadFlag);
		} else
			DownloadToursPopupActivity.launchPopup(this,
					1001);
	}

	/**
	 * Launches the demo tour once the splash timeout is over, retrying until then
	 */
	protected void startContextActivity() {
		if (!mNextActivityLaunched) {
			boolean timeout = ((SmartMansionApplication) getApplication()).isSplashTimeout();
			if (AppConfig.LOCAL_DEBUG)
				FileLog.d(TAG, "HomeViewstartContextActivity is timeout " + timeout);
			if (!timeout) {
				if (AppConfig.LOCAL_DEBUG)
					FileLog.d(TAG, "HomeViewstartContextActivity splash timeout not over");
				Thread t = new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (Exception e) {
						}
					}
				};
				t.start();
				mHandler.post(mStartActivity);
			} else {
				showProgress(false);
				mNextActivityLaunched = true;
				goToDemoTour(AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED);
			}

		}
	}

	/**
	 * Shows progress and starts the polling loop in startContextActivity.
	 */
	private void showProgressDialog() {
		if (AppConfig.DEBUG)
			FileLog.d(TAG, TAG + "showProgressDialog");
		showProgress(true);
		mHandler.post(mStartActivity);
	}

	// Update UI
	private void updateUi() {
		if (AppConfig.DEBUG)
			FileLog.d(TAG, " update UI");

		if (recyclerView != null && recyclerView.getAdapter() != null)
			recyclerView.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Start popup for selecting language
	 */
	private void startSelectLanguageActivity() {
		sendClickEventTracking(TAG, "Select Language");
		SelectLanguagePopupActivity.launchPopup(this, SELECT_LANGUAGE_REQUEST_CODE);
	}

	/**
	 * Hides the soft keyboard for the given view's window; a null view is ignored.
	 */
	public void hideSoftKeyboard(View view) {
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Coupon version of the unlock sequence. It stores a_Valid, but it always marks the card
	 * available, deletes content 0 and calls goToTour, which then shows the download popup.
	 */
	protected void handleRedeemTour(boolean a_Valid) {

		// update Ui flag
		setTourRedeemInfo(a_Valid);

		Log.d(TAG, "Purchase is coupon reedem upgrade to tour. Congratulating user.");
		// update recycler view
		if (recyclerView != null && recyclerView.getAdapter() != null) {
			TTour[] tours = ((ContentAdapter) recyclerView.getAdapter()).getData();
			if (tours != null && tours.length >= 0) {
				tours[0].setTourAvailability(true);
			}
		}

		// update UI
		updateUi();

		// remove existing tour content
		deleteContent(0);

		goToTour(AppConfig.TOUR_AUTOPLAY_AUDIO_ENABLED);
	}

	/**
	 * Update screen with tour redeem information
	 */
	protected void setTourRedeemInfo(boolean a_Valid) {
		if (mSharedPreferencesManager != null) {
			mSharedPreferencesManager.putBoolean("valid_password_already_entered", a_Valid);
			mSharedPreferencesManager.commit();
		}
	}

	protected boolean getTourRedeemInfo() {

		boolean info = false;
		if (mSharedPreferencesManager != null) {
			info = mSharedPreferencesManager.getBoolean("valid_password_already_entered", false);
		}

		return info;
	}

	@Override
	public boolean saveResponse(JSONObject a_Response) {
		return false;
	}

	/**
	 * Same progress dialog as showProgress(boolean) but with a custom message; the redeem task
	 * callbacks use it.
	 */
	private void showProgress(boolean show, int resId) {
		String message = getResources().getString(resId);
		mDialogFactory.showProgressDialog(message, show, this, this);
	}

	@Override
	public void onPreExecute() {
		showProgress(true, R.string.message_redeem_password_in_progress);
	}

	@Override
	public void onPostExecute() {
	}

	/**
	 * Builds the request URL as the url_reedem_password resource followed by the encoded password;
	 * a password of "a b" is appended as "a%20b". Any exception while creating or running the task
	 * is only logged.
	 */
	public void redeemPassword(String passwordEntered) {
		FileLog.d(TAG, "redeemPassword");
		try {
			AsyncRequestTask redeemPasswordTask = new AsyncRequestTask(getApplicationContext(), TAG,
					getResources().getString(R.string.url_reedem_password)
							+ Uri.encode(passwordEntered), 0, null, this);

			redeemPasswordTask.execute((Void) null);
		} catch (Exception exception) {
			FileLog.d(TAG,
					"Exception while encryption "
							+ exception.getLocalizedMessage());
		}
	}

	/**
	 * Process the response sent from server for redeeming the password.
	 * 
	 * @param a_Response
	 * @return true , if the password was accepted
	 */
	@Override
	public boolean processResponse(String a_Response) {
		boolean valid = true;
		showProgress(false, R.string.message_redeem_password_in_progress);
		try {
			JSONObject jsonObject = new JSONObject(a_Response);
			if (isSuccessResponse(jsonObject)) {
				showToastMessage(R.string.message_redeem_password_success);
				if (mCouponEntryDialog != null)
					mCouponEntryDialog.dismiss();
				// notify UI
				handleRedeemTour(true);
			} else {
				// show error message
				if (mWrongPasswordText != null) {
					mWrongPasswordText.setText(R.string.wrong_password_message);
					mWrongPasswordText.setVisibility(View.VISIBLE);
				}
				showToastMessage(R.string.message_redeem_password_failure);
				valid = false;
			}
		} catch (JSONException exception) {
			FileLog.d(TAG, "Exception while parsing response , otp validation failed show error" + exception.getLocalizedMessage());
			valid = false;
		}
		return valid;
	}

	@Override
	public void onFailure(VolleyError a_Error) {
		// show error to the user
		showProgress(false, R.string.message_redeem_password_failed);
		if (mWrongPasswordText != null) {
			mWrongPasswordText.setVisibility(View.VISIBLE);
			mWrongPasswordText.setText(R.string.message_redeem_password_failed);
		}
	}

	private void showToastMessage(int a_MessageRes) {
		Toast.makeText(this, getResources().getString(a_MessageRes), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskCancelled() {
		showProgress(false, R.string.message_redeem_password_failure);
	}

	/**
	 * Verifies whether the redeem response is success
	 * 
	 * @param a_ResponseJson
	 *            , instance of JSONObject received from server.
	 * @return true , if success
	 * @throws JSONException
	 */
	private boolean isSuccessResponse(JSONObject a_ResponseJson)
			throws JSONException {
		// getString throws JSONException when "success" is missing, and processResponse treats
		// that as failure. Android's getString also turns a JSON boolean into text, so both
		// {"success":true} and {"success":"TRUE"} return true.
		String success = a_ResponseJson.getString("success");
		return !TextUtils.isEmpty(success) && "true".equalsIgnoreCase(success);
	}

	@Override
	public void onProgress(String currentFile, String totalFile) {
	}
}
