/*
 * Wraps one private preferences file with a single long-lived editor, so several puts can be
 * batched into one commit.
 */
package com.belritix.smartmansions.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one named SharedPreferences file. Puts are kept in an editor until commit().
 */
public class SharedPreferencesManager {

  private SharedPreferences mPreferences;
  private SharedPreferences.Editor mEditor;

  public SharedPreferencesManager(Context a_Context, String a_FileName) {
    mPreferences = a_Context.getSharedPreferences(a_FileName, Context.MODE_PRIVATE);
    // Reads go to the stored values, so a put stays invisible to getBoolean or getInt until commit
    // succeeds.
    mEditor = mPreferences.edit();
  }

  public boolean getBoolean(String a_Key, boolean a_Default) {
    return mPreferences.getBoolean(a_Key, a_Default);
  }

  public void putBoolean(String a_Key, boolean a_Value) {
    mEditor.putBoolean(a_Key, a_Value);
  }

  public int getInt(String a_Key, int a_Default) {
    return mPreferences.getInt(a_Key, a_Default);
  }

  public void putInt(String a_Key, int a_Value) {
    mEditor.putInt(a_Key, a_Value);
  }

  public boolean commit() {
    // commit writes synchronously and returns false when the write fails.
    return mEditor.commit();
  }
}
