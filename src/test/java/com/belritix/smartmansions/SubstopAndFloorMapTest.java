/*
 * Robolectric tests for the substop list and the floor map of the demo mansion, index 1. Before
 * each test, setUp starts the content and registers audio with TestSupport. openSubstops and
 * openFloorMap build the screens from intent extras, and row idles the main looper before reading
 * a list row. The checks cover single-track audio playback, the transcript menu, the expanded
 * image and back handling, switching between map and room list, returning a picked room to the
 * caller, and the purchase prompt for a room the demo does not include.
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
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.data.TMansionSubstop;
import com.belritix.smartmansions.musicplayer.MusicPlayerListener;
import com.belritix.smartmansions.musicplayer.MusicService;
import com.belritix.smartmensions.android.chichenitza.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class SubstopAndFloorMapTest {

  @Before
  public void setUp() {
    TestSupport.startContent();
    TestSupport.registerAudio(1);
  }

  /**
   * The idle lets the list lay out its rows first. getChildAt returns null for a row that is not
   * laid out.
   */
  private static View row(Activity a_Activity, int a_ListId, int a_Position) {
    shadowOf(Looper.getMainLooper()).idle();
    return ((ListView) a_Activity.findViewById(a_ListId)).getChildAt(a_Position);
  }

  private SubstopActivity openSubstops() {
    // Opens the substops of room 0 in mansion 1, which are the rows the tests below expect.
    Intent l_Intent = new Intent(TestSupport.app(), SubstopActivity.class).putExtra("SelectedMansion", 1).putExtra("SelectedRoom", 0);
    return Robolectric.buildActivity(SubstopActivity.class, l_Intent).setup().get();
  }

  /** FloorMapActivity as the demo tour opens it on its room at a_RoomPosition. */
  private FloorMapActivity openFloorMap(int a_RoomPosition, boolean a_FromIndex) {
    // a_FromIndex sets the Index extra. When it is true, picking a room ends the screen with a
    // result, as tested below.
    Intent l_Intent = new Intent(TestSupport.app(), FloorMapActivity.class)
        .putExtra("SelectedMansion", 1).putExtra("SelectedRoom", a_RoomPosition).putExtra("TourType", 1)
        .putExtra("SelectedFloor", "1").putExtra("SelectedFloorName", "GreatPlaza").putExtra("Index", a_FromIndex);
    return Robolectric.buildActivity(FloorMapActivity.class, l_Intent).setup().get();
  }

  @Test
  public void substopsListBothAndPlayOneAtATime() {
    SubstopActivity l_Substops = openSubstops();
    // The expected rows come from the application's own data for mansion 1, room 0.
    List<TMansionSubstop> l_List = TestSupport.app().getMansion(1).getRoomList().get(0).getSubstops();
    assertEquals("Back to El Castillo", ((TextView) l_Substops.findViewById(R.id.tour_substop_up_button)).getText().toString());
    assertEquals("Serpent Shadow", ((TextView) row(l_Substops, android.R.id.list, 0).findViewById(R.id.substop_title)).getText().toString());
    assertEquals("Temple of Kukulcan", ((TextView) row(l_Substops, android.R.id.list, 1).findViewById(R.id.substop_title)).getText().toString());

    // Both toggles are pressed in turn, and only the last one may keep playing. The player must
    // hold row 1's audio path, and row 0's icon must return to play.
    row(l_Substops, android.R.id.list, 0).findViewById(R.id.substop_audio_toggle).performClick();
    row(l_Substops, android.R.id.list, 1).findViewById(R.id.substop_audio_toggle).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    MusicService l_Player = l_Substops.getAudioManager().getService("substop_playback");
    assertEquals(MusicPlayerListener.State.Playing, l_Player.getState());
    assertEquals(l_List.get(1).getAudioPath(), l_Player.getAudioPath());
    assertEquals(R.drawable.icon_play, shadowOf(row(l_Substops, android.R.id.list, 0).findViewById(R.id.substop_audio_toggle).getBackground()).getCreatedFromResId());
    assertEquals(R.drawable.icon_pause, shadowOf(row(l_Substops, android.R.id.list, 1).findViewById(R.id.substop_audio_toggle).getBackground()).getCreatedFromResId());
  }

  @Test
  public void substopTranscriptEnlargeBackAndUp() {
    SubstopActivity l_Substops = openSubstops();
    row(l_Substops, android.R.id.list, 1).findViewById(R.id.substop_more_menu_button).performClick();
    PopupMenu l_Menu = ShadowPopupMenu.getLatestPopupMenu();
    // The popup menu's listener is called directly with the transcript item. The started
    // transcript popup must carry the substop's title in its TranscriptPath extra.
    shadowOf(l_Menu).getOnMenuItemClickListener().onMenuItemClick(l_Menu.getMenu().findItem(AppConfig.ID_TRANSCRIPT));
    Intent l_Transcript = shadowOf(l_Substops).getNextStartedActivity();
    assertEquals(TranscriptPopupActivity.class.getName(), l_Transcript.getComponent().getClassName());
    assertTrue(l_Transcript.getStringExtra("TranscriptPath").contains("Temple of Kukulcan"));

    // The thumbnail is taken before enlarging so the test can check afterwards that its alpha is
    // back to 1.
    View l_Thumb = row(l_Substops, android.R.id.list, 0).findViewById(R.id.substop_image_view);
    row(l_Substops, android.R.id.list, 0).findViewById(R.id.substop_enlarge_button).performClick();
    ImageView l_Expanded = (ImageView) l_Substops.findViewById(R.id.expanded_image);
    assertTrue(l_Expanded.isShown());
    assertNotNull(l_Expanded.getDrawable());
    // The first back press closes the expanded image and leaves the activity running. The second
    // back press finishes it.
    l_Substops.onBackPressed();
    assertFalse(l_Expanded.isShown());
    assertEquals(1f, l_Thumb.getAlpha(), 0f);
    assertFalse(l_Substops.isFinishing());
    l_Substops.onBackPressed();
    assertTrue(l_Substops.isFinishing());

    SubstopActivity l_Other = openSubstops();
    l_Other.findViewById(R.id.tour_substop_up_button).performClick();
    assertTrue(l_Other.isFinishing());
    // The up button finishes the screen with the push_down_out exit animation.
    assertEquals(R.anim.push_down_out, shadowOf(l_Other).getPendingTransitionExitAnimationResourceId());
  }

  @Test
  public void floorMapShowsTheMapThenTheListWithTheCurrentRoom() {
    FloorMapActivity l_Map = openFloorMap(1, false);
    assertNotNull(((ImageView) l_Map.findViewById(R.id.floor_map_image)).getBackground());

    // The toggle swaps the map for the room list and removes floor_map_image from the hierarchy,
    // so the lookup returns null.
    l_Map.findViewById(R.id.toggle_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(l_Map.findViewById(R.id.floor_map_image));
    // Room position 1 is the current room, so its row shows the current-audio icon, while row 0
    // shows the plain room icon.
    View l_Current = row(l_Map, android.R.id.list, 1);
    assertEquals("2 Temple of the Warriors", ((TextView) l_Current.findViewById(R.id.floor_list_item_label)).getText().toString());
    assertEquals(R.drawable.icon_current_audio_tour,
        shadowOf(((ImageView) l_Current.findViewById(R.id.floor_list_item_icon)).getDrawable()).getCreatedFromResId());
    assertEquals(R.drawable.icon_floor_room,
        shadowOf(((ImageView) row(l_Map, android.R.id.list, 0).findViewById(R.id.floor_list_item_icon)).getDrawable()).getCreatedFromResId());

    l_Map.findViewById(R.id.toggle_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(l_Map.findViewById(R.id.floor_map_image));
  }

  @Test
  public void floorMapOpenedWithoutARoomTogglesToTheListAndBack() {
    // There are no room or floor extras here, so no row is marked as current, and row 1 shows the
    // plain room icon.
    Intent l_Intent = new Intent(TestSupport.app(), FloorMapActivity.class).putExtra("SelectedMansion", 1).putExtra("TourType", 1);
    ActivityController<FloorMapActivity> l_Controller = Robolectric.buildActivity(FloorMapActivity.class, l_Intent).setup();
    FloorMapActivity l_Map = l_Controller.get();
    l_Map.findViewById(R.id.toggle_button).performClick();
    assertEquals(R.drawable.icon_floor_room,
        shadowOf(((ImageView) row(l_Map, android.R.id.list, 1).findViewById(R.id.floor_list_item_icon)).getDrawable()).getCreatedFromResId());
    l_Map.findViewById(R.id.toggle_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(l_Map.findViewById(android.R.id.list));
    // rotated: the list comes back with its rooms
    l_Map = l_Controller.recreate().get();
    // After recreation the list must again show the rooms with their plain icons.
    assertEquals(R.drawable.icon_floor_room,
        shadowOf(((ImageView) row(l_Map, android.R.id.list, 1).findViewById(R.id.floor_list_item_icon)).getDrawable()).getCreatedFromResId());
  }

  @Test
  public void pickingARoomFromTheIndexReturnsItsPosition() {
    FloorMapActivity l_Map = openFloorMap(0, true);
    ListView l_List = (ListView) l_Map.findViewById(android.R.id.list);
    // Opened from the index, a tap on row 2 finishes the screen with RESULT_OK and position 2 in
    // extra_room_position.
    l_List.performItemClick(row(l_Map, android.R.id.list, 2), 2, 2);
    assertTrue(l_Map.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(l_Map).getResultCode());
    assertEquals(2, shadowOf(l_Map).getResultIntent().getIntExtra("extra_room_position", -1));
  }

  @Test
  public void unavailableDemoRoomInTheListOffersThePurchase() {
    FloorMapActivity l_Map = openFloorMap(0, true);
    ListView l_List = (ListView) l_Map.findViewById(android.R.id.list);
    // Row 3 is not part of the demo, so the tap shows the buy prompt and the screen stays open.
    // The neutral button then finishes it with extra_tour_buy_command set.
    l_List.performItemClick(row(l_Map, android.R.id.list, 3), 3, 3);
    assertFalse(l_Map.isFinishing());
    AlertDialog l_Prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(l_Map.getString(R.string.buy_tour_message), shadowOf(l_Prompt).getMessage().toString());
    l_Prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(l_Map.isFinishing());
    assertTrue(shadowOf(l_Map).getResultIntent().getBooleanExtra("extra_tour_buy_command", false));
  }

  @Test
  public void mapEnlargeZoomsTheMap() {
    FloorMapActivity l_Map = openFloorMap(0, false);
    // The enlarge button shows expanded_image with a drawable in it.
    l_Map.findViewById(R.id.enlarge_button).performClick();
    ImageView l_Expanded = (ImageView) l_Map.findViewById(R.id.expanded_image);
    assertTrue(l_Expanded.isShown());
    assertNotNull(l_Expanded.getDrawable());
  }
}
