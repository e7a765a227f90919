package com.belritix.smartmansions.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.belritix.smartmansions.app.AppConfig;
import com.belritix.smartmansions.tools.GuiCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies matching bundled assets to external storage, unzips them into the content storage path,
 * then deletes the copied archives.
 */
public class AssetManagerUtil {

  /**
   * This class copy, unzip and delete files from asset to storage.
   */


  // ========================================================================
  // Constants
  // ========================================================================

  public static final String TAG = "AssetManagerUtil :-";

  // ========================================================================
  // Variables
  // ========================================================================

  private Context mContext;

  /**
   * One buffer size serves both the asset copy and each zip entry read.
   */
  private static int BUFFER_SIZE = 1024;

  private String mContentStoragePath;

  // ========================================================================
  // Constructor
  // ========================================================================

  public AssetManagerUtil() {

  }

  public AssetManagerUtil(Context a_Context) {
    this.mContext = a_Context;
  }

  // ========================================================================
  // Getters and Setters
  // ========================================================================

  public String getContentStoragePath() {
    return mContentStoragePath;
  }

  public void setContentStoragePath(String a_ContentStoragePath) {
    this.mContentStoragePath = a_ContentStoragePath;
  }

  // ========================================================================
  // Methods from Copy Asset
  // ========================================================================
  /**
   * Copies asset files to external storage and unzips them to the content storage path
   *
   * @param a_Path :directory where we want contents to be read
   * @param a_FileName :text the asset file name must contain to be copied
   */
  public void copyAssets(String a_Path, String a_FileName) {
    if (AppConfig.DEBUG) {
      FileLog.d(AppConfig.TAG_APP, TAG + "copyAssets from a_Path:" + a_Path + " a_FileName :" + a_FileName);
    }

    // for debugging
    if (AppConfig.DEBUG) {
      FileLog.d(AppConfig.TAG_APP, TAG + "copyAssets debugging " + Environment.getDataDirectory() + mContext.getPackageName());
    }

    AssetManager assetManager = mContext.getAssets();

    // A null path falls back to Android/Data/<package> under external storage. The computed value
    // is stored and reused by later calls on this instance.
    if (mContentStoragePath == null)
      mContentStoragePath = Environment.getExternalStorageDirectory().toString() + "/" + "Android" + "/" + "Data" + "/" + mContext.getPackageName();

    String[] files = null;
    try {
      files = assetManager.list(a_Path);
    } catch (IOException a_Exception) {
      if (AppConfig.DEBUG) {
        FileLog.e(AppConfig.TAG_APP, TAG + a_Exception.getMessage());
      }
    }
    int length = files.length;
    for (int i = 0; i < length; i++) {
      String filename = files[i];
      InputStream in = null;
      OutputStream out = null;
      try {
        // exists drops the extension, so "tour.zip" counts as present once "tour" exists in the
        // content path. Such archives are not copied again.
        if (filename.contains(a_FileName) && !exists(mContentStoragePath, filename)) {
          if (AppConfig.DEBUG) {
            FileLog.d(AppConfig.TAG_APP, TAG + "file not exist , start copy and unzip file");
          }
          // Listed names are relative to a_Path, so the asset is opened under it.
          in = assetManager.open(a_Path.length() > 0 ? a_Path + "/" + filename : filename);

          // The temporary copy goes to the external storage root under the asset's own name, e.g.
          // ".../tour.zip".
          out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/" + filename);

          // copy asset to a temporary file on external storage.
          copyFile(in, out);

          // unzip contents to content storage location.
          unzip(Environment.getExternalStorageDirectory().toString() + "/" + filename, mContentStoragePath);

          in.close();
          out.flush();
          out.close();
        } else {
          if (AppConfig.DEBUG) {
            FileLog.d(AppConfig.TAG_APP, TAG + "file already exist skip copy");
          }
        }
      } catch (Exception a_Exception) {
        if (AppConfig.DEBUG) {
          FileLog.e(AppConfig.TAG_APP, TAG + a_Exception.getMessage());
        }
      } finally {
        // Closes the streams after a failed copy or unzip too; closing them again is harmless.
        try {
          if (in != null) in.close();
          if (out != null) out.close();
        } catch (IOException a_Exception) {
        }
        // delete zip files.
        if (filename.contains(a_FileName)) {
          // Every matching name is removed from the storage root, whether it was copied, skipped
          // or failed.
          deleteFile(Environment.getExternalStorageDirectory().toString(), filename);
        }
      }
    }
  }

  /**
   * Delete file/directory from the source
   *
   * @param a_Path :Directory from where file gets delete
   * @param a_Name :file name to be deleted.
   */
  public boolean deleteFile(String a_Path, String a_Name) {
    boolean flag = false;
    if (AppConfig.DEBUG) {
      FileLog.d(AppConfig.TAG_APP, TAG + "delete called for a_Path:" + a_Path + " a_FileName :" + a_Name);
    }
    File f = new File(a_Path + "/" + a_Name);
    if (f != null) {
      if (f.exists()) {
        // rename file fast.
        File deleteFile = new File(a_Path + "/" + System.currentTimeMillis());
        // Renaming to a timestamp name frees the original name at once. If the rename fails, the
        // renamed path does not exist, the result is false and the original stays.
        f.renameTo(deleteFile);
        flag = deleteRecursive(deleteFile);
        if (AppConfig.DEBUG) {
          FileLog.d(AppConfig.TAG_APP, TAG + "delete status for :" + f.getAbsolutePath() + " is -" + flag);
        }
      }
    }
    // True only when the file existed and its renamed copy was fully removed.
    return flag;
  }

  /**
   * Delete file/directory from the source
   *
   * @param a_Path :directory to be deleted.
   */
  public boolean deleteFile(String a_Path) {
    boolean flag = false;
    if (AppConfig.DEBUG) {
      FileLog.d(AppConfig.TAG_APP, TAG + "delete called for a_Path:" + a_Path);
    }
    File f = new File(a_Path);
    if (f != null) {
      if (f.exists()) {
        flag = deleteRecursive(f);
        if (AppConfig.DEBUG) {
          FileLog.d(AppConfig.TAG_APP, TAG + "delete status for :" + f.getAbsolutePath() + " is -" + flag);
        }
      }
    }
    return flag;
  }

  /**
   * Delete file/directory recursive
   *
   * @param a_FileOrDirectory
   * @return true if the file or directory itself was deleted
   */
  private boolean deleteRecursive(File a_FileOrDirectory) {
    // Children go first because a directory delete succeeds only when it is empty. Child results
    // are ignored; only the top-level delete is returned.
    if (a_FileOrDirectory.isDirectory()) {
      for (File child : a_FileOrDirectory.listFiles())
        deleteRecursive(child);
    }
    return a_FileOrDirectory.delete();
  }

  /**
   * file exist check before copy.
   *
   * @param a_Path : path to check at
   * @param a_Name : name of the file
   * @return true if exists , false otherwise
   */
  public boolean exists(String a_Path, String a_Name) {
    // Only the part before the first dot is kept, so "tour.v2.zip" is checked as "tour".
    if (a_Name.indexOf(".") != -1) {
      a_Name = a_Name.substring(0, a_Name.indexOf("."));
    }

    if (AppConfig.DEBUG) {
      FileLog.d(AppConfig.TAG_APP, TAG + "exists called for a_Path:" + a_Path + " a_FileName :" + a_Name);
    }
    File file = new File(a_Path + "/" + a_Name);
    if (file.isDirectory())
      return true;
    return file.exists();

  }

  public long getContentSize(String a_Path, String a_Name) {
    // Uses the same first-dot stripping as exists, so "tour.zip" is looked up as "tour". The
    // result is 0 when nothing exists there.
    if (a_Name.indexOf(".") != -1) {
      a_Name = a_Name.substring(0, a_Name.indexOf("."));
    }
    if (AppConfig.DEBUG) {
      FileLog.d(AppConfig.TAG_APP, TAG + "getContentSize called for a_Path:" + a_Path + " a_FileName :" + a_Name);
    }
    File dir = new File(a_Path + "/" + a_Name);
    return sizeRecursive(dir);
  }

  public long getContentSize(String a_Path) {
    if (AppConfig.DEBUG) {
      FileLog.d(AppConfig.TAG_APP, TAG + "getContentSize called for a_Path:" + a_Path);
    }
    File dir = new File(a_Path);
    // 0 when the path does not exist.
    return sizeRecursive(dir);
  }

  /**
   * Size of a file, or the summed sizes of the files under a directory
   */
  private long sizeRecursive(File a_FileOrDirectory) {
    if (!a_FileOrDirectory.isDirectory()) {
      return a_FileOrDirectory.length();
    }
    long size = 0;
    for (File child : a_FileOrDirectory.listFiles())
      size += sizeRecursive(child);
    return size;
  }

  /**
   * Copies file from source to destination
   *
   * @param in , inputstream for source
   * @param out ,outputstream for destination.
   * @throws IOException
   */
  private void copyFile(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];
    int read;
    // read returns -1 only at end of stream. Each write uses the count actually read.
    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }

  }

  /**
   * takes zip file as input and unzip the files to specified location
   *
   * @param a_ZipFile : zip file to extract
   * @param a_DestinationLocation : directory to place unzip files
   * @return : path of where files are stored, null on failure.
   * @throws IOException
   */
  public static String unzip(String a_ZipFile, String a_DestinationLocation) throws IOException {
    if (AppConfig.DEBUG) {
      FileLog.d(AppConfig.TAG_APP, TAG + "unzip called for a_ZipFile:" + a_ZipFile + " a_Location :" + a_DestinationLocation);
    }
    // Failing to open the archive throws to the caller. Failures inside the loop are caught below
    // and make the result null.
    ZipInputStream zipInStream = new ZipInputStream(new FileInputStream(a_ZipFile));
    try {
      byte[] buffer = new byte[BUFFER_SIZE];
      // The canonical form resolves ".." and links, so entry paths can be compared against it.
      String destinationPath = new File(a_DestinationLocation + "/").getCanonicalPath();
      for (ZipEntry zipEntry; (zipEntry = zipInStream.getNextEntry()) != null;) {
        String path = a_DestinationLocation + "/" + zipEntry.getName();
        File unzipFile = new File(path);
        // An entry such as "../x" resolves outside the destination and is rejected. Entries
        // already written stay on disk, and the catch below turns this into a null result.
        if (!isInsideDirectory(destinationPath, unzipFile.getCanonicalPath())) {
          throw new IOException("Zip entry outside of destination: " + zipEntry.getName());
        }
        // if it is folder means create folder
        if (zipEntry.isDirectory()) {
          if (!unzipFile.isDirectory()) {
            unzipFile.mkdirs();
          }
        } else {
          // otherwise copy to goven location.
          FileOutputStream fout = new FileOutputStream(path, false);
          try {
            for (int len = zipInStream.read(buffer); len > 0; len = zipInStream.read(buffer)) {
              fout.write(buffer, 0, len);
            }
            zipInStream.closeEntry();
          } finally {
            fout.close();
          }
        }
      }
    } catch (Exception a_Exception) {
      // Null marks failure, which unzipMansionAssets reports as an error; copyAssets does not use
      // the return value.
      a_DestinationLocation = null;
      if (AppConfig.DEBUG)
        FileLog.d(AppConfig.TAG_APP, "Exception while unzip operation " + a_Exception.getMessage());
    } finally {
      zipInStream.close();
    }
    return a_DestinationLocation;
  }

  private static boolean isInsideDirectory(String a_DirectoryPath, String a_FilePath) {
    // The destination itself counts as inside, e.g. an entry named "./".
    if (a_FilePath.equals(a_DirectoryPath)) {
      return true;
    }
    // The trailing separator stops "/data/tour" from accepting "/data/tours/x".
    String prefix = a_DirectoryPath.endsWith(File.separator) ? a_DirectoryPath : a_DirectoryPath + File.separator;
    return a_FilePath.startsWith(prefix);
  }

  // ========================================================================
  // Async Methods
  // ========================================================================
  public void copyMansionAssets(final GuiCallback<String> callback, final String a_Path, final String a_FileName) {

    // onSuccess runs on the main thread after copyAssets returns. Per-file failures are caught
    // inside copyAssets, so they still end in onSuccess.
    AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();

      }

      @Override
      protected Void doInBackground(Void... voids) {
        copyAssets(a_Path, a_FileName);
        return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        callback.onSuccess("");
      }
    };
    asyncTask.execute();
  }

  /**
   * Progress goes to the callback as (current, 100) in the steps 0, 50, 75 and 100.
   */
  public void unzipMansionAssets(final GuiCallback<String> a_Callback, final String a_Path, final String a_DestinationFileName) {

    AsyncTask<Void, Long, String> asyncTask = new AsyncTask<Void, Long, String>() {

      @Override
      protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        a_Callback.onProgress(values[0], values[1]);
      }

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        publishProgress(0l, 100l);

      }

      @Override
      protected String doInBackground(Void... voids) {
        String l_Result = null;

        try {
          // report 50 % of loading before unzipping.
          publishProgress(50l, 100l);
          long _StartUnzipTime = System.currentTimeMillis();
          if (AppConfig.DEBUG)
            FileLog.d(AppConfig.TAG_APP, "FileUnzip start at :" + _StartUnzipTime);
          // Null when unzipping failed, which onPostExecute reports as an error.
          l_Result = unzip(a_Path, a_DestinationFileName);
          long _StopUnzipTime = System.currentTimeMillis();
          if (AppConfig.DEBUG)
            FileLog.d(AppConfig.TAG_APP, "FileUnzip end at :" + _StopUnzipTime + " time taken :" + (_StopUnzipTime - _StartUnzipTime) / 1000 + " seconds");
        } catch (IOException a_Ex) {
          a_Ex.printStackTrace();
        }
        return l_Result;
      }

      @Override
      protected void onPostExecute(String a_Value) {
        super.onPostExecute(a_Value);
        // report 75 percent of loading before deleting the zip.
        a_Callback.onProgress(75l, 100l);
        long _StartDeleteTime = System.currentTimeMillis();
        if (AppConfig.DEBUG)
          FileLog.d(AppConfig.TAG_APP, "FileDelete start at :" + _StartDeleteTime);
        // The zip at a_Path is deleted on the main thread whatever the unzip outcome.
        boolean _IsDeleted = deleteFile(a_Path);
        long _StopDeleteTime = System.currentTimeMillis();
        if (AppConfig.DEBUG)
          FileLog.d(AppConfig.TAG_APP, "FileDelete end at :" + _StopDeleteTime + " time taken :" + (_StopDeleteTime - _StartDeleteTime) / 1000 + " seconds");
        if (AppConfig.DEBUG)
          FileLog.d(TAG, "File delete status for :" + a_Path + " is -" + _IsDeleted);
        a_Callback.onProgress(100l, 100l);
        if (a_Value != null) {
          a_Callback.onSuccess(a_Value);
        } else {
          a_Callback.onError(new IOException("Unzip failed for " + a_Path));
        }
      }
    };
    asyncTask.execute();
  }
}
