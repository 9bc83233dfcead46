package com.solsatra.android.ANMP.GloftCPHM;

import android.media.MediaPlayer;

/**
 * Sends playback errors to the same videoView.finishVideo() call as completion and click, so a
 * failed video leaves by the same route as a finished one.
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
  final MyVideoView videoView;
  
  VideoErrorListener(MyVideoView videoView) {
    this.videoView = videoView;
  }
  
  @Override
  public final boolean onError(MediaPlayer player, int what, int extra) {
    this.videoView.finishVideo();
    // Returning true tells MediaPlayer the error was handled, so it does not also fire
    // OnCompletionListener. Returning false would run finishVideo() a second time through the
    // completion listener.
    return true;
  }
}
