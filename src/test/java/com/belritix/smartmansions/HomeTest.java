/*
 * Robolectric tests of HomeActivity's tour card, covering the demo, purchase, download hand-off,
 * language picker and password redeem. setUp installs content, opens Home and waits until the
 * recycler view shows its first card, which every test reads through card(). Locked and unlocked
 * states are told apart by the resource id the purchase button's background was inflated from:
 * icon_purchase while locked, icon_start once bought. Purchases are faked with
 * TestPurchases.record on the activity's helper. Redeem tests start and stop their own
 * ToursServer.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.belritix.smartmansions.inapppurchase.TestPurchases;
import com.belritix.smartmensions.android.chichenitza.R;

import example.tours.ToursServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

  private HomeActivity mHome;

  @Before
  public void setUp() {
    TestSupport.startContent();
    mHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // The card appears only after the adapter has laid out, so setUp polls for it.
    TestSupport.waitFor(() -> card() != null);
  }

  private View card() {
    return ((RecyclerView) mHome.findViewById(R.id.recycler_view)).getChildAt(0);
  }

  private int purchaseButtonArt() {
    // Robolectric records which drawable resource a Drawable came from, and this returns that id.
    return shadowOf(card().findViewById(R.id.card_purchase).getBackground()).getCreatedFromResId();
  }

  private void assertAlertShown(int a_MessageRes) {
    // The alert may show after an asynchronous step, so its message is polled rather than read
    // once.
    TestSupport.waitFor(() -> mHome.getString(a_MessageRes).equals(
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
  }

  @Test
  public void lockedCardOffersTheDemoWhichOpensTheDemoTour() {
    assertEquals("Chichen Itza", ((TextView) card().findViewById(R.id.card_title)).getText().toString());
    assertEquals(mHome.getString(R.string.tour_introduction), ((TextView) card().findViewById(R.id.card_text)).getText().toString());
    assertEquals(R.drawable.icon_purchase, purchaseButtonArt());

    // The demo button opens TourActivity for a result, with the extras checked below.
    card().findViewById(R.id.card_demo).performClick();
    ShadowActivity.IntentForResult l_Tour = shadowOf(mHome).getNextStartedActivityForResult();
    assertEquals(TourActivity.class.getName(), l_Tour.intent.getComponent().getClassName());
    assertEquals(1, l_Tour.intent.getIntExtra("TourType", -1));
    assertEquals(1, l_Tour.intent.getIntExtra("SelectedMansion", -1));
  }

  @Test
  public void unpaidPurchaseShowsTheErrorAndStaysLocked() {
    // No purchase is recorded, so the purchase flow fails with the buy error and the card stays
    // locked.
    card().findViewById(R.id.card_purchase).performClick();
    assertAlertShown(R.string.error_buy_tour);
    assertEquals(R.drawable.icon_purchase, purchaseButtonArt());
  }

  @Test
  public void recordedPurchaseUnlocksTheTourAndOpensItsDownload() {
    // A tour folder left from before must be removed when the purchase unlocks the tour.
    File l_StaleTour = new File(TestSupport.app().getContentStoragePath() + "/ChichenItza");
    l_StaleTour.mkdirs();
    TestPurchases.record(mHome.mHelper, HomeActivity.SKU_PREMIUM);

    card().findViewById(R.id.card_purchase).performClick();
    // The purchase completes asynchronously; the started download popup marks its end.
    TestSupport.waitFor(() -> shadowOf(mHome).peekNextStartedActivityForResult() != null);
    assertEquals(R.drawable.icon_start, purchaseButtonArt());
    assertEquals(View.GONE, card().findViewById(R.id.card_demo).getVisibility());
    assertFalse(l_StaleTour.exists());
    ShadowActivity.IntentForResult l_Download = shadowOf(mHome).getNextStartedActivityForResult();
    assertEquals(DownloadToursPopupActivity.class.getName(), l_Download.intent.getComponent().getClassName());
    // The popup is opened with auto-download, so the tour starts downloading without another tap.
    assertTrue(l_Download.intent.getBooleanExtra(DownloadToursPopupActivity.INTENT_EXTRA_AUTO_DOWNLOAD, false));
  }

  @Test
  public void buyCommandFromTheDemoStartsThePurchase() {
    card().findViewById(R.id.card_demo).performClick();
    Intent l_Tour = shadowOf(mHome).getNextStartedActivityForResult().intent;
    // Returning from the tour with the buy command starts the purchase flow. With nothing recorded
    // it ends in the same buy error.
    shadowOf(mHome).receiveResult(l_Tour, Activity.RESULT_OK, new Intent().putExtra("extra_tour_buy_command", true));
    assertAlertShown(R.string.error_buy_tour);
  }

  @Test
  public void languagePickerShowsTheChosenLanguageAndCancelKeepsIt() {
    Button l_Language = (Button) mHome.findViewById(R.id.select_language);
    l_Language.performClick();
    Intent l_Picker = shadowOf(mHome).getNextStartedActivityForResult().intent;
    assertEquals(SelectLanguagePopupActivity.class.getName(), l_Picker.getComponent().getClassName());
    // The picked language name becomes the button label, and a cancelled pick leaves it as it was.
    shadowOf(mHome).receiveResult(l_Picker, Activity.RESULT_OK, new Intent().putExtra("selectedlanguageextra", "Español"));
    assertEquals("Español", l_Language.getText().toString());

    l_Language.performClick();
    shadowOf(mHome).receiveResult(shadowOf(mHome).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    assertEquals("Español", l_Language.getText().toString());
  }

  @Test
  public void redeemRefusedShowsTheFailureAndStaysLocked() throws Exception {
    ToursServer l_Server = TestSupport.startServer();
    try {
      // The stub server refuses this password. A progress dialog shows while the request runs, and
      // the refusal closes it and shows the failure toast.
      mHome.redeemPassword("1234");
      Dialog l_Progress = ShadowDialog.getLatestDialog();
      assertTrue(l_Progress.isShowing());
      TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
      assertEquals(mHome.getString(R.string.message_redeem_password_failure), ShadowToast.getTextOfLatestToast());
      assertFalse(l_Progress.isShowing());
      assertEquals(R.drawable.icon_purchase, purchaseButtonArt());
    } finally {
      l_Server.stop();
    }
  }

  @Test
  public void redeemWithNoServerClosesTheProgress() throws Exception {
    ToursServer l_Server = TestSupport.startServer();
    // With the server already stopped, the request fails to connect. The progress dialog must
    // still close, with no toast and the card still locked.
    l_Server.stop();
    mHome.redeemPassword("1234");
    Dialog l_Progress = ShadowDialog.getLatestDialog();
    TestSupport.waitFor(() -> !l_Progress.isShowing());
    assertNull(ShadowToast.getTextOfLatestToast());
    assertEquals(R.drawable.icon_purchase, purchaseButtonArt());
  }

  @Test
  public void redeemsShareOneRequestQueue() throws Exception {
    ToursServer l_Server = TestSupport.startServer();
    try {
      mHome.redeemPassword("1234");
      TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
      // Volley starts NetworkDispatcher threads for each request queue it starts. The count
      // staying the same after a second redeem shows the queue is reused, not created per request.
      long l_Dispatchers = volleyDispatchers();
      mHome.redeemPassword("5678");
      TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
      assertEquals(l_Dispatchers, volleyDispatchers());
    } finally {
      l_Server.stop();
    }
  }

  private static long volleyDispatchers() {
    return Thread.getAllStackTraces().keySet().stream().filter(a_Thread -> a_Thread instanceof NetworkDispatcher).count();
  }
}
