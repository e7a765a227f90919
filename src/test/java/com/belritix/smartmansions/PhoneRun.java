/*
 * show() builds each activity from the intent it was launched with, lets pending work run, then
 * walks the visible view tree and prints the texts it finds. Robolectric does not hand results
 * between activities, so run() passes the login's result code and intent back to the splash by
 * hand. Only after that does the splash start Home. ToursServer stays up for the whole walk and is
 * stopped in the finally block.
 */
package com.belritix.smartmansions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belritix.smartmensions.android.chichenitza.R;

import example.tours.ToursServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command (see README), not a test: starts the app as a phone does, from the manifest's
 * Application and its launcher intent, and prints each screen it reaches with the texts it shows.
 * A first launch goes from the splash to the login, where it presses Skip, then to Home.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {

  @Test
  public void run() throws Exception {
    ToursServer l_Server = TestSupport.startServer();
    try {
      TestSupport.startContent();
      Intent l_Launcher = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
      Activity l_Splash = show(l_Launcher);
      ShadowActivity l_SplashShadow = shadowOf(l_Splash);

      // The splash starts the login only after it has run for a while, so the started activity is
      // polled for.
      TestSupport.waitFor(() -> l_SplashShadow.peekNextStartedActivityForResult() != null);
      Intent l_LoginIntent = l_SplashShadow.getNextStartedActivityForResult().intent;
      Activity l_Login = show(l_LoginIntent);
      System.out.println("-> pressing Skip");
      l_Login.findViewById(R.id.skip_button).performClick();

      // Passes on exactly what Skip set as the login's result, so the splash goes on as it would
      // after a real login.
      l_SplashShadow.receiveResult(l_LoginIntent, shadowOf(l_Login).getResultCode(), shadowOf(l_Login).getResultIntent());
      show(l_SplashShadow.getNextStartedActivity());
    } finally {
      l_Server.stop();
    }
  }

  private static Activity show(Intent a_Intent) throws Exception {
    @SuppressWarnings("unchecked")
    Class<Activity> l_Class = (Class<Activity>) Class.forName(a_Intent.getComponent().getClassName());
    Activity l_Activity = Robolectric.buildActivity(l_Class, a_Intent).setup().get();
    TestSupport.waitFor(() -> true);
    System.out.println("== " + l_Class.getSimpleName());
    printTexts(l_Activity.getWindow().getDecorView());
    return l_Activity;
  }

  private static void printTexts(View a_View) {
    // A hidden view is skipped along with all of its children.
    if (!a_View.isShown()) {
      return;
    }
    // Buttons are TextViews, so their labels print too. A TextView with empty text falls back to
    // its content description, which is shown in brackets.
    if (a_View instanceof TextView && ((TextView) a_View).getText().length() > 0) {
      System.out.println("   " + ((TextView) a_View).getText());
    } else if (a_View.getContentDescription() != null) {
      System.out.println("   [" + a_View.getContentDescription() + "]");
    }
    if (a_View instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) a_View).getChildCount(); i++) {
        printTexts(((ViewGroup) a_View).getChildAt(i));
      }
    }
  }
}
