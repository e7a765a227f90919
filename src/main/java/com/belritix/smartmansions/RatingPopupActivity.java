/*
 * Shows a fixed rating prompt with positive, negative and feedback buttons, then finishes with a
 * result naming the choice. onCreate inflates the layout, applies the font to the title, text and
 * buttons, and registers this activity as the listener for all three buttons. onClick turns the
 * pressed button into the result: negative gives RESULT_CANCELED with no data, while feedback and
 * positive give RESULT_OK with different string-resource text under INTENT_EXTRA_PARAMS_TEXT.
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
 * Dialog-style screen asking the user to rate the app or send feedback.
 */
public class RatingPopupActivity extends Activity implements View.OnClickListener {
  /**
   * Same key string as in PopupActivity, so a caller can read either popup's result with either
   * constant.
   */
  public final static String INTENT_EXTRA_PARAMS_TEXT = "extratextparams";
  private static final String TAG = "RatingPopupActivity - ";
  private TextView mTitle;
  private TextView mText;
  private Button mPositiveButton;
  private Button mNegativeButton;
  private Context mContext;
  private Button mFeedbackButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (AppConfig.DEBUG)
      FileLog.d(TAG, "RatingPopupActivity - onCreate");
    super.onCreate(savedInstanceState);
    mContext = getApplicationContext();
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.rating_popup_activity);
    mTitle = (TextView) findViewById(R.id.popup_title);
    SmartMansionApplication.setTypeFace(mTitle, "futura", Typeface.BOLD);
    mText = (TextView) findViewById(R.id.popup_config_text);
    // Unlike PopupActivity, the body text is always shown and its content comes from the layout,
    // not from extras.
    mText.setVisibility(View.VISIBLE);
    SmartMansionApplication.setTypeFace(mText, "futura", Typeface.NORMAL);
    mPositiveButton = (Button) findViewById(R.id.button_positive);
    SmartMansionApplication.setTypeFace(mPositiveButton, "futura", Typeface.NORMAL);
    mPositiveButton.setOnClickListener(this);
    mNegativeButton = (Button) findViewById(R.id.button_negative);
    SmartMansionApplication.setTypeFace(mNegativeButton, "futura", Typeface.NORMAL);
    mNegativeButton.setOnClickListener(this);
    mFeedbackButton = (Button) findViewById(R.id.button_feedback);
    SmartMansionApplication.setTypeFace(mFeedbackButton, "futura", Typeface.NORMAL);
    mFeedbackButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    if (AppConfig.DEBUG)
      FileLog.d(TAG, "RatingPopupActivity - onClick");
    // Created for every click but attached only to the RESULT_OK cases.
    Intent data = new Intent();
    switch (view.getId()) {
      case R.id.button_negative:
        setResult(RESULT_CANCELED);
        break;
      case R.id.button_feedback:
        // RESULT_OK alone does not tell feedback from positive; the caller must compare this extra
        // with the ask_rating_feedback and ask_rating_yes strings.
        data.putExtra(INTENT_EXTRA_PARAMS_TEXT, getResources().getString(R.string.ask_rating_feedback));
        setResult(RESULT_OK, data);
        break;
      case R.id.button_positive:
        data.putExtra(INTENT_EXTRA_PARAMS_TEXT, getResources().getString(R.string.ask_rating_yes));
        setResult(RESULT_OK, data);
        break;
    }
    // Runs after every click, so each registered button closes the screen with the result just
    // set.
    finish();
  }
}
