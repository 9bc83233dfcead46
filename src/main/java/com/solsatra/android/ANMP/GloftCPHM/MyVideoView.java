package com.solsatra.android.ANMP.GloftCPHM;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Plays the file named by the "video_name" extra full screen and muted. Its end, a playback error
 * and a tap all go to finishVideo(), which stops playback and returns to the game with a result.
 */
public class MyVideoView extends Activity {
  /**
   * Set by the game before it starts the player for request 200.
   */
  public static boolean launchedFromGame = false;
  
  VideoView videoView;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.videoView = new VideoView(this);
    this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
    this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
    this.videoView.setOnErrorListener(new VideoErrorListener(this));
    this.videoView.setOnClickListener(new VideoClickListener(this));
    FrameLayout layout = new FrameLayout(this);
    layout.addView(this.videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    setContentView(layout);
    this.videoView.setVideoPath(getIntent().getStringExtra("video_name"));
    this.videoView.start();
  }
  
  void finishVideo() {
    this.videoView.stopPlayback();
    launchedFromGame = false;
    setResult(RESULT_OK);
    finish();
  }
}
