/*
 * Plays a short beep and vibrates according to shared preferences and the ringer mode. The
 * constructor and updatePrefs read the preferences into cached flags and lazily build one
 * MediaPlayer for the raw beep resource. playBeepSoundAndVibrate then acts on those flags, so
 * updatePrefs must be called again after preferences change.
 */
package com.google.zxing.client.android;

import com.gartetor.RawRes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;

/**
 * Manages beeps and vibrations.
 */
final class BeepManager {

  private static final String logTag = BeepManager.class.getSimpleName();

  private final Activity activity;
  /**
   * Null until a beep is first enabled, and null again if building it fails. Once built, it is
   * kept even if the beep is later turned off.
   */
  private MediaPlayer mediaPlayer;
  private boolean playBeep;
  private boolean vibrate;

  BeepManager(Activity activity) {
    this.activity = activity;
    this.mediaPlayer = null;
    updatePrefs();
  }

  void updatePrefs() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    playBeep = shouldBeep(prefs, activity);
    vibrate = prefs.getBoolean("preferences_vibrate", false);
    if (playBeep && mediaPlayer == null) {
      // Routes the hardware volume keys to the music stream, which is the stream the beep plays
      // on.
      activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
      mediaPlayer = buildMediaPlayer(activity);
    }
  }

  void playBeepSoundAndVibrate() {
    if (playBeep && mediaPlayer != null) {
      mediaPlayer.start();
    }
    if (vibrate) {
      Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
      vibrator.vibrate(200L);
    }
  }

  /**
   * 检测用户的设置，声音是否为开
   */
  private static boolean shouldBeep(SharedPreferences prefs, Context activity) {
    boolean shouldPlayBeep = prefs.getBoolean("preferences_play_beep", true);
    if (shouldPlayBeep) {
      // See if sound settings overrides this
      AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
      // Any ringer mode other than normal, such as silent or vibrate, turns the beep off even when
      // the preference is on.
      if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
        shouldPlayBeep = false;
      }
    }
    return shouldPlayBeep; //返回是否开启声音的标志
  }

  private static MediaPlayer buildMediaPlayer(Context activity) {//构建提示音播放器
    MediaPlayer mediaPlayer=new MediaPlayer();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setOnCompletionListener(new BeepCompletionListener());  //设置播放事件当完成后
    AssetFileDescriptor file = activity.getResources().openRawResourceFd(RawRes.beep);//取得文件

    try {
      mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength()); //设置数据源
      file.close();   //关闭数据流
      // Plays at one tenth of full volume on both channels.
      mediaPlayer.setVolume(0.10f, 0.10f);  //设置音量
      mediaPlayer.prepare();  //准备播放器
    } catch (IOException ioe) {
      Log.w(logTag, ioe);
      // On a read or prepare failure the method returns null, so no sound plays but vibration
      // still can.
      mediaPlayer = null;
    }

    return mediaPlayer;
  }


}
