/*
 * Handles MediaPlayer's prepared callback by setting the left and right volumes to zero; it
 * neither starts nor pauses playback.
 */
package com.solsatra.android.ANMP.GloftCPHM;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
  final MyVideoView videoView;
  
  VideoPreparedListener(MyVideoView videoView) {
    this.videoView = videoView;
  }
  
  // Plays the video muted.
  @Override
  public final void onPrepared(MediaPlayer player) {
    player.setVolume(0.0F, 0.0F);
  }
}
