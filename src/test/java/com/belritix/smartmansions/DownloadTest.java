/*
 * Robolectric tests drive the tour download popup, DownloadService and the package-replaced
 * receiver against local stub servers. A test opens DownloadToursPopupActivity, clicks a list row
 * to get the DownloadService start intent, and then runs the service. It runs it either through
 * onHandleIntent on a plain thread, or through onStartCommand so the service's own looper thread
 * handles it. It then polls the row's status text until the main looper has delivered the
 * service's updates. setUp and tearDown bracket every test with a ToursServer. Tests that need
 * slow, stalled or cut-short bodies add an HttpServer from tourServer, which takes over the proxy
 * port, and must stop it themselves. Across tests, state lives in the download_running_status
 * preference, the content storage folders and the first mansion's room list.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.service.DownloadService;
import com.belritix.smartmansions.utils.SharedPreferencesManager;
import com.belritix.smartmansions.widget.DownloadPopupActivity;
import com.belritix.smartmensions.android.chichenitza.R;

import com.sun.net.httpserver.HttpServer;

import example.tours.ToursServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

  /**
   * Started anew before every test and stopped after it, so no test sees another's server.
   */
  private ToursServer mServer;

  @Before
  public void setUp() throws Exception {
    mServer = TestSupport.startServer();
  }

  @After
  public void tearDown() {
    mServer.stop();
  }

  /**
   * setup() takes the activity through create, start and resume, so any download that starts on
   * open has already been requested when this returns.
   */
  private static DownloadToursPopupActivity openPopup(boolean a_AutoDownload) {
    Intent l_Intent = new Intent(TestSupport.app(), DownloadToursPopupActivity.class)
        .putExtra(DownloadToursPopupActivity.INTENT_EXTRA_AUTO_DOWNLOAD, a_AutoDownload);
    return Robolectric.buildActivity(DownloadToursPopupActivity.class, l_Intent).setup().get();
  }

  /**
   * Idling the main looper first lets pending adapter and status updates land before the row is
   * read. getChildAt counts only the rows the ListView has laid out, so a position is only valid
   * while that row is on screen.
   */
  private static View row(Activity a_Popup, int a_Position) {
    shadowOf(Looper.getMainLooper()).idle();
    return ((ListView) a_Popup.findViewById(R.id.mantions_list)).getChildAt(a_Position);
  }

  /**
   * Reads the row's download text, which the assertions compare with the message, progress,
   * downloaded and failure strings.
   */
  private static String status(Activity a_Popup, int a_Position) {
    return ((TextView) row(a_Popup, a_Position).findViewById(R.id.mansion_list_item_download_text)).getText().toString();
  }

  /**
   * The position is passed as both position and id. The click is expected to start a download,
   * since the started-services queue is searched for a DownloadService start afterwards.
   */
  private static Intent clickRow(Activity a_Popup, int a_Position) {
    ((ListView) a_Popup.findViewById(R.id.mantions_list)).performItemClick(row(a_Popup, a_Position), a_Position, a_Position);
    return startedDownload();
  }

  /** The DownloadService start last sent, past the application's own start service. */
  private static Intent startedDownload() {
    // Drains started services in order and skips any that are not DownloadService. If the queue
    // runs dry, getNextStartedService gives null and the loop throws on getComponent.
    Intent l_Intent;
    do {
      l_Intent = shadowOf(TestSupport.app()).getNextStartedService();
    } while (!l_Intent.getComponent().getClassName().equals(DownloadService.class.getName()));
    return l_Intent;
  }

  private static boolean downloadRunning() {
    // The flag is written in the app's preferences file while a download is under way. It defaults
    // to false when it was never written.
    return new SharedPreferencesManager(TestSupport.app(), "smartmantionsprefsfile").getBoolean("download_running_status", false);
  }

  /** Runs the started DownloadService as the system does: onHandleIntent on a worker thread. */
  private static Thread runService(Intent a_Intent) {
    // create() runs the service's onCreate before work starts. onHandleIntent is protected, hence
    // the reflective call. A separate thread keeps the main looper free for the test to idle while
    // the service posts its progress, and the caller joins it.
    DownloadService l_Service = Robolectric.buildIntentService(DownloadService.class, a_Intent).create().get();
    Thread l_Worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(l_Service, "onHandleIntent", ClassParameter.from(Intent.class, a_Intent)));
    l_Worker.start();
    return l_Worker;
  }

  @Test
  public void choosingTheFullTourDownloadsAndLoadsIt() throws Exception {
    TestSupport.startContent();
    DownloadToursPopupActivity l_Popup = openPopup(false);
    // After startContent, row 0 is the full tour not yet downloaded, so it shows the download
    // prompt. Row 1 already shows the downloaded text.
    assertEquals("Chichen Itza", ((TextView) row(l_Popup, 0).findViewById(R.id.mansion_list_item_text)).getText().toString());
    assertEquals(l_Popup.getString(R.string.popup_download_tour_content_message_text), status(l_Popup, 0));
    assertEquals(l_Popup.getString(R.string.popup_download_tour_content_status_text), status(l_Popup, 1));

    // Clicking row 0 must ask for the tour URL at position 0, set the running flag at once and
    // show the row's progress bar before any bytes arrive.
    Intent l_Download = clickRow(l_Popup, 0);
    assertEquals(AppConfig.DOWNLOAD_PATH_TOUR, l_Download.getStringExtra(DownloadService.EXTRA_URL_TO_DOWNLOAD));
    assertEquals(0, l_Download.getIntExtra(DownloadService.EXTRA_FILE_POSITION_DOWNLOAD, -1));
    assertTrue(downloadRunning());
    assertTrue(row(l_Popup, 0).findViewById(R.id.mansion_content_downloading_progress).isShown());

    // Joining only ends the worker; the status change is posted to the main looper, hence the poll
    // afterwards.
    runService(l_Download).join();
    TestSupport.waitFor(() -> status(l_Popup, 0).equals(l_Popup.getString(R.string.popup_download_tour_content_status_text)));
    assertEquals(Activity.RESULT_OK, shadowOf(l_Popup).getResultCode());
    assertFalse(downloadRunning());
    // Once the archive is unpacked the downloaded zip is gone, and the popup result is RESULT_OK.
    // The first mansion then has the five rooms of the full tour.
    assertFalse(new File(l_Download.getStringExtra(DownloadService.EXTRA_FILE_PATH_DOWNLOAD)).exists());
    assertEquals(5, TestSupport.app().getMansion(0).getRoomList().size());
  }

  @Test
  public void autoDownloadStartsTheFullTourAtOnce() {
    // With the auto-download extra, the start request is sent during setup, with no row click.
    openPopup(true);
    Intent l_Download = startedDownload();
    assertEquals(AppConfig.DOWNLOAD_PATH_TOUR, l_Download.getStringExtra(DownloadService.EXTRA_URL_TO_DOWNLOAD));
  }

  @Test
  public void urlAnswering404EndsInTheFailureText() throws Exception {
    // Without startContent, the demo row's URL answers 404 from ToursServer. The failure must
    // clear the running flag and leave no demo folder behind.
    DownloadToursPopupActivity l_Popup = openPopup(false);
    runService(clickRow(l_Popup, 1)).join();
    TestSupport.waitFor(() -> status(l_Popup, 1).equals(l_Popup.getString(R.string.download_notification_failure_text)));
    assertFalse(downloadRunning());
    assertFalse(new File(TestSupport.app().getContentStoragePath() + "/ChichenItzaDemo").exists());
  }

  @Test
  public void cancelStopsTheRunningDownload() throws Exception {
    TestSupport.startContent();
    // Sends the whole zip in 4 KB chunks 200 ms apart, for example about 2 seconds for 40 KB, so
    // the cancel lands mid-transfer.
    HttpServer l_Slow = tourServer(1, 200);
    DownloadToursPopupActivity l_Popup = openPopup(false);
    Intent l_Download = clickRow(l_Popup, 0);
    // As the system does: onStartCommand hands the intent to the service's own worker thread.
    DownloadService l_Service = Robolectric.buildService(DownloadService.class, l_Download).create().get();
    // Start id 1 hands the intent to the service's worker thread, which this test never joins
    // directly.
    l_Service.onStartCommand(l_Download, 0, 1);
    // The stop receiver being registered and the status having moved past 0% show that bytes are
    // flowing when cancel is pressed.
    TestSupport.waitFor(() -> stopReceiverRegistered() && !status(l_Popup, 0).equals(l_Popup.getString(R.string.download_progress_text, 0)));

    // Cancel keeps the popup open and puts row 0 back to the download prompt.
    l_Popup.findViewById(R.id.download_tours_cancel).performClick();
    assertFalse(l_Popup.isFinishing());
    assertEquals(l_Popup.getString(R.string.popup_download_tour_content_message_text), status(l_Popup, 0));
    // The service looper runs messages in order, so this countdown fires only after the cancelled
    // work on that looper has returned.
    CountDownLatch l_Handled = new CountDownLatch(1);
    new Handler(ReflectionHelpers.<Looper>getField(l_Service, "mServiceLooper")).post(l_Handled::countDown);
    TestSupport.waitFor(() -> l_Handled.getCount() == 0);
    // Delivers whatever the service posted to the main thread before the final state is checked.
    shadowOf(Looper.getMainLooper()).idle();
    // Stopping the slow server interrupts its sleeping handler before the assertions.
    stop(l_Slow);

    // A cancelled download loads no rooms, leaves no tour folder and gives no RESULT_OK.
    assertFalse(downloadRunning());
    assertTrue(TestSupport.app().getMansion(0).getRoomList().isEmpty());
    assertFalse(new File(TestSupport.app().getContentStoragePath() + "/ChichenItza").exists());
    assertNotEquals(Activity.RESULT_OK, shadowOf(l_Popup).getResultCode());
  }

  /**
   * The tours.example host, reached through the proxy setting, sending the first 1/a_Divisor of the
   * full tour's zip as the whole body: 4 KB, then a_PauseMs, and so on.
   */
  private static HttpServer tourServer(int a_Divisor, long a_PauseMs) throws IOException {
    // The path is relative to the working directory the tests run from.
    byte[] l_Zip = Files.readAllBytes(Paths.get("stubs/tours/chichenitza/ChichenItza.zip"));
    // Divisor 1 sends the whole zip; divisor 2 sends the first half, which cannot be unpacked.
    int l_Length = l_Zip.length / a_Divisor;
    // Port 0 takes any free port, and it is read back below.
    HttpServer l_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // A cached pool gives each exchange its own thread, so a long sleep in one handler blocks no
    // other request.
    l_Server.setExecutor(Executors.newCachedThreadPool());
    l_Server.createContext("/", a_Exchange -> {
      // The declared length equals the bytes sent, so a halved zip still arrives as a complete
      // HTTP body.
      a_Exchange.sendResponseHeaders(200, l_Length);
      try (OutputStream l_Out = a_Exchange.getResponseBody()) {
        // A body of 10000 bytes goes out as 4096, 4096 and 1808 bytes, with a pause after each
        // write, the last included.
        for (int i = 0; i < l_Length; i += 4096) {
          l_Out.write(l_Zip, i, Math.min(4096, l_Length - i));
          l_Out.flush();
          Thread.sleep(a_PauseMs);
        }
      } catch (InterruptedException a_Exception) {
        // the test has ended
      }
    });
    l_Server.start();
    // Sets only the port; the JDK pairs it with http.proxyHost for plain HTTP requests. It stays
    // set after this server stops.
    System.setProperty("http.proxyPort", String.valueOf(l_Server.getAddress().getPort()));
    return l_Server;
  }

  private static void stop(HttpServer a_Server) {
    ((ExecutorService) a_Server.getExecutor()).shutdownNow();
    a_Server.stop(0);
  }

  @Test
  public void stalledDownloadTimesOutAndLetsGoOfItsFile() throws Exception {
    // After the first 4 KB the body pauses for a minute, so the service has to give up on its own
    // read timeout.
    HttpServer l_Stalled = tourServer(1, 60000);
    try {
      DownloadToursPopupActivity l_Popup = openPopup(false);
      Intent l_Download = clickRow(l_Popup, 0);
      Thread l_Worker = runService(l_Download);
      // The status shows failure before the worker is joined. The join then confirms the service
      // has returned.
      TestSupport.waitFor(() -> status(l_Popup, 0).equals(l_Popup.getString(R.string.download_notification_failure_text)));
      l_Worker.join();
      assertFalse(downloadRunning());
      // The partial download file must not be held open once the service returns.
      assertFalse(heldOpen(l_Download.getStringExtra(DownloadService.EXTRA_FILE_PATH_DOWNLOAD)));
    } finally {
      stop(l_Stalled);
    }
  }

  /** Whether this process has a_Path open. */
  private static boolean heldOpen(String a_Path) throws IOException {
    // Each entry of the Linux /proc/self/fd folder links to a file this process has open.
    // Resolving both sides to canonical paths compares the link target with a_Path.
    for (File l_Descriptor : new File("/proc/self/fd").listFiles()) {
      if (l_Descriptor.getCanonicalPath().equals(new File(a_Path).getCanonicalPath())) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void archiveThatFailsToUnzipEndsInTheFailureText() throws Exception {
    TestSupport.startContent();
    // Half of the zip, sent with no pauses, makes the download succeed and the unpack step fail.
    HttpServer l_Half = tourServer(2, 0);
    try {
      DownloadToursPopupActivity l_Popup = openPopup(false);
      runService(clickRow(l_Popup, 0)).join();
      TestSupport.waitFor(() -> status(l_Popup, 0).equals(l_Popup.getString(R.string.download_notification_failure_text)));
      assertFalse(downloadRunning());
      assertNotEquals(Activity.RESULT_OK, shadowOf(l_Popup).getResultCode());
    } finally {
      stop(l_Half);
    }
  }

  /**
   * Row 0 is downloaded first, then deleted through the confirmation dialog and downloaded again
   * on the same running service. The second run must still end with the tour loaded and its own
   * zip removed.
   */
  @Test
  public void downloadAgainOnTheRunningServiceWaitsForItsOwnFile() throws Exception {
    TestSupport.startContent();
    DownloadToursPopupActivity l_Popup = openPopup(false);
    String l_Downloaded = l_Popup.getString(R.string.popup_download_tour_content_status_text);
    Intent l_First = clickRow(l_Popup, 0);
    // As the system does: a start that reaches the running service is queued on its worker thread.
    DownloadService l_Service = Robolectric.buildService(DownloadService.class, l_First).create().get();
    l_Service.onStartCommand(l_First, 0, 1);
    TestSupport.waitFor(() -> status(l_Popup, 0).equals(l_Downloaded));

    ((ListView) l_Popup.findViewById(R.id.mantions_list)).performItemClick(row(l_Popup, 0), 0, 0);
    ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Intent l_Second = clickRow(l_Popup, 0);
    // Start id 2 is queued behind any earlier work on the same service looper, as a second system
    // start would be.
    l_Service.onStartCommand(l_Second, 0, 2);
    TestSupport.waitFor(() -> status(l_Popup, 0).equals(l_Downloaded));
    assertEquals(5, TestSupport.app().getMansion(0).getRoomList().size());
    assertFalse(new File(l_Second.getStringExtra(DownloadService.EXTRA_FILE_PATH_DOWNLOAD)).exists());
  }

  private static boolean stopReceiverRegistered() {
    // Used as a sign that the service has reached the point where a stop broadcast can reach it.
    for (ShadowApplication.Wrapper l_Receiver : shadowOf(TestSupport.app()).getRegisteredReceivers()) {
      if (l_Receiver.getBroadcastReceiver() instanceof DownloadService.StopReceiver) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void downloadedTourIsDeletedOnceConfirmed() {
    TestSupport.startContent();
    DownloadToursPopupActivity l_Popup = openPopup(false);
    ((ListView) l_Popup.findViewById(R.id.mantions_list)).performItemClick(row(l_Popup, 1), 1, 1);
    AlertDialog l_Prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    l_Prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The deletion and the row refresh run on the main looper, so it is idled before checking.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(new File(TestSupport.app().getContentStoragePath() + "/ChichenItzaDemo").exists());
    assertEquals(l_Popup.getString(R.string.popup_download_tour_content_message_text), status(l_Popup, 1));
  }

  @Test
  public void downloadPromptOpensTheDownloadsOrOnlyCloses() {
    DownloadPopupActivity l_Prompt = Robolectric.buildActivity(DownloadPopupActivity.class).setup().get();
    // The positive button opens the tour download popup and closes the prompt. The negative button
    // only closes it.
    l_Prompt.findViewById(R.id.download_dialog_postive_button).performClick();
    assertEquals(DownloadToursPopupActivity.class.getName(), shadowOf(l_Prompt).getNextStartedActivity().getComponent().getClassName());
    assertTrue(l_Prompt.isFinishing());

    DownloadPopupActivity l_Other = Robolectric.buildActivity(DownloadPopupActivity.class).setup().get();
    l_Other.findViewById(R.id.download_dialog_negative_button).performClick();
    assertNull(shadowOf(l_Other).getNextStartedActivity());
    assertTrue(l_Other.isFinishing());
  }

  @Test
  public void packageReplacedDeletesTheDownloadedTour() {
    File l_Tour = new File(TestSupport.app().getContentStoragePath() + "/ChichenItza");
    // A tour folder stands in the storage path, and the package-replaced broadcast must remove it.
    // Idling lets the receiver run first.
    l_Tour.mkdirs();
    TestSupport.app().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(l_Tour.exists());
  }
}
