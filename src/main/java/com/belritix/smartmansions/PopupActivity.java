/*
 * Shows a dialog-style screen whose title, optional body text and button labels arrive as string
 * resource ids in Intent extras, and turns the button pressed into an activity result. The
 * launchPopup overloads all write the same five core extras and differ in whether they add format
 * or echo parameters and whether a result can come back. onCreate reads the extras once and shows
 * only elements whose id is nonzero. onClick maps the clicked view id to RESULT_OK or
 * RESULT_CANCELED, and the switch_on button also returns the string and int extras given at
 * launch.
 */
package com.belritix.smartmansions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmensions.android.chichenitza.R;

/**
 * Dialog-style screen showing a title, an optional text and one or two buttons.
 */
public class PopupActivity extends Activity implements View.OnClickListener {

  public final static int REQUEST_CODE_MESSAGE = 1001;
  /**
   * Extra keys shared by the launchers and onCreate; the two EXTRA_PARAMS keys also key the result
   * Intent built in onClick.
   */
  public final static String INTENT_TITLE = "popuptitle";
  public final static String INTENT_TEXT = "popuptext";
  public final static String INTENT_BUTTON_POSITIVE = "button_positive";
  public final static String INTENT_BUTTON_NEGATIVE = "button_negative";
  public final static String INTENT_IS_TEXT = "showpopuptext";
  public final static String INTENT_IS_FORMATTED_TEXT = "showformattedtext";
  public final static String INTENT_EXTRA_PARAMS_TEXT = "extratextparams";
  public final static String INTENT_EXTRA_PARAMS_INT = "extraintparams";
  /**
   * A requestId equal to this makes the Activity launchers call startActivity, so the caller gets
   * no onActivityResult.
   */
  private final static int REQUEST_CODE_NONE = 0;
  private static final String TAG = "PopupActivity - ";
  /**
   * Resource ids read from the extras; 0, which is also what getInt returns for an absent key,
   * means the element is not set up.
   */
  private int mTitleId;
  private TextView mTitle;
  private TextView mText;
  private int mTextId;
  private int mPositiveButtonId;
  private int mNegativeButtonId;
  private View mButtonView;
  private Button mPositiveButton;
  private Button mNegativeButton;
  private Context mContext;
  /**
   * Used as the format argument for the title and returned unchanged when switch_on is clicked.
   */
  private String mExtraStringData;
  private int mExtraIntData;

  /**
   * With requestId 1001, say, the pressed button arrives in the caller's onActivityResult with
   * request code 1001; with 0 nothing comes back.
   */
  public static void launchPopup(Activity activity, int titleId, boolean isTextId, int textId,
                                 int negativeId, int positiveId, int requestId) {
    if (AppConfig.DEBUG)
      FileLog.d(TAG, "PopupActivity - launchPopup");
    Intent intent = new Intent(activity, PopupActivity.class);
    intent.putExtra(INTENT_TITLE, titleId);
    intent.putExtra(INTENT_IS_TEXT, isTextId);
    intent.putExtra(INTENT_TEXT, textId);
    intent.putExtra(INTENT_BUTTON_POSITIVE, positiveId);
    intent.putExtra(INTENT_BUTTON_NEGATIVE, negativeId);
    if (requestId != REQUEST_CODE_NONE) {
      activity.startActivityForResult(intent, requestId);
    } else {
      activity.startActivity(intent);
    }
  }

  /**
   * No request code here, and FLAG_ACTIVITY_NEW_TASK is needed because starting an activity from a
   * non-Activity Context, such as the application context, requires it.
   */
  public static void launchPopup(Context context, int titleId, boolean isTextId, int textId,
                                 int negativeId, int positiveId) {
    if (AppConfig.DEBUG)
      FileLog.d(TAG, "PopupActivity - launchPopup");
    Intent intent = new Intent(context, PopupActivity.class);
    intent.putExtra(INTENT_TITLE, titleId);
    intent.putExtra(INTENT_IS_TEXT, isTextId);
    intent.putExtra(INTENT_TEXT, textId);
    intent.putExtra(INTENT_BUTTON_POSITIVE, positiveId);
    intent.putExtra(INTENT_BUTTON_NEGATIVE, negativeId);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * params is substituted into the title when isFormattedText is true, e.g. a title resource
   * "Delete %s?" with params "Kitchen" shows "Delete Kitchen?".
   */
  public static void launchPopup(Context context, int titleId, boolean isTextId, int textId,
                                 int negativeId, int positiveId, boolean isFormattedText, String params) {
    if (AppConfig.DEBUG)
      FileLog.d(TAG, "PopupActivity - launchPopup");
    Intent intent = new Intent(context, PopupActivity.class);
    intent.putExtra(INTENT_TITLE, titleId);
    intent.putExtra(INTENT_IS_TEXT, isTextId);
    intent.putExtra(INTENT_TEXT, textId);
    intent.putExtra(INTENT_BUTTON_POSITIVE, positiveId);
    intent.putExtra(INTENT_BUTTON_NEGATIVE, negativeId);
    intent.putExtra(INTENT_IS_FORMATTED_TEXT, isFormattedText);
    intent.putExtra(INTENT_EXTRA_PARAMS_TEXT, params);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * params and data are both echoed in the result when the switch_on button is clicked; with
   * requestId 0 that result is never delivered.
   */
  public static void launchPopup(Activity context, int titleId, boolean isTextId, int textId,
                                 int negativeId, int positiveId, boolean isFormattedText, String params,
                                 int requestId, int data) {
    if (AppConfig.DEBUG)
      FileLog.d(TAG, "PopupActivity - launchPopup");
    Intent intent = new Intent(context, PopupActivity.class);
    intent.putExtra(INTENT_TITLE, titleId);
    intent.putExtra(INTENT_IS_TEXT, isTextId);
    intent.putExtra(INTENT_TEXT, textId);
    intent.putExtra(INTENT_BUTTON_POSITIVE, positiveId);
    intent.putExtra(INTENT_BUTTON_NEGATIVE, negativeId);
    intent.putExtra(INTENT_IS_FORMATTED_TEXT, isFormattedText);
    intent.putExtra(INTENT_EXTRA_PARAMS_TEXT, params);
    intent.putExtra(INTENT_EXTRA_PARAMS_INT, data);
    if (requestId != REQUEST_CODE_NONE) {
      context.startActivityForResult(intent, requestId);
    } else {
      context.startActivity(intent);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (AppConfig.DEBUG)
      FileLog.d(TAG, "PopupActivity - onCreate");
    super.onCreate(savedInstanceState);
    mContext = getApplicationContext();
    boolean isFormattedText = false;
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    // Must come before setContentView, since requesting a window feature after content is added
    // throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.popup_activity);
    // Without extras every id stays 0 and the string stays null, so only the bare layout is shown.
    if (extras != null) {
      mTitleId = extras.getInt(INTENT_TITLE);
      mTextId = extras.getInt(INTENT_TEXT);
      mPositiveButtonId = extras.getInt(INTENT_BUTTON_POSITIVE);
      mNegativeButtonId = extras.getInt(INTENT_BUTTON_NEGATIVE);
      isFormattedText = extras.getBoolean(INTENT_IS_FORMATTED_TEXT);
      mExtraStringData = extras.getString(INTENT_EXTRA_PARAMS_TEXT);
      mExtraIntData = extras.getInt(INTENT_EXTRA_PARAMS_INT);

    }
    if (mTitleId != 0) {
      mTitle = (TextView) findViewById(R.id.popup_title);
      SmartMansionApplication.setTypeFace(mTitle, "futura", Typeface.BOLD);
      if (isFormattedText) {
        // If the formatted flag is set without params, the %s placeholder prints as "null".
        String titleText = String.format(getResources().getString(mTitleId), mExtraStringData);
        mTitle.setText(titleText);
      } else {
        mTitle.setText(getResources().getString(mTitleId));
      }
    }
    // Looked up unconditionally but only made visible and filled when a text id was given; the
    // text is never formatted.
    mText = (TextView) findViewById(R.id.popup_config_text);
    if (mTextId != 0) {
      mText.setVisibility(View.VISIBLE);
      SmartMansionApplication.setTypeFace(mText, "futura", Typeface.NORMAL);
      mText.setText(mTextId);
    }
    // Both labels set selects the two-button bar; exactly one set selects the single-button bar;
    // neither set shows no buttons.
    if (mPositiveButtonId != 0 && mNegativeButtonId != 0) {
      mButtonView = findViewById(R.id.two_button_bar);
      mButtonView.setVisibility(View.VISIBLE);
      // The positive label goes on the switch_off view and the negative label on switch_on;
      // onClick keys results on these view ids, not on the labels.
      mPositiveButton = (Button) findViewById(R.id.switch_off);
      mPositiveButton.setText(mPositiveButtonId);
      mPositiveButton.setOnClickListener(this);
      mNegativeButton = (Button) findViewById(R.id.switch_on);
      mNegativeButton.setText(mNegativeButtonId);
      mNegativeButton.setOnClickListener(this);
    } else if (mPositiveButtonId != 0 || mNegativeButtonId != 0) {
      mButtonView = findViewById(R.id.one_button_bar);
      mButtonView.setVisibility(View.VISIBLE);
      mPositiveButton = (Button) findViewById(R.id.popup_button);
      mPositiveButton.setOnClickListener(this);
      // Whichever single id is set labels the one button, so a negative-only popup still gives
      // RESULT_OK when clicked.
      if (mPositiveButtonId != 0) {
        mPositiveButton.setText(mPositiveButtonId);
      } else if (mNegativeButtonId != 0) {
        mPositiveButton.setText(mNegativeButtonId);
      }

    }
  }

  @Override
  public void onClick(View view) {
    if (AppConfig.DEBUG)
      FileLog.d(TAG, "PopupActivity - onClick");
    switch (view.getId()) {
      // The single button always returns RESULT_OK without data, whichever label it shows.
      case R.id.popup_button:
        setResult(RESULT_OK);
        finish();
        break;
      case R.id.switch_off:
        setResult(RESULT_CANCELED);
        finish();
        break;
      // If the launch carried no params, the result holds a null string and int 0.
      case R.id.switch_on:
        Intent data = new Intent();
        data.putExtra(INTENT_EXTRA_PARAMS_TEXT, mExtraStringData);
        data.putExtra(INTENT_EXTRA_PARAMS_INT, mExtraIntData);
        setResult(RESULT_OK, data);
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only forwards to super and logs; this class starts no activity of its own.
    super.onActivityResult(requestCode, resultCode, data);
    if (AppConfig.DEBUG)
      FileLog.d(TAG, "PopupActivity - -On Activity result called");

  }
}
