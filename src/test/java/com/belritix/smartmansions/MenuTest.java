/*
 * Tests of the side menu shared by the app's screens and of the intents its entries start.
 * clickEntry opens a fresh MainActivity, clicks the entry at a position through TestSupport and
 * returns the next activity that screen started. The tests use positions 0 to 6 for main page,
 * history, events, chat, about us, share and feedback. Entries that go outside the app come back
 * wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belritix.smartmensions.android.chichenitza.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

  private static MainActivity openMain() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  private static Intent clickEntry(int a_Position) {
    MainActivity l_Main = openMain();
    TestSupport.clickMenuEntry(l_Main, a_Position);
    return shadowOf(l_Main).getNextStartedActivity();
  }

  @Test
  public void menuButtonOpensAndClosesTheMenuOnEachScreen() {
    TestSupport.startContent();
    // Screens opened on a tour need a selected mansion and room, so every screen gets mansion 1
    // and room 0.
    Intent l_OnMansion = new Intent().putExtra("SelectedMansion", 1).putExtra("SelectedRoom", 0);
    Class<?>[] l_Screens = { HomeActivity.class, MainActivity.class, TourHomeActivity.class, TourActivity.class,
        FloorMapActivity.class, GettingHereActivity.class, InformationActivity.class };
    for (Class<?> l_Class : l_Screens) {
      @SuppressWarnings("unchecked")
      Activity l_Screen = Robolectric.buildActivity((Class<Activity>) l_Class, new Intent(l_OnMansion).setClass(TestSupport.app(), l_Class))
          .setup().get();
      // The menu starts hidden, opens on the first button press and closes on the second, on every
      // screen.
      assertFalse(l_Class.getSimpleName(), l_Screen.findViewById(R.id.menu_frame).isShown());
      l_Screen.findViewById(R.id.action_bar_menu_button).performClick();
      assertTrue(l_Class.getSimpleName(), l_Screen.findViewById(R.id.menu_frame).isShown());
      l_Screen.findViewById(R.id.action_bar_menu_button).performClick();
      assertFalse(l_Class.getSimpleName(), l_Screen.findViewById(R.id.menu_frame).isShown());
    }
  }

  @Test
  public void mainPageClosesTheScreenButNotHome() {
    MainActivity l_Main = openMain();
    // The main page entry finishes any screen it is chosen from except Home itself.
    TestSupport.clickMenuEntry(l_Main, 0);
    assertTrue(l_Main.isFinishing());

    HomeActivity l_Home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    TestSupport.clickMenuEntry(l_Home, 0);
    assertFalse(l_Home.isFinishing());
  }

  @Test
  public void historyEventsAndAboutUsOpenTheInformationScreen() {
    Intent l_History = clickEntry(1);
    assertEquals(InformationActivity.class.getName(), l_History.getComponent().getClassName());
    assertEquals("ElmsSupport.html", l_History.getStringExtra("DisplayInfo"));
    assertEquals("ElmsEvents.html", clickEntry(2).getStringExtra("DisplayInfo"));

    Intent l_AboutUs = clickEntry(4);
    assertEquals(InformationActivity.class.getName(), l_AboutUs.getComponent().getClassName());
    // About us opens the developer page as web content, not as a bundled HTML file.
    assertEquals("http://tours.example/developer", l_AboutUs.getStringExtra("DisplayInfo"));
    assertTrue(l_AboutUs.getBooleanExtra("DisplayWebInfo", false));
  }

  @Test
  public void chatAndTheFootImageOpenTheBrowser() {
    Intent l_Chat = clickEntry(3);
    assertEquals(Intent.ACTION_VIEW, l_Chat.getAction());
    assertEquals(Uri.parse("http://tours.example/chichenitza/chat"), l_Chat.getData());

    MainActivity l_Main = openMain();
    l_Main.findViewById(R.id.menu_bottom_image).performClick();
    assertEquals(Uri.parse("http://tours.example/developer"), shadowOf(l_Main).getNextStartedActivity().getData());
  }

  @Test
  public void shareSharesTheSplashImageAndFeedbackWritesAnEmail() {
    HomeActivity l_Home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // The share image is written to a file named with the splash drawable's resource id, and the
    // shared stream must point at that existing file.
    TestSupport.asOnPhone(() -> TestSupport.clickMenuEntry(l_Home, 5));
    Intent l_Share = shadowOf(l_Home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    Uri l_Image = l_Share.getParcelableExtra(Intent.EXTRA_STREAM);
    assertTrue(new File(l_Image.getPath()).isFile());
    assertTrue(l_Image.getPath().endsWith("share_image_" + R.drawable.splash_screen + ".png"));

    // Feedback opens the chooser around a SENDTO intent with a mailto address.
    Intent l_Email = clickEntry(6).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, l_Email.getAction());
    assertEquals(Uri.parse("mailto:feedback@tours.example"), l_Email.getData());
  }

  @Test
  public void textShareFromTheApplicationOpensTheChooser() {
    TestSupport.app().shareTextFromApplication("Visit Chichen Itza", "Share");
    // The application object starts the chooser itself, with the text inside the wrapped
    // EXTRA_TEXT.
    Intent l_Chooser = shadowOf(TestSupport.app()).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, l_Chooser.getAction());
    assertEquals("Visit Chichen Itza", ((Intent) l_Chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
  }
}
