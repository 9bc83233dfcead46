package com.solsatra.android.ANMP.GloftCPHM;

import com.solsatra.android.ANMP.GloftCPHM.GLUtils.SUtils;

/**
 * Values the game keeps between runs: one string per key, in their own preferences file.
 */
public final class DataSharing {
  static final String PREFS_NAME = "DataSharing";
  
  /**
   * Returns null for a key never stored.
   */
  public static String getSharedValue(String key) {
    return SUtils.getPreferenceString(key, null, PREFS_NAME);
  }
  
  public static void setSharedValue(String key, String value) {
    SUtils.setPreference(key, value, PREFS_NAME);
  }
}
