/*
 * Row holder that the download service calls back as a download progresses. It stores each state
 * change through the fragment's VideoDao and updates the row's icon and text.
 */
package com.gartetor.coursedownload;

import android.view.View;

import com.app.R;
import com.elnoren.video.db.VideoInfo;

class DownloadItemHolder extends
		com.elnoren.video.download.DownloadViewHolder {
	public View itemView;
	final CourseDownloadFragment owner;

	public DownloadItemHolder(CourseDownloadFragment owner, String series,
			String jobId) {
		super(series, jobId);
		this.owner = owner;
	}

	@Override
	protected void onCompleted() {
		super.onCompleted();
		// On completion, it stores state 0, shows the size, notifies the listener and starts the
		// next waiting item.
		owner.courseDao.updateState(id, 0);
		stateText.setText(sizeText);
		if(owner.listener != null){
			owner.listener.onChanged();
		}
		owner.resumeNext();
	}

	@Override
	public void onWaiting(String msg) {
		super.onWaiting(msg);
		// Waiting only changes the icon and text; the stored state is left as it was.
		stateIcon.setImageResource(R.drawable.state_waiting);
		stateText.setText(R.string.waiting);
	}


	@Override
	protected void onPrepared() {
		super.onPrepared();
		// Once prepared, the holder's video info is written back to the database.
		owner.courseDao.updateVideo(id, videoInfo);
	}

	@Override
	protected void updateView() {
		super.updateView();
	}

	@Override
	protected void onError() {
		super.onError();
		// An error turns the item into a paused one, stored as 2, and pauses it in the service, so
		// a tap can resume it.
		setState(2);
		stateIcon.setImageResource(R.drawable.state_pause);
		owner.courseDao.updateState(id, 2);
		VideoInfo video = owner.courseDao.findVideo(id);
		if (owner.downloadService != null) {
			owner.downloadService.pauseDownload(video);
		}
	}
}
