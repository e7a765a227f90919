/*
 * Static helpers that drive a Robolectric test through the app's startup and screens. startContent
 * runs the startup service the application queued and idles the main looper until the splash
 * timeout flag is set. Only after that does getMansion have content, so registerAudio and tests
 * that read rooms must come later. waitFor is the polling loop startContent relies on. asOnPhone
 * and startServer change VM-wide state: the StrictMode policy and the HTTP proxy system
 * properties.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.widget.ExpandableListView;

import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TMansionRoom;
import com.belritix.smartmansions.data.TMansionSubstop;
import com.belritix.smartmansions.utils.ApplicationStartupService;
import com.belritix.smartmensions.android.chichenitza.R;

import example.tours.ToursServer;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the parts of the system and the network that the tests need.
 */
final class TestSupport {

  private TestSupport() {
  }

  static SmartMansionApplication app() {
    // The cast holds only when Robolectric creates the application class the manifest names.
    return (SmartMansionApplication) RuntimeEnvironment.getApplication();
  }

  /** Runs the services on the main looper's queue until a_Condition holds, or fails after 20 s. */
  static void waitFor(BooleanSupplier a_Condition) {
    // The condition is checked before every round and the loop fails once i reaches 2001. That is
    // after 2001 rounds of at least 10 ms each, which gives the 20 s limit, plus whatever time
    // idle() takes.
    for (int i = 0; !a_Condition.getAsBoolean(); i++) {
      if (i > 2000) {
        fail("condition not reached");
      }
      // Runs the tasks already due on the paused main looper, so work the service posted can
      // finish. Without this the condition could never change on the test thread.
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException a_Exception) {
        // Rethrown unchecked so waitFor and its callers need no throws clause.
        throw new RuntimeException(a_Exception);
      }
    }
  }

  /** Runs the ApplicationStartupService that the application sent, as the system does, until its result is in. */
  static SmartMansionApplication startContent() {
    // Robolectric only records the services the application starts, so the test fetches that
    // intent and runs the service itself.
    Intent l_Intent = shadowOf(app()).getNextStartedService();
    // create() and then startCommand(0, 1) stand for the system's onCreate and first
    // onStartCommand, with flags 0 and start id 1.
    Robolectric.buildService(ApplicationStartupService.class, l_Intent).create().startCommand(0, 1);
    waitFor(() -> app().isSplashTimeout());
    return app();
  }

  /** Lets the device's media player play every room and substop audio file of the mansion, 1.5 s each. */
  static void registerAudio(int a_MansionPosition) {
    // Reads loaded content, so this must run after startContent.
    for (TMansionRoom l_Room : app().getMansion(a_MansionPosition).getRoomList()) {
      // MediaInfo(1500, 0) means a 1500 ms duration with no preparation delay. That is why
      // TourTest expects a progress bar maximum of 1500.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(l_Room.getAudioPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
      // A room's substop list can be null, and then only the room's own audio is registered.
      if (l_Room.getSubstops() != null) {
        for (TMansionSubstop l_Substop : l_Room.getSubstops()) {
          ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(l_Substop.getAudioPath()), new ShadowMediaPlayer.MediaInfo(1500, 0));
        }
      }
    }
  }

  /** Clicks an entry of the sliding menu of a_Activity. */
  static void clickMenuEntry(Activity a_Activity, int a_Position) {
    ExpandableListView l_Menu = (ExpandableListView) a_Activity.findViewById(R.id.expandable_list);
    // No view is passed, so the item click listener receives a_Position as both the position and
    // the id.
    l_Menu.performItemClick(null, a_Position, a_Position);
  }

  /**
   * Runs a_Job under the StrictMode defaults that a phone applies when the app starts (from its
   * target SDK), then puts back the lax policy, which is VM-wide.
   */
  static void asOnPhone(Runnable a_Job) {
    // The policy comes from the app's target SDK, so raising that value can change what a_Job may
    // do without a violation.
    StrictMode.initVmDefaults(app().getApplicationInfo());
    try {
      a_Job.run();
    } finally {
      // Done in finally, so a job that throws does not leave the stricter policy on for later
      // tests in the same JVM.
      StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }
  }

  /** The tours.example stand-in, reached through the JVM's proxy setting. */
  static ToursServer startServer() throws IOException {
    // The relative path resolves against the working directory of the test run.
    ToursServer l_Server = new ToursServer(new File("stubs/tours"));
    // These properties affect only plain-HTTP connections, which then go to the local server.
    // HTTPS reads https.proxyHost, which is left alone. Nothing here clears the properties
    // afterwards.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(l_Server.getPort()));
    return l_Server;
  }
}
