package com.solsatra.android.ANMP.GloftCPHM;

import android.view.View;

/**
 * Routes a click on the view to the same videoView.finishVideo() call that completion and error
 * use, so tapping ends up on the same path as the video finishing.
 */
final class VideoClickListener implements View.OnClickListener {
  final MyVideoView videoView;
  
  /**
   * videoView must not be null, because onClick calls through it without a check.
   */
  VideoClickListener(MyVideoView videoView) {
    this.videoView = videoView;
  }
  
  @Override
  public final void onClick(View view) {
    this.videoView.finishVideo();
  }
}
