package com.solsatra.android.ANMP.GloftCPHM.GLUtils;

import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device ids that fill UDID, ANDROID_ID and HDIDFV in an in-game browser URL.
 */
public final class Device {
  public static String getSerial() {
    return Build.SERIAL;
  }
  
  public static String getAndroidId() {
    return Settings.Secure.getString(SUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
  }
  
  /**
   * The vendor id: a random UUID made on the first call and kept in the preferences, so later
   * calls return the same id.
   */
  public static String getHDIDFV() {
    String id = SUtils.getPreferenceString("HDIDFV", null, SUtils.PREFS_NAME);
    if (id == null) {
      id = UUID.randomUUID().toString();
      SUtils.setPreference("HDIDFV", id, SUtils.PREFS_NAME);
    }
    return id;
  }
}
