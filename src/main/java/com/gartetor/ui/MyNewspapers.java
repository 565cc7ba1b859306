/*
 * Newspaper variant of the shelf screen: it loads channel collections of type 2, shows them with
 * NewspaperChannelAdapter, opens a channel's content page, and sends the add button to
 * ContentCenterNPTabActivity with a catalogue of natural type 2.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.view.LayoutInflater;

import com.R;
import com.elnoren.bookshelf.GridView;
import com.elnoren.core.widget.GLViewSwitcher;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.logic.CollectionsLoadTask;
import com.gartetor.ui.contentcenter.ContentCenterNPTabActivity;
import com.gartetor.ui.rss.RssChannelContentActivity;

public class MyNewspapers extends BookshelfActivity {
	
	@Override
	protected void initViews() {
		super.initViews();

		emptyView = LayoutInflater.from(this).inflate(R.layout.my_newspaper_grid,
				null);
		gridView = (GridView) emptyView.findViewById(R.id.gvNewspaper);
		viewSwitcher = (GLViewSwitcher) findViewById(R.id.bookSwitcher);
		titleView.setText(R.string.my_newspaper);
	}

	@Override
	public void createAdapter() {
		adapter = new NewspaperChannelAdapter(this, channels);
	}

	@Override
	protected void loadChannels() {
		// An earlier load still running is cancelled so only the newest one reports; "2" matches
		// the natural type set in addChannel.
		if (loadTask != null && !loadTask.isFinished() && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = new CollectionsLoadTask(this);
		loadTask.setListener(new ChannelLoadCallback(this));
		loadTask.setCollectionsStore(dataStore);
		loadTask.execute(new String[] { String
				.valueOf(2) });
	}

	@Override
	public void openChannel(RssChannelInfo channelInfo) {
		Intent intent = new Intent(this, RssChannelContentActivity.class);
		// The whole channel object is passed on, unlike the audio shelf, which copies only the id
		// and title.
		intent.putExtra("channelInfo", channelInfo);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		ActionLogger.useSubscribe(this);
	}

	@Override
	public void addChannel() {
		Intent intent = new Intent(this,
				ContentCenterNPTabActivity.class);
		RssCataInfo cataInfo = new RssCataInfo();
		cataInfo.setName("报纸");
		cataInfo.setNaturalType(2);
		// The parent id is the negated natural type, like the audio shelf's catalogue id "-4".
		cataInfo.setParentId("-2");
		intent.putExtra("cata", cataInfo);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
	}
}
