/*
 * Robolectric tests that build each popup screen from an intent, press its buttons and read the
 * result code and result intent back through the activity shadow. The helper open starts every
 * screen, and popupExtras builds the generic popup's input. The checks cover the two-button and
 * one-button forms of the generic popup, the language picker, the info and transcript popups, the
 * rating popup and the image screen. The last test calls the application's share and email intent
 * builders directly, without any screen.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmensions.android.chichenitza.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

  /**
   * Sets the component on the given intent, so the caller's intent object is changed. setup() then
   * runs the activity through create, start and resume, so the views exist before the caller looks
   * them up.
   */
  private static <T extends Activity> T open(Class<T> a_Class, Intent a_Intent) {
    return Robolectric.buildActivity(a_Class, a_Intent.setClass(TestSupport.app(), a_Class)).setup().get();
  }

  /**
   * The title and text stay fixed, and the caller picks the two button labels. Passing 0 as
   * a_Negative gives the one-button form checked below. The text and int params are there so that
   * the tests can see them echoed back in the result intent.
   */
  private static Intent popupExtras(int a_Negative, int a_Positive) {
    return new Intent().putExtra(PopupActivity.INTENT_TITLE, R.string.popup_download_tour_tittle_text)
        .putExtra(PopupActivity.INTENT_TEXT, R.string.popup_download_tour_message_text)
        .putExtra(PopupActivity.INTENT_BUTTON_NEGATIVE, a_Negative).putExtra(PopupActivity.INTENT_BUTTON_POSITIVE, a_Positive)
        .putExtra(PopupActivity.INTENT_EXTRA_PARAMS_TEXT, "ChichenItza").putExtra(PopupActivity.INTENT_EXTRA_PARAMS_INT, 7);
  }

  @Test
  public void popupShowsItsTextsAndReturnsEachButtonsResult() {
    PopupActivity l_Two = open(PopupActivity.class, popupExtras(R.string.popup_cancel, R.string.popup_button_ok));
    assertEquals("Download the tour", ((TextView) l_Two.findViewById(R.id.popup_title)).getText().toString());
    assertEquals("The tour content is not on this device yet.", ((TextView) l_Two.findViewById(R.id.popup_config_text)).getText().toString());
    assertEquals("OK", ((TextView) l_Two.findViewById(R.id.switch_off)).getText().toString());
    // The positive button must set RESULT_OK and copy both params into the result intent. The
    // default of -1 in getIntExtra means a missing extra fails the check, since the expected value
    // is 7.
    l_Two.findViewById(R.id.switch_on).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(l_Two).getResultCode());
    assertEquals("ChichenItza", shadowOf(l_Two).getResultIntent().getStringExtra(PopupActivity.INTENT_EXTRA_PARAMS_TEXT));
    assertEquals(7, shadowOf(l_Two).getResultIntent().getIntExtra(PopupActivity.INTENT_EXTRA_PARAMS_INT, -1));

    // A fresh activity is needed because the first one has already set its result.
    PopupActivity l_Other = open(PopupActivity.class, popupExtras(R.string.popup_cancel, R.string.popup_button_ok));
    l_Other.findViewById(R.id.switch_off).performClick();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(l_Other).getResultCode());

    // With a negative label of 0, the two-button bar is hidden and popup_button carries the
    // positive action.
    PopupActivity l_One = open(PopupActivity.class, popupExtras(0, R.string.popup_button_ok));
    assertFalse(l_One.findViewById(R.id.two_button_bar).isShown());
    l_One.findViewById(R.id.popup_button).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(l_One).getResultCode());
  }

  @Test
  public void languagePickerReturnsTheChosenLanguageAndCancelNone() {
    SelectLanguagePopupActivity l_Picker = open(SelectLanguagePopupActivity.class, new Intent());
    ListView l_List = (ListView) l_Picker.findViewById(R.id.language_list);
    // The list rows are only laid out after the main looper runs, so getChildAt would return null
    // without this idle.
    shadowOf(Looper.getMainLooper()).idle();
    // Position 1 must map to "Español", which comes back under the picker's selected-language
    // extra.
    l_List.performItemClick(l_List.getChildAt(1), 1, 1);
    assertEquals(Activity.RESULT_OK, shadowOf(l_Picker).getResultCode());
    assertEquals("Español", shadowOf(l_Picker).getResultIntent().getStringExtra(SelectLanguagePopupActivity.INTENT_EXTRA_SELCTED_LANGUAGE));

    SelectLanguagePopupActivity l_Cancelled = open(SelectLanguagePopupActivity.class, new Intent());
    l_Cancelled.findViewById(R.id.select_language_cancel).performClick();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(l_Cancelled).getResultCode());
    // Cancel sets RESULT_CANCELED and attaches no intent, so the result intent is null.
    assertNull(shadowOf(l_Cancelled).getResultIntent());
  }

  @Test
  public void infoShowsTheVersionAndTranscriptAppendsTheCopyright() {
    InfoPopupActivity l_Info = open(InfoPopupActivity.class, new Intent());
    // The expected text has two spaces between "Version" and the number, and the check compares
    // the exact string.
    assertEquals("Version  1.0", ((TextView) l_Info.findViewById(R.id.version_textview)).getText().toString());

    TranscriptPopupActivity l_Transcript = open(TranscriptPopupActivity.class,
        new Intent().putExtra(TranscriptPopupActivity.INTENT_EXTRA_TRANSCRIPT_PATH, "<p>El Castillo</p>"));
    WebView l_Text = (WebView) l_Transcript.findViewById(R.id.trancript_text);
    assertEquals("<p>El Castillo</p>" + l_Transcript.getString(R.string.copyright_text),
        shadowOf(l_Text).getLastLoadDataWithBaseURL().data);
    l_Transcript.findViewById(R.id.transcript_cancel).performClick();
    assertTrue(l_Transcript.isFinishing());

    // Opened for a result, the popup stays in the caller's task, where the result can come back.
    TranscriptPopupActivity.launchPopup(l_Info, 5, "<p>El Castillo</p>");
    // launchPopup must start the popup for a result and pass on the request code it was given, 5
    // in this case.
    ShadowActivity.IntentForResult l_Popup = shadowOf(l_Info).getNextStartedActivityForResult();
    assertEquals(5, l_Popup.requestCode);
    assertEquals(0, l_Popup.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  @Test
  public void ratingPopupReturnsItsThreeAnswers() {
    RatingPopupActivity l_Yes = open(RatingPopupActivity.class, new Intent());
    l_Yes.findViewById(R.id.button_positive).performClick();
    // Each rating button is checked on its own activity. Positive returns "Rate now", feedback
    // returns "Send feedback", and negative returns only RESULT_CANCELED.
    assertEquals("Rate now", shadowOf(l_Yes).getResultIntent().getStringExtra(RatingPopupActivity.INTENT_EXTRA_PARAMS_TEXT));

    RatingPopupActivity l_Feedback = open(RatingPopupActivity.class, new Intent());
    l_Feedback.findViewById(R.id.button_feedback).performClick();
    assertEquals("Send feedback", shadowOf(l_Feedback).getResultIntent().getStringExtra(RatingPopupActivity.INTENT_EXTRA_PARAMS_TEXT));

    RatingPopupActivity l_No = open(RatingPopupActivity.class, new Intent());
    l_No.findViewById(R.id.button_negative).performClick();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(l_No).getResultCode());
  }

  @Test
  public void imageScreenShowsTheGivenDrawable() {
    ImageActivity l_Image = open(ImageActivity.class, new Intent().putExtra(ImageActivity.INTENT_EXTRA_IMAGE_FILE, R.drawable.splash_screen));
    // getCreatedFromResId ties the image view's background to the drawable id given in the extra.
    assertEquals(R.drawable.splash_screen, shadowOf(l_Image.findViewById(R.id.image).getBackground()).getCreatedFromResId());
  }

  @Test
  public void sharingAndEmailHelpers() {
    SmartMansionApplication l_App = TestSupport.app();
    // The result is an ACTION_SEND_MULTIPLE intent, and each stream Uri must name an existing file
    // under the app's content storage path.
    Intent l_Share = l_App.shareFiles(new int[] { R.drawable.tour_one_exterior, R.drawable.tour_one_interior }, "Share", "Look");
    ArrayList<Uri> l_Images = l_Share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(Intent.ACTION_SEND_MULTIPLE, l_Share.getAction());
    for (Uri l_Image : l_Images) {
      assertTrue(l_Image.getPath().startsWith(l_App.getContentStoragePath()));
      assertTrue(new File(l_Image.getPath()).isFile());
    }

    // If the source file does not exist, shareFile returns null instead of an intent.
    assertNull(l_App.shareFile(l_App.getContentStoragePath() + "/missing.png", "Share", "Look"));

    // The arguments are taken as address, body and subject, in that order, as the assertions below
    // show.
    Intent l_Email = l_App.sendEmail("feedback@tours.example", "Great tour", "Feedback");
    assertEquals(Intent.ACTION_SENDTO, l_Email.getAction());
    assertEquals(Uri.parse("mailto:feedback@tours.example"), l_Email.getData());
    assertEquals("Feedback", l_Email.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Great tour", l_Email.getStringExtra(Intent.EXTRA_TEXT));
  }
}
