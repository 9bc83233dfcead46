package com.solsatra.android.ANMP.GloftCPHM.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the game's context (set by the activity in onCreate) and reads and writes string
 * preferences. The data folder is the "SDFolder" preference of "GameActivityPrefs", the same one
 * GameAPIAndroidGLSocialLib reads, with the same default.
 */
public final class SUtils {
  static final String PREFS_NAME = "GameActivityPrefs";
  
  static final String SD_FOLDER_DEFAULT = "/sdcard/Android/data/com.solsatra.android.ANMP.GloftCPHM/files";
  
  private static Context context;
  
  public static void setContext(Context context) {
    SUtils.context = context;
  }
  
  public static Context getContext() {
    return context;
  }
  
  public static String getSDFolder() {
    return getPreferenceString("SDFolder", SD_FOLDER_DEFAULT, PREFS_NAME);
  }
  
  public static String getPreferenceString(String key, String def, String prefsName) {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, def);
  }
  
  public static void setPreference(String key, String value, String prefsName) {
    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
    editor.putString(key, value);
    editor.commit();
  }
}
