/*
 * Robolectric tests of TourActivity on the demo tour of mansion 1. Each test first runs the
 * startup content load and registers 1500 ms audio for every room and substop. It then opens the
 * activity with the extras the home screen sends and drives it through clicks, activity results
 * and time advanced on the paused main looper. The assertions check the room shown, the state of
 * each room's MusicService, the intents the activity starts, and the dialogs and preferences of
 * the purchase and rating flows. Room names, counts and the locked position depend on the content
 * loaded at startup.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.data.TMansionRoom;
import com.belritix.smartmansions.musicplayer.MusicPlayerListener;
import com.belritix.smartmansions.musicplayer.MusicService;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class TourTest {

  /**
   * Filled in setUp and indexed by tour position, so index 0 is the room the tour opens on.
   */
  private List<TMansionRoom> mRooms;

  @Before
  public void setUp() {
    // Has to come before registerAudio and getMansion, because both read the content this loads.
    TestSupport.startContent();
    TestSupport.registerAudio(1);
    mRooms = TestSupport.app().getMansion(1).getRoomList();
  }

  /** The demo tour, as Home opens it. */
  private ActivityController<TourActivity> openDemo(boolean a_Autoplay) {
    // Mansion 1 with TourType 1 is the demo tour. autoplay_audio decides whether the first room
    // starts playing when the tour opens.
    Intent l_Intent = new Intent(TestSupport.app(), TourActivity.class)
        .putExtra("SelectedMansion", 1).putExtra("TourType", 1).putExtra("autoplay_audio", a_Autoplay);
    // setup() takes the activity through create, start, post-create, resume and visible, so its
    // views accept clicks once this returns.
    return Robolectric.buildActivity(TourActivity.class, l_Intent).setup();
  }

  private static String text(Activity a_Activity, int a_Id) {
    return ((TextView) a_Activity.findViewById(a_Id)).getText().toString();
  }

  private static int backgroundArt(Activity a_Activity, int a_Id) {
    // Compares the resource id the drawable was created from, so it works only for backgrounds set
    // from a resource.
    return shadowOf(a_Activity.findViewById(a_Id).getBackground()).getCreatedFromResId();
  }

  private MusicService roomPlayer(int a_Position) {
    // The player is looked up by the room's number, not its tour position. It is null when the
    // room has no service, as after the tour closes or for a room that did not play.
    return TestSupport.app().getAudioManager().getService(mRooms.get(a_Position).getRoomNumber());
  }

  private static void idle(long a_Milliseconds) {
    // Moves the paused looper's clock forward and runs the tasks that fall due within that time.
    // idle(0) runs only the tasks due now.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(a_Milliseconds));
  }

  @Test
  public void tourShowsTheRoomsInOrderAndBackAndMainPageLeave() {
    TourActivity l_Tour = openDemo(false).get();
    assertEquals("El Castillo", text(l_Tour, R.id.tour_room_details));
    assertNotNull(((ImageView) l_Tour.findViewById(R.id.tour_image_view)).getDrawable());

    // Next and then previous returns to position 0, showing that the buttons step one room at a
    // time.
    l_Tour.findViewById(R.id.tour_room_next_button).performClick();
    assertEquals("Temple of the Warriors", text(l_Tour, R.id.tour_room_details));
    l_Tour.findViewById(R.id.tour_room_previous_button).performClick();
    assertEquals("El Castillo", text(l_Tour, R.id.tour_room_details));

    // The back button and, further down, menu entry 0 each finish the tour.
    l_Tour.findViewById(R.id.tour_navigation_back_button).performClick();
    assertTrue(l_Tour.isFinishing());

    TourActivity l_Other = openDemo(false).get();
    TestSupport.clickMenuEntry(l_Other, 0);
    assertTrue(l_Other.isFinishing());
  }

  @Test
  public void playButtonPlaysAndPausesTheRoomAudioWithItsProgress() {
    TourActivity l_Tour = openDemo(false).get();
    l_Tour.findViewById(R.id.play_audio_button).performClick();
    // The 600 ms cover the 0 ms preparation and let playback advance, so progress is above 0 out
    // of the 1500 ms duration.
    idle(600);
    assertEquals(MusicPlayerListener.State.Playing, roomPlayer(0).getState());
    assertEquals(R.drawable.icon_pause, backgroundArt(l_Tour, R.id.play_audio_button));
    SeekBar l_Progress = (SeekBar) l_Tour.findViewById(R.id.progress_bar);
    assertEquals(1500, l_Progress.getMax());
    assertTrue(l_Progress.getProgress() > 0);

    l_Tour.findViewById(R.id.play_audio_button).performClick();
    // Checked without idling, so the second click must pause the player synchronously.
    assertEquals(MusicPlayerListener.State.Paused, roomPlayer(0).getState());
    assertEquals(R.drawable.icon_play, backgroundArt(l_Tour, R.id.play_audio_button));
  }

  @Test
  public void autoplayThenPlayNextThenLeavingStopsTheAudio() {
    ActivityController<TourActivity> l_Controller = openDemo(true);
    idle(100);
    assertEquals(MusicPlayerListener.State.Playing, roomPlayer(0).getState());

    // This button moves to the next room and plays it. The asserts that follow show that the first
    // room's player is stopped rather than paused.
    l_Controller.get().findViewById(R.id.tour_next_room_audio).performClick();
    idle(100);
    assertEquals("Temple of the Warriors", text(l_Controller.get(), R.id.tour_room_details));
    assertEquals(MusicPlayerListener.State.Stopped, roomPlayer(0).getState());
    // Kept as a reference so its state can still be read after teardown removes the service from
    // the manager.
    MusicService l_Second = roomPlayer(1);
    assertEquals(MusicPlayerListener.State.Playing, l_Second.getState());

    // Teardown stops the second room's player and drops its service, so the lookup by room number
    // then gives null.
    l_Controller.pause().stop().destroy();
    assertEquals(MusicPlayerListener.State.Stopped, l_Second.getState());
    assertNull(roomPlayer(1));
  }

  @Test
  public void moreMenuOpensTheTranscriptAndEnlargeShowsTheImage() {
    TourActivity l_Tour = openDemo(false).get();
    l_Tour.findViewById(R.id.more_menu_button).performClick();
    PopupMenu l_Menu = ShadowPopupMenu.getLatestPopupMenu();
    // Calls the popup's listener directly with the transcript item instead of clicking a menu that
    // is on screen.
    shadowOf(l_Menu).getOnMenuItemClickListener().onMenuItemClick(l_Menu.getMenu().findItem(AppConfig.ID_TRANSCRIPT));
    Intent l_Transcript = shadowOf(l_Tour).getNextStartedActivity();
    assertEquals(TranscriptPopupActivity.class.getName(), l_Transcript.getComponent().getClassName());
    assertEquals(mRooms.get(0).getTranscript(), l_Transcript.getStringExtra(TranscriptPopupActivity.INTENT_EXTRA_TRANSCRIPT_PATH));

    ImageView l_Expanded = (ImageView) l_Tour.findViewById(R.id.expanded_image);
    l_Tour.findViewById(R.id.enlarge_button).performClick();
    // isShown is true only when the view and all its ancestors are visible, so this checks that
    // the whole overlay appears.
    assertTrue(l_Expanded.isShown());
    assertNotNull(l_Expanded.getDrawable());
    // Clicking the enlarged image hides it again.
    l_Expanded.performClick();
    assertFalse(l_Expanded.isShown());
  }

  @Test
  public void menuShareSharesTheCurrentRoomImage() {
    TourActivity l_Tour = openDemo(false).get();
    // Entry 5 shares the image. It runs under the StrictMode VM defaults the app's target SDK
    // implies, so a share that breaks them shows up here.
    TestSupport.asOnPhone(() -> TestSupport.clickMenuEntry(l_Tour, 5));
    // The activity that starts is a chooser, and the actual share intent is wrapped in its
    // EXTRA_INTENT.
    Intent l_Share = shadowOf(l_Tour).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Uri.fromFile(new File(mRooms.get(0).getImagePath())), l_Share.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void substopsButtonOpensTheRoomsSubstops() {
    TourActivity l_Tour = openDemo(false).get();
    // The label counts the first room's substops, here 2.
    assertEquals("2 Substops", text(l_Tour, R.id.tour_browse_substops_button));
    l_Tour.findViewById(R.id.tour_browse_substops_button).performClick();
    Intent l_Substops = shadowOf(l_Tour).getNextStartedActivity();
    assertEquals(SubstopActivity.class.getName(), l_Substops.getComponent().getClassName());
    assertEquals(1, l_Substops.getIntExtra("SelectedMansion", -1));
    // The room is passed by tour position, 0 for the first room.
    assertEquals(0, l_Substops.getIntExtra("SelectedRoom", -1));

    l_Tour.findViewById(R.id.tour_room_next_button).performClick();
    // On the second room the substops button is not shown.
    assertFalse(l_Tour.findViewById(R.id.tour_browse_substops_button).isShown());
  }

  @Test
  public void floorMapPicksTheRoomOrHandsBackTheBuyCommand() {
    TourActivity l_Tour = openDemo(false).get();
    l_Tour.findViewById(R.id.tour_navigation_floormap_button).performClick();
    // The map is started for a result, so the shadow records it with its request code for
    // receiveResult below.
    ShadowActivity.IntentForResult l_Map = shadowOf(l_Tour).getNextStartedActivityForResult();
    assertEquals(FloorMapActivity.class.getName(), l_Map.intent.getComponent().getClassName());
    assertEquals(1, l_Map.intent.getIntExtra("SelectedMansion", -1));
    assertEquals(0, l_Map.intent.getIntExtra("SelectedRoom", -1));
    // The floor is passed as the string "1" along with its name, not as an int.
    assertEquals("1", l_Map.intent.getStringExtra("SelectedFloor"));
    assertEquals("GreatPlaza", l_Map.intent.getStringExtra("SelectedFloorName"));
    assertEquals(1, l_Map.intent.getIntExtra("TourType", -1));

    // receiveResult hands this result to onActivityResult under the recorded request code.
    // Position 2 jumps straight to the third room.
    shadowOf(l_Tour).receiveResult(l_Map.intent, Activity.RESULT_OK, new Intent().putExtra("extra_room_position", 2));
    assertEquals("El Caracol", text(l_Tour, R.id.tour_room_details));

    // A buy command finishes the tour and passes the same flag on in the tour's own result.
    shadowOf(l_Tour).receiveResult(l_Map.intent, Activity.RESULT_OK, new Intent().putExtra("extra_tour_buy_command", true));
    assertTrue(l_Tour.isFinishing());
    assertTrue(shadowOf(l_Tour).getResultIntent().getBooleanExtra("extra_tour_buy_command", false));
  }

  @Test
  public void unavailableDemoRoomOffersThePurchaseInsteadOfPlaying() {
    TourActivity l_Tour = openDemo(false).get();
    // Three clicks reach position 3, a room the demo does not unlock.
    for (int i = 0; i < 3; i++) {
      l_Tour.findViewById(R.id.tour_room_next_button).performClick();
    }
    assertEquals("Great Ball Court", text(l_Tour, R.id.tour_room_details));
    l_Tour.findViewById(R.id.play_audio_button).performClick();
    // The locked room gets no player at all.
    assertNull(roomPlayer(3));

    AlertDialog l_Prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(l_Tour.getString(R.string.buy_tour_message), shadowOf(l_Prompt).getMessage().toString());
    // The neutral button is the purchase choice. It makes the tour return RESULT_OK with the buy
    // flag.
    l_Prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    // Runs the tasks the button click posted before the finish is checked.
    idle(0);
    assertTrue(l_Tour.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(l_Tour).getResultCode());
    assertTrue(shadowOf(l_Tour).getResultIntent().getBooleanExtra("extra_tour_buy_command", false));
  }

  // Instrumented so that AppRating's clock follows the test's.
  @Config(instrumentedPackages = "com.belritix.smartmansions.rating")
  @Test
  public void ratingIsOfferedOncePerLaunchAndRateOpensTheStore() {
    TourActivity l_Tour = openDemo(false).get();
    // Five minutes on the paused looper clock, which the instrumented rating code reads too. Then
    // two room changes and idle(0) bring up the rating dialog.
    idle(Duration.ofMinutes(5).toMillis());
    l_Tour.findViewById(R.id.tour_room_next_button).performClick();
    l_Tour.findViewById(R.id.tour_room_next_button).performClick();
    idle(0);
    AlertDialog l_Rating = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(l_Rating.isShowing());
    assertEquals("Enjoying Chichen Itza? Please take a moment to rate it.",
        ((TextView) l_Rating.findViewById(R.id.in_app_rating_content)).getText().toString());

    l_Rating.findViewById(R.id.rate_play_store).performClick();
    assertEquals(Uri.parse("market://details?id=" + l_Tour.getPackageName()), shadowOf(l_Tour).getNextStartedActivity().getData());
    // Choosing the store rating stores isRatingCompleted in the app's preferences file.
    assertTrue(new SharedPreferencesManager(l_Tour, "smartmantionsprefsfile").getBoolean("isRatingCompleted", false));

    // Clears the recorded dialogs, so a null result below proves that the second opening showed
    // none.
    ShadowAlertDialog.reset();
    TourActivity l_Again = openDemo(false).get();
    idle(Duration.ofMinutes(5).toMillis());
    l_Again.findViewById(R.id.tour_room_next_button).performClick();
    l_Again.findViewById(R.id.tour_room_next_button).performClick();
    // With the same time and clicks, no dialog appears once the rating is marked as done.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void ratingFeedbackDontShowAgainAndLater() {
    TourActivity l_Tour = openDemo(false).get();
    SharedPreferencesManager l_Preferences = new SharedPreferencesManager(l_Tour, "smartmantionsprefsfile");
    // Builds the dialog directly instead of waiting for the trigger. The activity serves both as
    // the context and as the second argument.
    AlertDialog l_Rating = RatingDialogs.createRatingDialog(l_Tour, l_Tour);
    l_Rating.show();
    idle(0);
    // "Later" closes the dialog and leaves isRatingCompleted false, so the dialog can be offered
    // again.
    l_Rating.findViewById(R.id.show_later).performClick();
    assertFalse(l_Rating.isShowing());
    assertFalse(l_Preferences.getBoolean("isRatingCompleted", false));

    l_Rating = RatingDialogs.createRatingDialog(l_Tour, l_Tour);
    l_Rating.show();
    idle(0);
    ((CheckBox) l_Rating.findViewById(R.id.cbxDontShow)).setChecked(true);
    // Checking the box writes the flag at once, before any button is pressed.
    assertTrue(l_Preferences.getBoolean("isRatingCompleted", false));
    l_Rating.findViewById(R.id.feedback).performClick();
    // Feedback starts a chooser whose wrapped intent addresses the mail to the feedback address.
    Intent l_Email = shadowOf(l_Tour).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Uri.parse("mailto:feedback@tours.example"), l_Email.getData());
  }
}
