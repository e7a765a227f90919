/*
 * Runs under Robolectric against the application's content loading. It covers the demo extracted
 * on first start, zip extraction that stays inside its destination, a tour database whose
 * transcripts together exceed a cursor window, and the size count of a tour folder. The first test
 * uses the app's own content storage. The others build their files in a temporary folder that
 * JUnit deletes afterwards.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TMansionRoom;
import com.belritix.smartmansions.data.TMansionSubstop;
import com.belritix.smartmansions.utils.AssetManagerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  @Test
  public void firstStartExtractsTheDemoAndLoadsItsRooms() {
    SmartMansionApplication l_App = TestSupport.startContent();
    String l_Demo = l_App.getContentStoragePath() + "/ChichenItzaDemo/";

    List<TMansionRoom> l_Rooms = l_App.getMansion(1).getRoomList();
    String l_Order = "";
    for (TMansionRoom l_Room : l_Rooms) {
      // Each room adds its number and availability text, so the assertion below checks both order
      // and availability in one string.
      l_Order += l_Room.getRoomNumber() + l_Room.getRoomStopAvailableText() + " ";
      assertTrue(new File(l_Room.getAudioPath()).isFile());
      assertTrue(new File(l_Room.getImagePath()).isFile());
      assertTrue(new File(l_Room.getMapPath()).isFile());
    }
    // Sequence order, the available room first of the two with sequence 3.
    assertEquals("1Yes 2Yes 4Yes 3No 5No ", l_Order);
    // Indices follow the order above: index 3 is room 3 and index 2 is room 4.
    assertEquals(l_Demo + "GreatPlaza/ballcourt/ballcourt.png", l_Rooms.get(3).getImagePath());
    assertEquals(l_Demo + "OldChichen/maps/caracol_map.png", l_Rooms.get(2).getMapPath());

    List<TMansionSubstop> l_Substops = l_Rooms.get(0).getSubstops();
    assertEquals(2, l_Substops.size());
    assertEquals("Serpent Shadow", l_Substops.get(0).getSubstopName());
    assertEquals(l_Demo + "GreatPlaza/1/SubStops/serpent.wav", l_Substops.get(0).getAudioPath());
    assertTrue(new File(l_Substops.get(1).getImagePath()).isFile());
    // The second room has no substops, and its list is null rather than empty.
    assertNull(l_Rooms.get(1).getSubstops());

    // The full tour is not downloaded yet.
    assertTrue(l_App.getMansion(0).getRoomList().isEmpty());
    assertFalse(new File(l_App.getContentStoragePath() + "/ChichenItza").exists());
  }

  @Test
  public void unzipRefusesAnEntryOutsideTheDestination() throws Exception {
    File l_Zip = mFolder.newFile("evil.zip");
    ZipOutputStream l_Out = new ZipOutputStream(new FileOutputStream(l_Zip));
    // An entry name that climbs out with .. must make unzip return null and write nothing beside
    // the destination.
    l_Out.putNextEntry(new ZipEntry("../outside.txt"));
    l_Out.write("x".getBytes());
    l_Out.close();
    File l_Destination = mFolder.newFolder("content");

    assertNull(AssetManagerUtil.unzip(l_Zip.getPath(), l_Destination.getPath()));
    assertFalse(new File(mFolder.getRoot(), "outside.txt").exists());
  }

  @Test
  public void tourWithMoreThanACursorWindowOfTranscriptsLoadsEveryRoom() {
    File l_Tour = new File(mFolder.getRoot(), "ChichenItza");
    l_Tour.mkdirs();
    SQLiteDatabase l_Db = SQLiteDatabase.openOrCreateDatabase(new File(l_Tour, "ChichenItza.sqlite"), null);
    l_Db.execSQL("CREATE TABLE Main (roomnumber TEXT, floorname TEXT, stopname TEXT, audiopath TEXT, imagepath TEXT, transcript TEXT,"
        + " substops TEXT, floornumber INTEGER, map TEXT, sequence INTEGER, substoptext TEXT, available TEXT)");
    // Sixty transcripts of 40,000 characters give about 2.4 million characters, more than a
    // commonly sized 2 MB cursor window holds. The test checks that all sixty rooms still arrive.
    char[] l_Text = new char[40000];
    Arrays.fill(l_Text, 'a');
    for (int i = 1; i <= 60; i++) {
      // Each row gets its own number and sequence, the same floor and Yes availability, so all
      // sixty rows should become rooms.
      l_Db.execSQL("INSERT INTO Main VALUES (?, 'GreatPlaza', 'Stop', 'stop.wav', 'stop.png', ?, NULL, 1, 'map.png', ?, NULL, 'Yes')",
          new Object[] {String.valueOf(i), "<p>" + new String(l_Text) + "</p>", i});
    }
    l_Db.close();

    TestSupport.app().populateMansionData(mFolder.getRoot().getPath(), "ChichenItza", 0, true);
    assertEquals(60, TestSupport.app().getMansion(0).getRoomList().size());
  }

  @Test
  public void contentSizeAddsUpTheFilesOfTheTourFolder() throws Exception {
    File l_Floor = mFolder.newFolder("ChichenItza", "GreatPlaza");
    Files.write(new File(l_Floor, "castillo.wav").toPath(), new byte[3000]);
    Files.write(new File(l_Floor.getParentFile(), "ChichenItza.sqlite").toPath(), new byte[5000]);
    // 3000 bytes of audio plus 5000 bytes of database give 8000, so files in the nested floor
    // folder are counted too.
    assertEquals(8000, new AssetManagerUtil().getContentSize(mFolder.getRoot().getPath(), "ChichenItza.zip"));
  }
}
