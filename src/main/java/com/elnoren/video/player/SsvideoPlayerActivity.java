/*
 * Builds its layout in code: a full-screen VideoView with a MediaController, and for module 1 also
 * a download button and a bound FileDownloadService. The episodes list holds either the single
 * passed item or a series fetched on a background thread. play starts an episode by index.
 * onPrepared seeks to the saved PlayRecord position, and onCompletion saves the record, then plays
 * the next episode or closes. Records are keyed by seriesKey and the 1-based episode number, and
 * are also saved in onPause.
 */
package com.elnoren.video.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.db.PlayRecordDao;
import com.elnoren.video.db.SeriesDao;
import com.elnoren.video.db.VideoDao;
import com.elnoren.video.db.VideoInfo;
import com.elnoren.video.download.DownloadBinder;
import com.elnoren.video.download.DownloadViewHolder;
import com.elnoren.video.download.FileDownloadService;
import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.info.PlayRecord;
import com.elnoren.video.util.AppConstants;
import com.gartetor.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Video player. With "videoType" 0 it plays the downloaded episode given as "playListBean"; with 1
 * it loads the episodes of the series given as "SeriesInfo" and plays them in turn. How far each
 * episode was watched is kept in play_record and resumed from there. An open course (module 1) offers
 * to download the playing episode.
 */
public class SsvideoPlayerActivity extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, ServiceConnection {

	private VideoView videoView;
	private PlayListCallback series;
	private final List<PlayListItem> episodes = new ArrayList<PlayListItem>();
	/**
	 * -1 until the first play; download does nothing while it is negative, and so does saveRecord.
	 */
	private int episodeIndex = -1;
	private PlayRecordDao recordDao;
	private int module;
	/**
	 * Null until the download service connects and again after it disconnects; download does
	 * nothing then.
	 */
	private DownloadBinder downloads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		videoView = new VideoView(this);
		root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		// Read once; onDestroy checks it again, so bind and unbind stay paired.
		module = getIntent().getIntExtra("moduleId", -1);
		if (module == 1) {
			Button download = new Button(this);
			download.setText("下载");
			download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					download();
				}
			});
			root.addView(download, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
			Intent service = new Intent(this, FileDownloadService.class);
			// Started as well as bound, so the download service keeps running after this screen
			// unbinds.
			startService(service);
			bindService(service, this, BIND_AUTO_CREATE);
		}
		setContentView(root);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		recordDao = PlayRecordDao.getInstance(this);

		// The setup above runs even when extras are missing; finish then closes the screen before
		// anything plays.
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		series = (PlayListCallback) extras.getSerializable("SeriesInfo");
		if (series != null && series.getId() != null) {
			// remembered, so the download list can show the series
			SeriesDao.getInstance(this).saveSeries(series);
		}
		PlayListItem item = (PlayListItem) extras.getSerializable("playListBean");
		// videoType defaults to 1, so an intent without it takes the series path. Type 0 without
		// an item also falls through to that path when a series is given.
		if (extras.getInt("videoType", 1) == 0 && item != null) {
			episodes.add(item);
			play(0);
		} else if (series != null) {
			loadEpisodes(series.getId());
		}
	}

	/**
	 * Loads the series' episodes on a thread and plays the first one.
	 */
	private void loadEpisodes(final String seriesId) {
		new Thread() {
			@Override
			public void run() {
				// Fetched off the main thread. The result is applied on the UI thread and dropped
				// when it is null or empty, or when the screen is already finishing.
				final List<PlayListItem> items = new AudioPlaylist(seriesId)
						.load(String.format(ApiUrls.videoUrl, seriesId));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (items != null && !items.isEmpty() && !isFinishing()) {
							episodes.addAll(items);
							play(0);
						}
					}
				});
			}
		}.start();
	}

	private void play(int index) {
		episodeIndex = index;
		PlayListItem item = episodes.get(index);
		// A downloaded file's local path is preferred; otherwise getDescription supplies the
		// address to stream.
		String path = item.getVideoLocalPath() != null ? item.getVideoLocalPath() : item.getDescription();
		videoView.setVideoURI(Uri.parse(path));
		videoView.start();
		// the app logs what its modules play (VideoBradcastReceiver)
		sendBroadcast(new Intent(AppConstants.playVideoAction).setPackage(getPackageName())
				.putExtra("module", getIntent().getIntExtra("moduleId", -1))
				.putExtra("videoId", series != null ? series.getId() : item.getVideoId()));
	}

	/**
	 * Queues the playing episode in the download service, unless it is stored already.
	 */
	private void download() {
		// Nothing is queued before the service connects or before any episode plays. Nothing is
		// queued either when VideoDao already has this video id.
		if (downloads == null || episodeIndex < 0
				|| VideoDao.getInstance(this).hasVideo(episodes.get(episodeIndex).getVideoId())) {
			return;
		}
		PlayListItem item = episodes.get(episodeIndex);
		VideoInfo video = new VideoInfo();
		video.setId(item.getVideoId());
		video.setVideoId(item.getVideoId());
		video.setVideoName(item.getVideoName());
		// Falls back to the series' speaker when the episode has none.
		video.setSpeaker(item.getSpeaker() != null ? item.getSpeaker() : series.getSpeaker());
		video.setRemoteUrl(item.getDescription());
		// the cover's address, where PlayListItem(VideoInfo) reads it
		video.setM3u8Url(series.getCoverUrl());
		// The module is stored as the owner type. The series key files the download with the
		// series' other episodes.
		video.setOwnerType(module);
		video.setSeriesId(seriesKey());
		downloads.startDownload(video, new DownloadViewHolder(video.getSeriesId(), video.getVideoId()));
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		downloads = (DownloadBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		downloads = null;
	}

	@Override
	protected void onDestroy() {
		if (module == 1) {
			unbindService(this);
		}
		super.onDestroy();
	}

	/**
	 * Key for play records and downloads: the series id when known, otherwise the episode's series
	 * id, otherwise its video id. Without a series id, episodeIndex must point at a loaded
	 * episode.
	 */
	private String seriesKey() {
		if (series != null && series.getId() != null) {
			return series.getId();
		}
		PlayListItem item = episodes.get(episodeIndex);
		return item.getSeriesId() != null ? item.getSeriesId() : item.getVideoId();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		PlayRecord record = new PlayRecord();
		record.setSeriesId(seriesKey());
		// Episode numbers are 1-based: list index 0 is episode 1.
		record.setVideoEpisode(episodeIndex + 1);
		PlayRecord saved = recordDao.findRecord(record);
		// A record that reached its total length is not resumed, so the episode starts from the
		// beginning.
		if (saved != null && saved.getPlayLength() < saved.getTotalLength()) {
			videoView.seekTo(saved.getPlayLength());
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		saveRecord();
		// Example: with 3 episodes, finishing index 2 checks 3 < 3, which fails, so the screen
		// closes.
		if (episodeIndex + 1 < episodes.size()) {
			play(episodeIndex + 1);
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause, so leaving the screen keeps the position.
		saveRecord();
		videoView.pause();
	}

	private void saveRecord() {
		// VideoView reports a duration of -1 before the video is prepared; a record then would
		// hold no usable length.
		if (episodeIndex < 0 || videoView.getDuration() <= 0) {
			return;
		}
		PlayRecord record = new PlayRecord();
		record.setSeriesId(seriesKey());
		record.setVideoEpisode(episodeIndex + 1);
		record.setPlayLength(videoView.getCurrentPosition());
		record.setTotalLength(videoView.getDuration());
		recordDao.saveRecord(record);
	}
}
