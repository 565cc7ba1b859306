/*
 * Wraps one MediaPlayer at a time: play releases any previous player, builds a new one and
 * prepares it asynchronously, and this class's listener methods drive the callback. The prepared
 * flag guards every call to the player; before preparation the getters return 0 and the controls
 * do nothing. A task on the main looper reports the position every second while prepared, and
 * stop, completion and error remove it.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Plays one track at a time with a {@link MediaPlayer} and reports to its
 * {@link PlaybackCallback}: buffering, preparation, the position every second, the end, and
 * errors, which are retried a given number of times.
 */
public class AudioController implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnBufferingUpdateListener {

	private Context context;
	private MediaPlayer mediaPlayer;
	private PlaybackCallback callback;
	private SurfaceHolder display;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private String path;
	private boolean autoStart;
	private int retriesLeft;
	private boolean prepared;
	private boolean seeking;

	/**
	 * The task reposts itself every 1000 ms until removed. It keeps running while paused but
	 * reports only when prepared.
	 */
	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (prepared && callback != null) {
				callback.onProgressChanged(mediaPlayer.getCurrentPosition());
			}
			handler.postDelayed(this, 1000);
		}
	};

	public AudioController(Context context) {
		this.context = context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setPlaybackCallback(PlaybackCallback callback) {
		this.callback = callback;
	}

	public void setDisplay(SurfaceHolder display) {
		this.display = display;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(display);
		}
	}

	/**
	 * Prepares path and, when autoStart is set, plays it once prepared. A failure is retried up to
	 * retries times for the same path.
	 */
	public void play(Context context, String path, boolean autoStart, int retries) {
		this.context = context;
		// The retry count is reset only for a new path, so playing the same path again keeps what
		// is left. With retries 2, the first two failures call restartPlayback and the third ends
		// playback.
		if (!path.equals(this.path)) {
			retriesLeft = retries;
		}
		this.path = path;
		this.autoStart = autoStart;
		// stop releases the previous player and clears prepared before the new player is created.
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		if (display != null) {
			mediaPlayer.setDisplay(display);
		}
		try {
			mediaPlayer.setDataSource(context, Uri.parse(path));
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed setDataSource goes through the same retry path as an error reported by the
			// player.
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		if (autoStart) {
			mp.start();
		}
		// Removing the task first keeps exactly one of it posted when a player is prepared again.
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
		if (callback != null) {
			callback.onPlaybackPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(progressTask);
		if (callback != null) {
			callback.onPlaybackFinished();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		handler.removeCallbacks(progressTask);
		if (callback != null) {
			// retriesLeft counts down to 0; once none are left, the error is reported as the end
			// of playback.
			if (retriesLeft > 0) {
				retriesLeft--;
				callback.restartPlayback();
			} else {
				callback.onPlaybackFinished();
			}
		}
		// handled: no completion call follows
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (callback != null) {
			callback.onBufferProgress(percent);
		}
	}

	public boolean isPlaying() {
		// prepared is false whenever mediaPlayer is null, so checking it first keeps a null player
		// from being asked.
		return prepared && mediaPlayer.isPlaying();
	}

	public void start() {
		if (prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Stops and drops the current track; the controller can play another one.
	 */
	public void stop() {
		handler.removeCallbacks(progressTask);
		if (mediaPlayer != null) {
			if (prepared) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Clearing prepared makes the getters return 0 and start, pause and seekTo do nothing
		// until the next onPrepared.
		prepared = false;
	}

	public void release() {
		stop();
	}

	public int getDuration() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	public void seekTo(int position) {
		if (prepared) {
			mediaPlayer.seekTo(position);
		}
	}

	public int getVideoWidth() {
		return prepared ? mediaPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return prepared ? mediaPlayer.getVideoHeight() : 0;
	}

	/** true while the user drags the seek bar */
	public boolean isSeeking() {
		return seeking;
	}

	public void setSeeking(boolean seeking) {
		this.seeking = seeking;
	}
}
