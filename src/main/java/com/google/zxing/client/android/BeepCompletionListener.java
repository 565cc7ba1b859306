/*
 * Holds no state, so one instance can serve any player; the seek only moves the position and does
 * not start playback.
 */
package com.google.zxing.client.android;

import android.media.MediaPlayer;

/**
 * Rewinds the beep when it has played, so the next scan plays it from the start.
 */
final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    mediaPlayer.seekTo(0);
  }
}
