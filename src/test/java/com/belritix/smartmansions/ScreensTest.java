/*
 * Robolectric tests for the information, tour home, getting here and main screens. They check what
 * each screen loads and which intents its buttons start. setUp starts the content before every
 * test. The helpers open an activity, take the real intent out of the last chooser, and read a
 * store row title after letting the list lay out. Mansion 0 is the full tour and mansion 1 the
 * demo, and some tests open screens with no mansion at all to show that they still behave.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritix.smartmansions.fragments.StoreFragment;
import com.belritix.smartmensions.android.chichenitza.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  /**
   * The expected data of the directions intent for mansion 0. Both the tour home and the getting
   * here direction buttons must produce it.
   */
  private static final Uri DIRECTIONS = Uri.parse("http://maps.google.com/maps?daddr=20.6843,-88.5678");

  @Before
  public void setUp() {
    TestSupport.startContent();
  }

  private static <T extends Activity> T open(Class<T> a_Class, Intent a_Intent) {
    return Robolectric.buildActivity(a_Class, a_Intent.setClass(TestSupport.app(), a_Class)).setup().get();
  }

  /** The intent inside the chooser that a_Activity started last. */
  private static Intent chosen(Activity a_Activity) {
    // getNextStartedActivity removes the intent it returns, so each call to chosen reads the next
    // started activity. The helper expects that activity to be a chooser carrying the real intent
    // in EXTRA_INTENT.
    return shadowOf(a_Activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
  }

  private static String storeTitle(Activity a_Activity, int a_Row) {
    // Idling lets the list adapter lay out its rows. getChildAt only sees rows that are laid out,
    // and returns null past them.
    shadowOf(Looper.getMainLooper()).idle();
    View l_Row = ((ListView) a_Activity.findViewById(android.R.id.list)).getChildAt(a_Row);
    return ((TextView) l_Row.findViewById(R.id.store_detail_title)).getText().toString();
  }

  @Test
  public void informationLoadsAssetOrWebPagesAndHandsLinksOn() {
    // Without DisplayWebInfo, the DisplayInfo value is treated as an asset name and loaded from
    // the android_asset file URL.
    InformationActivity l_Info = open(InformationActivity.class, new Intent().putExtra("DisplayInfo", "ElmsSupport.html"));
    WebView l_Page = (WebView) l_Info.findViewById(R.id.information_container);
    assertEquals("file:///android_asset/ElmsSupport.html", shadowOf(l_Page).getLastLoadedUrl());

    // Calling the web view client directly stands in for a link tap. A mailto link must become
    // ACTION_SENDTO with the same Uri, and an http link must become ACTION_VIEW.
    shadowOf(l_Page).getWebViewClient().shouldOverrideUrlLoading(l_Page, "mailto:support@tours.example");
    Intent l_Mail = shadowOf(l_Info).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, l_Mail.getAction());
    assertEquals(Uri.parse("mailto:support@tours.example"), l_Mail.getData());
    shadowOf(l_Page).getWebViewClient().shouldOverrideUrlLoading(l_Page, "http://tours.example/history");
    assertEquals(Intent.ACTION_VIEW, shadowOf(l_Info).getNextStartedActivity().getAction());

    // When the page has history, back calls goBack once and the activity keeps running.
    shadowOf(l_Page).setCanGoBack(true);
    l_Info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(1, shadowOf(l_Page).getGoBackInvocations());
    assertFalse(l_Info.isFinishing());

    // With DisplayWebInfo set to true, the DisplayInfo value is loaded as a URL, unchanged.
    InformationActivity l_Web = open(InformationActivity.class,
        new Intent().putExtra("DisplayInfo", "http://tours.example/developer").putExtra("DisplayWebInfo", true));
    assertEquals("http://tours.example/developer",
        shadowOf((WebView) l_Web.findViewById(R.id.information_container)).getLastLoadedUrl());
  }

  @Test
  public void tourHomeShowsTheIntroductionAndItsButtonsAct() throws Exception {
    TourHomeActivity l_Home = open(TourHomeActivity.class, new Intent().putExtra("SelectedMansion", 0));
    shadowOf(Looper.getMainLooper()).idle();
    InputStream l_Asset = l_Home.getAssets().open("ElmsIntroduction.txt");
    // The "\\A" delimiter makes Scanner return the whole asset as a single token, so the
    // comparison covers the full introduction text.
    String l_Introduction = new Scanner(l_Asset, "UTF-8").useDelimiter("\\A").next();
    assertEquals(l_Introduction, ((TextView) l_Home.findViewById(R.id.tour_introduction_text)).getText().toString());
    // A rotation re-creates the page, which still shows the introduction.
    TourHomeActivity l_Rotated = Robolectric.buildActivity(TourHomeActivity.class,
        new Intent(TestSupport.app(), TourHomeActivity.class).putExtra("SelectedMansion", 0)).setup().recreate().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(l_Introduction, ((TextView) l_Rotated.findViewById(R.id.tour_introduction_text)).getText().toString());
    // These image checks run on the first instance, which is still used for the button clicks
    // below.
    assertNotNull(((ImageView) l_Home.findViewById(R.id.tour_exterior_media_view)).getDrawable());
    assertNotNull(((ImageView) l_Home.findViewById(R.id.tour_interior_media_view)).getDrawable());

    l_Home.findViewById(R.id.tour_home_direction_button).performClick();
    assertEquals(DIRECTIONS, chosen(l_Home).getData());
    // The share click runs inside TestSupport.asOnPhone. The chooser's inner intent must carry two
    // image Uris.
    TestSupport.asOnPhone(() -> l_Home.findViewById(R.id.tour_home_share_button).performClick());
    ArrayList<Uri> l_Images = chosen(l_Home).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(2, l_Images.size());

    l_Home.findViewById(R.id.tour_home_store_button).performClick();
    // The store button shows the store list in place, with its rows in a fixed order. The about
    // button then shows fragment_container and hides other_fragment_container.
    assertEquals("Museum Store", storeTitle(l_Home, 0));
    assertEquals("Cenote Gift Shop", storeTitle(l_Home, 1));
    l_Home.findViewById(R.id.tour_home_about_button).performClick();
    assertTrue(l_Home.findViewById(R.id.fragment_container).isShown());
    assertFalse(l_Home.findViewById(R.id.other_fragment_container).isShown());
  }

  @Test
  public void tourHomeOpensTheTourOrItsDownload() {
    TourHomeActivity l_FullTour = open(TourHomeActivity.class, new Intent().putExtra("SelectedMansion", 0));
    l_FullTour.findViewById(R.id.tour_home_tour_button).performClick();
    // The idle is needed before the request shows up. Mansion 0's tour button must start the
    // download popup for a result, with auto-download turned on.
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult l_Download = shadowOf(l_FullTour).getNextStartedActivityForResult();
    assertEquals(DownloadToursPopupActivity.class.getName(), l_Download.intent.getComponent().getClassName());
    assertEquals(102, l_Download.requestCode);
    assertTrue(l_Download.intent.getBooleanExtra(DownloadToursPopupActivity.INTENT_EXTRA_AUTO_DOWNLOAD, false));

    // For mansion 1 the tour button starts TourActivity directly, without asking for a result, and
    // passes the mansion index on.
    TourHomeActivity l_Demo = open(TourHomeActivity.class, new Intent().putExtra("SelectedMansion", 1));
    l_Demo.findViewById(R.id.tour_home_tour_button).performClick();
    Intent l_Tour = shadowOf(l_Demo).getNextStartedActivity();
    assertEquals(TourActivity.class.getName(), l_Tour.getComponent().getClassName());
    assertEquals(1, l_Tour.getIntExtra("SelectedMansion", -1));
  }

  @Test
  public void tourHomeAndGettingHereOpenedWithoutAMansionKeepWorking() {
    TourHomeActivity l_Home = open(TourHomeActivity.class, new Intent());
    l_Home.findViewById(R.id.tour_home_direction_button).performClick();
    // Without a SelectedMansion extra, the direction button starts nothing, while the store list
    // still fills.
    assertNull(shadowOf(l_Home).getNextStartedActivity());
    l_Home.findViewById(R.id.tour_home_store_button).performClick();
    assertEquals("Museum Store", storeTitle(l_Home, 0));

    GettingHereActivity l_Here = open(GettingHereActivity.class, new Intent());
    l_Here.findViewById(R.id.getting_here_direction_button).performClick();
    assertNull(shadowOf(l_Here).getNextStartedActivity());
    l_Here.findViewById(R.id.getting_here_store_button).performClick();
    assertEquals("Museum Store", storeTitle(l_Here, 0));
    // This click has no assertion after it. The test only requires that it throws nothing when no
    // mansion is given.
    l_Home.findViewById(R.id.tour_home_tour_button).performClick();
  }

  @Test
  public void gettingHereShowsTheMapDirectionsAndStores() {
    GettingHereActivity l_Here = open(GettingHereActivity.class, new Intent().putExtra("SelectedMansion", 0));
    shadowOf(Looper.getMainLooper()).idle();
    WebView l_Map = (WebView) l_Here.findViewById(R.id.getting_here_map);
    assertEquals("http://tours.example/chichenitza/map", shadowOf(l_Map).getLastLoadedUrl());
    // On first show the map is loaded and the map button is selected.
    assertTrue(l_Here.findViewById(R.id.getting_here_map_button).isSelected());
    // The loading indicator follows the web view client's callbacks. It shows on onPageStarted and
    // hides on onPageFinished.
    shadowOf(l_Map).getWebViewClient().onPageStarted(l_Map, "http://tours.example/chichenitza/map", null);
    assertTrue(l_Here.findViewById(R.id.loading_map).isShown());
    shadowOf(l_Map).getWebViewClient().onPageFinished(l_Map, "http://tours.example/chichenitza/map");
    assertFalse(l_Here.findViewById(R.id.loading_map).isShown());

    l_Here.findViewById(R.id.getting_here_direction_button).performClick();
    assertEquals(DIRECTIONS, chosen(l_Here).getData());

    l_Here.findViewById(R.id.getting_here_store_button).performClick();
    assertEquals("Museum Store", storeTitle(l_Here, 0));
    // Opening the store moves the selection from the map button to the store button.
    assertTrue(l_Here.findViewById(R.id.getting_here_store_button).isSelected());
    assertFalse(l_Here.findViewById(R.id.getting_here_map_button).isSelected());
  }

  @Test
  public void anotherAppOpensMainWhosePageOpensTheTourHome() throws Exception {
    ComponentName l_Component = new ComponentName(TestSupport.app(), MainActivity.class);
    // MainActivity must be exported so that other apps can start it with a view intent.
    assertTrue(TestSupport.app().getPackageManager().getActivityInfo(l_Component, 0).exported);
    MainActivity l_Main = Robolectric.buildActivity(MainActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("http://tours.example/chichenitza")).setComponent(l_Component)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(l_Main.findViewById(R.id.view_page_first).isShown());
    View l_Page = l_Main.findViewById(R.id.imageView);
    // The first pager page shows the exterior image. Tapping the image's parent must open the tour
    // home for mansion 0.
    assertEquals(R.drawable.tour_one_exterior, shadowOf(l_Page.getBackground()).getCreatedFromResId());
    ((View) l_Page.getParent()).performClick();
    Intent l_TourHome = shadowOf(l_Main).getNextStartedActivity();
    assertEquals(TourHomeActivity.class.getName(), l_TourHome.getComponent().getClassName());
    assertEquals(0, l_TourHome.getIntExtra("SelectedMansion", -1));

    // After a rotation the re-created page still opens the tour home.
    MainActivity l_Rotated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
    shadowOf(Looper.getMainLooper()).idle();
    ((View) l_Rotated.findViewById(R.id.imageView).getParent()).performClick();
    assertEquals(TourHomeActivity.class.getName(), shadowOf(l_Rotated).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void mainShowsASwitchedInScreenOverItsPager() {
    // switchContent puts the store list over the pager. A height above zero shows the list is laid
    // out, and imageView shows the pager is still in the hierarchy.
    MainActivity l_Main = Robolectric.buildActivity(MainActivity.class).setup().get();
    l_Main.switchContent(new StoreFragment());
    assertEquals("Museum Store", storeTitle(l_Main, 0));
    assertTrue(l_Main.findViewById(android.R.id.list).getHeight() > 0);
    assertNotNull(l_Main.findViewById(R.id.imageView));
  }
}
