/*
 * Shows a full-screen welcome image with a centred white caption over the game until it is tapped.
 * cacheAndStart stores the type in a static field and then starts the activity, and onCreate reads
 * both static fields, so the type and setIsPAU must be set before the screen is created. A later
 * change affects only screens created after it.
 */
package com.solsatra.android.ANMP.GloftCPHM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftCPHM.GLUtils.SUtils;

/**
 * The welcome screen over the game, for the type and variant (PAU or not) the game set. A tap
 * closes it, back to the game.
 */
public class SplashScreenActivity extends Activity implements View.OnClickListener {
  static int type = 0;
  
  static boolean isPAU = false;
  
  public static void cacheAndStart(int type) {
    // The type is stored before startActivity because onCreate runs later and reads it only from
    // this static field.
    SplashScreenActivity.type = type;
    Context context = SUtils.getContext();
    context.startActivity(new Intent(context, SplashScreenActivity.class));
  }
  
  public static void setIsPAU(boolean flag) {
    isPAU = flag;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FrameLayout layout = new FrameLayout(this);
    ImageView art = new ImageView(this);
    art.setScaleType(ImageView.ScaleType.FIT_XY);
    // The one PAU flag chooses both the drawable and the string, so the image and the caption
    // always belong to the same variant.
    art.setImageResource(isPAU ? R.drawable.welcome_pau : R.drawable.welcome);
    layout.addView(art, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    TextView text = new TextView(this);
    // type is the format argument of the chosen string, so a type of 3 fills that string's
    // placeholder with 3.
    text.setText(getString(isPAU ? R.string.welcome_pau : R.string.welcome, type));
    text.setTextColor(Color.WHITE);
    text.setTextSize(24.0F);
    text.setGravity(Gravity.CENTER);
    layout.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    // The listener sits on the layout that holds both views, so a tap anywhere on it reaches
    // onClick, which finishes without setting a result.
    layout.setOnClickListener(this);
    setContentView(layout);
  }
  
  @Override
  public void onClick(View view) {
    finish();
  }
}
