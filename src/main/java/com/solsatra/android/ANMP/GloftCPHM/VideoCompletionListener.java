package com.solsatra.android.ANMP.GloftCPHM;

import android.media.MediaPlayer;

/**
 * Shares the videoView.finishVideo() path with the click and error listeners, so finishVideo() may
 * be reached more than once for one video.
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
  final MyVideoView videoView;
  
  /**
   * videoView must not be null, because onCompletion calls through it without a check.
   */
  VideoCompletionListener(MyVideoView videoView) {
    this.videoView = videoView;
  }
  
  @Override
  public final void onCompletion(MediaPlayer player) {
    this.videoView.finishVideo();
  }
}
