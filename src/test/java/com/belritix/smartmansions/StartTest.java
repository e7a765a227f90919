/*
 * Robolectric tests of the launch path, where the splash screen shows the version, waits, and then
 * opens login on first use or home on later use. They also check that the wait is logged, that a
 * splash which is left or rotated during the wait still leads to a single login, that the config
 * file turns debug off, and that screen views and events reach the analytics tracker. The
 * analytics test relies on the tracker's dry run, which logs each hit under the GAv4 tag, and the
 * hits helper reads those log lines back.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmensions.android.chichenitza.R;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void firstLaunchShowsTheVersionThenLoginThenHome() throws Exception {
    SplashActivity l_Splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    TextView l_Version = (TextView) l_Splash.findViewById(R.id.version_text);
    // The splash text has a single space, unlike the info popup's "Version  1.0".
    assertEquals("Version 1.0", l_Version.getText().toString());
    // The font named in xml/fonts, from the assets.
    assertEquals("fonts/futura.ttf", ((ShadowLegacyTypeface) Shadow.extract(l_Version.getTypeface())).getFontDescription().getFamilyName());

    ShadowActivity l_Shadow = shadowOf(l_Splash);
    // The splash starts login only after its wait, so the test polls through TestSupport.waitFor
    // instead of checking at once.
    TestSupport.waitFor(() -> l_Shadow.peekNextStartedActivityForResult() != null);
    Intent l_Login = l_Shadow.getNextStartedActivityForResult().intent;
    assertEquals(SNLoginActivity.class.getName(), l_Login.getComponent().getClassName());

    // Handing RESULT_OK from login back to the splash must start HomeActivity and store isFirstUse
    // as false. Reading it with a default of true shows that the value was really written.
    l_Shadow.receiveResult(l_Login, Activity.RESULT_OK, null);
    assertEquals(HomeActivity.class.getName(), l_Shadow.getNextStartedActivity().getComponent().getClassName());
    assertFalse(new SharedPreferencesManager(l_Splash, "smartmantionsprefsfile").getBoolean("isFirstUse", true));

    // The log path is the external storage directory, then /Android/Data/, then the package name,
    // then AppConfig.LOG_FILE_NAME. The expected line records that the wait ended by timeout.
    File l_Log = new File(Environment.getExternalStorageDirectory() + "/Android/Data/" + l_Splash.getPackageName() + AppConfig.LOG_FILE_NAME);
    assertTrue(new String(Files.readAllBytes(l_Log.toPath()), "UTF-8").contains("startContextActivity is timeout true"));
  }

  @Test
  public void splashLeftOrRotatedDuringTheWaitOpensLoginOnlyOnce() throws Exception {
    // One splash is left with back and another is recreated, and both are still waiting. Only the
    // recreated one may open login.
    Robolectric.buildActivity(SplashActivity.class).setup().get().onBackPressed();
    SplashActivity l_Rotated = Robolectric.buildActivity(SplashActivity.class).setup().recreate().get();
    TestSupport.waitFor(() -> shadowOf(l_Rotated).peekNextStartedActivityForResult() != null);
    // The workers of the left and the replaced splash have posted by now too.
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    // The first get removes the single queued login, so a second get returning null proves there
    // was exactly one start.
    assertNotNull(shadowOf(l_Rotated).getNextStartedActivityForResult());
    assertNull(shadowOf(l_Rotated).getNextStartedActivityForResult());
  }

  @Test
  public void laterLaunchOpensHome() {
    SharedPreferencesManager l_Preferences = new SharedPreferencesManager(TestSupport.app(), "smartmantionsprefsfile");
    // Writing isFirstUse as false before the splash is built makes it skip login and open home.
    l_Preferences.putBoolean("isFirstUse", false);
    l_Preferences.commit();

    SplashActivity l_Splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    TestSupport.waitFor(() -> shadowOf(l_Splash).peekNextStartedActivity() != null);
    assertEquals(HomeActivity.class.getName(), shadowOf(l_Splash).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void applicationAppliesTheConfigFile() {
    // xml/appconfig turns Debug off; the code's default is on.
    assertFalse(AppConfig.DEBUG);
  }

  @Test
  public void screenVisitsAndEventsReachTheAnalyticsTracker() {
    shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    // Dry run makes the tracker log hits instead of sending them, which hits() depends on.
    GoogleAnalytics.getInstance(TestSupport.app()).setDryRun(true);

    Robolectric.buildActivity(SplashActivity.class).setup();
    // The action and label given to buttonClick must appear in the hit as ea and el.
    TestSupport.app().getInstrumentation().buttonClick("Share", "MainMenuView");

    // The tracker sends on its own thread; dry run logs each hit instead of sending it.
    TestSupport.waitFor(() -> hits().contains("t=event"));
    String l_Hits = hits();
    assertTrue(l_Hits, l_Hits.contains("cd=SplashView") && l_Hits.contains("t=screenview") && l_Hits.contains("tid=" + AppConfig.APP_GOOGLE_ANALYTICS_TRACKER));
    assertTrue(l_Hits, l_Hits.contains("ea=Share") && l_Hits.contains("el=MainMenuView"));

    // Menu entry 1 must send an event whose action is "History".
    TestSupport.clickMenuEntry(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
    TestSupport.waitFor(() -> hits().contains("ea=History"));
  }

  /**
   * Joins every dry-run hit line logged under the GAv4 tag, one per line. The result is empty when
   * there are none.
   */
  private static String hits() {
    String l_Hits = "";
    for (ShadowLog.LogItem l_Item : ShadowLog.getLogsForTag("GAv4")) {
      if (l_Item.msg.contains("Would have sent hit")) {
        l_Hits += l_Item.msg + "\n";
      }
    }
    return l_Hits;
  }
}
