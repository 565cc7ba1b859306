/*
 * Audio variant of the shelf screen: it loads channel collections of resource type 4, shows them
 * with AudioChannelAdapter, opens a channel in the audio player and sends the add button to the
 * content center with catalogue id "-4". It binds to MediaPlayerService from onStart to onStop so
 * that onResume can mark the channel that is playing.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.R;
import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.video.info.AudioInfo;
import com.elnoren.video.player.AudioPlayerActivity2;
import com.elnoren.video.player.MediaPlayerService;
import com.elnoren.video.player.PlayerControl;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.logic.CollectionsLoadTask;
import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;

public class MyAudios extends BookshelfActivity {

	/**
	 * Stays null unless set outside the methods shown; onResume treats null as nothing playing.
	 */
	PlayerControl audioPlayer;
	private AudioServiceConnection serviceConnection;
	
	private int requestCode = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceConnection = new AudioServiceConnection(this);
	}
	
	@Override
	protected void initViews() {
		super.initViews();

		// The grid lives inside the inflated layout, so it is looked up there rather than in the
		// activity's view.
		emptyView = LayoutInflater.from(this).inflate(R.layout.my_audio_grid, null);
		gridView = (GridView) emptyView.findViewById(R.id.gvAudio);
		viewSwitcher = (GLViewSwitcher) findViewById(R.id.bookSwitcher);
		titleView.setText(R.string.my_audio);
	}

	@Override
	public void createAdapter() {
		adapter = new AudioChannelAdapter(this, channels);
	}

	@Override
	protected void loadChannels() {
		// A still-running earlier load is cancelled so only the newest one reports; "4" is the
		// same resource type the add button's catalogue uses.
		if (loadTask != null && !loadTask.isFinished() && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = new CollectionsLoadTask(this);
		loadTask.setListener(new ChannelLoadCallback(this));
		loadTask.setCollectionsStore(dataStore);
		loadTask.execute(new String[]{String.valueOf(4)});
	}

	@Override
	public void openChannel(RssChannelInfo channelInfo) {
		// Only the channel id and title are passed to the player.
		AudioInfo audioInfo = new AudioInfo();
		audioInfo.setDxid(channelInfo.getId());
		audioInfo.setAudioName(channelInfo.getTitle());
		Intent intent = new Intent(this, AudioPlayerActivity2.class);
		intent.putExtra("audioInfo", audioInfo);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	@Override
	public void addChannel() {
		Intent intent = new Intent(this, ContentCenterVideoActivity.class);
		RssCataInfo cataInfo = new RssCataInfo();
		cataInfo.setName("有声读物");
		cataInfo
				.setResourceType(4);
		cataInfo.setId("-4");
		intent.putExtra("cata", cataInfo);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		ActionLogger.useSubscribe(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Any exception while updating the highlight is printed and ignored so that resume
			// goes on.
			if (audioPlayer != null && audioPlayer.isPlaying()) {
				((AudioChannelAdapter) adapter).setPlayingId(audioPlayer
						.getPlayingId());
			} else {
				((AudioChannelAdapter) adapter).setPlayingId((String) null);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Flag 0 omits BIND_AUTO_CREATE, so binding connects only to a service that already exists
		// and never creates one.
		bindService(new Intent(this, MediaPlayerService.class), serviceConnection, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindService(serviceConnection);
	}
}
