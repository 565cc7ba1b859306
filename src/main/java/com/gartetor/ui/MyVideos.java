/*
 * Shows the user's subscribed video channels on the shared bookshelf screen. initViews swaps in a
 * video grid layout, and loadChannels runs a background CollectionsLoadTask with resource type 3
 * whose results go to ChannelLoadCallback. Tapping a channel opens the video player with that
 * channel as a series. The add action opens the video content center preset to the same resource
 * type 3.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.R;
import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.logic.CollectionsLoadTask;
import com.gartetor.ui.contentcenter.ContentCenterVideoActivity;

public class MyVideos extends BookshelfActivity {

	@Override
	protected void initViews() {
		super.initViews();
		// The grid is inside the inflated layout, so gridView is looked up from emptyView rather
		// than from the activity's own content.
		emptyView = LayoutInflater.from(this).inflate(R.layout.my_video_grid, null);
		gridView = (GridView) emptyView.findViewById(R.id.gvVideo);
		viewSwitcher = (GLViewSwitcher) findViewById(R.id.bookSwitcher);
		titleView.setText(R.string.my_video);
	}

	@Override
	public void createAdapter() {
		adapter = new VideoChannelAdapter(this, channels);
	}

	@Override
	protected void loadChannels() {
		// An earlier load that is still running is cancelled before it is replaced, so repeated
		// calls leave one active task in loadTask.
		if (loadTask != null && !loadTask.isFinished() && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		// 加载视频订阅的频道列表
		loadTask = new CollectionsLoadTask(this);
		loadTask.setListener(new ChannelLoadCallback(this));
		loadTask.setCollectionsStore(dataStore);
		// The single argument "3" is the resource type, the same value that openChannel and
		// addChannel pass on as resourceType 3.
		loadTask.execute(new String[] { String.valueOf(3) });
	}

	@Override
	public void openChannel(RssChannelInfo channel) {
		PlayListCallback info = new PlayListCallback();
		info.setId(channel.getId());
		info.setTitle(channel.getName());
		Intent intent = new Intent(this, SsvideoPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("SeriesInfo", info);
		bundle.putInt("videoType", 1);
		bundle.putString("from", "subscription");
		bundle.putInt("resourceType", 3);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void addChannel() {
		Intent addChannel = new Intent(this, ContentCenterVideoActivity.class);
		RssCataInfo cata = new RssCataInfo();
		cata.setName("视频");
		cata.setResourceType(3);
		// The id "-3" is paired with resource type 3 in the catalog that is handed to the content
		// center.
		cata.setId("-3");
		addChannel.putExtra("cata", cata);
		startActivity(addChannel);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		ActionLogger.useSubscribe(this);
	}

}
