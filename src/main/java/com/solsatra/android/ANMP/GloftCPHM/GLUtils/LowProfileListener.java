package com.solsatra.android.ANMP.GloftCPHM.GLUtils;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Keeps the game full screen: hides the status and navigation bars (immersive sticky) and hides
 * them again when they come back while the game is resumed or after a volume key.
 */
public final class LowProfileListener implements View.OnSystemUiVisibilityChangeListener {
  static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_FULLSCREEN
      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
  
  final Activity activity;
  
  LowProfileListener(Activity activity) {
    this.activity = activity;
  }
  
  public static void makeActivityImmersive(Activity activity) {
    activity.getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
  }
  
  public static void registerListener(Activity activity) {
    activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new LowProfileListener(activity));
  }
  
  public static void unRegisterListener(Activity activity) {
    activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
  }
  
  // The volume keys show the system bars, so they are hidden again.
  public static void onKeyDown(Activity activity, int keyCode) {
    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      makeActivityImmersive(activity);
    }
  }
  
  @Override
  public final void onSystemUiVisibilityChange(int visibility) {
    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
      makeActivityImmersive(this.activity);
    }
  }
}
