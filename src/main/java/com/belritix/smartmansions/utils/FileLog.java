/*
 * Each logging method writes to logcat first, then hands the same line to write, which filters by
 * level and appends to the file. open and write share the class lock, so lines from different
 * threads never interleave and open cannot swap the file during a running write.
 */
package com.belritix.smartmansions.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Logs through android.util.Log. Once open() has been called, every line at or above the given
 * level is also appended to the log file, which is started again when it grows past its size cap.
 */
public class FileLog {

  private static File sLogFile = null;
  /**
   * The default VERBOSE level lets every level through once a file is set.
   */
  private static int sLevel = Log.VERBOSE;
  private static long sMaxBytes = 0;

  /**
   * Starts writing to the file at a_Path; its folder is created when missing.
   */
  public static synchronized void open(String a_Path, int a_Level, long a_MaxBytes) {
    sLogFile = new File(a_Path);
    sLevel = a_Level;
    sMaxBytes = a_MaxBytes;
  }

  public static void d(String a_Tag, String a_Message) {
    Log.d(a_Tag, a_Message);
    write(Log.DEBUG, a_Tag, a_Message);
  }

  /**
   * a_Format takes a_Args as String.format does, e.g. ("exc: %s", exception).
   */
  public static void d(String a_Tag, String a_Format, Object... a_Args) {
    d(a_Tag, String.format(a_Format, a_Args));
  }

  public static void i(String a_Tag, String a_Message) {
    Log.i(a_Tag, a_Message);
    write(Log.INFO, a_Tag, a_Message);
  }

  public static void v(String a_Tag, String a_Message) {
    Log.v(a_Tag, a_Message);
    write(Log.VERBOSE, a_Tag, a_Message);
  }

  public static void v(String a_Tag, String a_Message, Throwable a_Throwable) {
    Log.v(a_Tag, a_Message, a_Throwable);
    // The stack trace is appended to the message, so the file holds what logcat prints.
    write(Log.VERBOSE, a_Tag, a_Message + '\n' + Log.getStackTraceString(a_Throwable));
  }

  public static void e(String a_Tag, String a_Message) {
    Log.e(a_Tag, a_Message);
    write(Log.ERROR, a_Tag, a_Message);
  }

  public static void e(String a_Tag, String a_Message, Throwable a_Throwable) {
    Log.e(a_Tag, a_Message, a_Throwable);
    write(Log.ERROR, a_Tag, a_Message + '\n' + Log.getStackTraceString(a_Throwable));
  }

  private static synchronized void write(int a_Level, String a_Tag, String a_Message) {
    // Levels compare as Log constants, with VERBOSE lowest and ERROR highest, so with level INFO
    // the d and v calls reach only logcat.
    if (sLogFile == null || a_Level < sLevel) {
      return;
    }
    // Past the cap the file is dropped and started again, so it never grows beyond about the cap.
    if (sLogFile.length() > sMaxBytes) {
      sLogFile.delete();
    }
    try {
      sLogFile.getParentFile().mkdirs();
      // Append mode with a fresh writer per line keeps no file handle open between calls.
      FileWriter l_Writer = new FileWriter(sLogFile, true);
      l_Writer.write(new Date() + " " + a_Level + "/" + a_Tag + ": " + a_Message + "\n");
      l_Writer.close();
    } catch (IOException a_Exception) {
      // A failed write goes only to logcat and never reaches the caller.
      Log.e("FileLog", "write failed " + a_Exception.getMessage());
    }
  }
}
