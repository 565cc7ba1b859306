/*
 * Shows the same episode grid and transport controls, but playback runs in a PlaybackService
 * reached by starting and binding MediaPlayerService, and the activity only mirrors its state.
 * onServiceConnected registers this activity as PlayListView and BufferListener. It then either
 * keeps the series already loaded in the service or replaces it with an AudioPlaylist for this
 * dxid, and finally shows the service's episode list. Service callbacks drive the controls, while
 * scrolling asks the service to load neighbouring page groups. onStop stops the service when
 * nothing is playing; otherwise it moves the service to the background and unbinds, so playback
 * continues.
 */
package com.elnoren.video.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.info.AudioInfo;

import java.util.List;

/**
 * onClick, releasePlayer and the service callbacks use playbackService without a null check, so
 * they assume the service is connected.
 */
public class AudioPlayerActivity2 extends Activity implements ServiceConnection,
        View.OnClickListener, AbsListView.OnScrollListener, PlayListView, BufferListener {

    GridView episodeGrid;
    private TextView titleView;
    private RelativeLayout waitPreviousLayout;
    private RelativeLayout waitNextLayout;
    
    GestureDetector gestureDetector;

    private ImageButton playButton;
    private TextView currentTimeView;
    private SeekBar seekBar;
    private String totalTimeText;
    private String currentTimeText;

    private ProgressBar loadingBar;

    private EpisodeAdapter episodeAdapter;
    private List<PlayListItem> audioList;

    AudioInfo audioInfo;
    private String audioDxid;

    /**
     * Set in onServiceConnected and cleared in onStop only when the service is shut down; it is
     * null before the first connection.
     */
    PlaybackService playbackService;
    /**
     * Built from audioDxid in onCreate and handed to the service only when the service holds a
     * different series.
     */
    private AudioPlaylist playlistLoader;

    int savedScrollPosition;
    int savedScrollTop;

    /**
     * onScroll loads the previous group only while this is true and clears it when it does, so one
     * arrival at the top triggers at most one load.
     */
    boolean previousPending = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.audio_play);

        this.findViews();

        this.audioInfo = (AudioInfo) this.getIntent().getSerializableExtra("audioInfo");
        if (this.audioInfo != null) {
            this.titleView.setText(this.audioInfo.getAudioName());
            this.audioDxid = this.audioInfo.getDxid();
            Log.i("wsg", "dxid = " + audioDxid);
        }

        this.playButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(new SeekListener2(this));

        // Controls start disabled with the spinner shown until the service reports a prepared
        // track.
        this.resetPlaybackUi();

        // audioDxid must be read before this line; it stays null when the intent carries no
        // audioInfo.
        this.playlistLoader = new AudioPlaylist(this.audioDxid);

        this.initGestureDetector();
    }
    
    protected void onStart() {
        super.onStart();
        // Calling startService before bindService keeps the service running after unbinding. With
        // flags 0 the bind does not create the service, so the start call is what brings it up.
        Intent service = new Intent(this, MediaPlayerService.class);
        startService(service);
        bindService(service, this, 0);
    };
    
    /**
     * If nothing is playing, the player is released and the service stopped; if audio is playing,
     * the service is moved to the background and only unbound, so playback continues after the
     * screen leaves.
     */
    protected void onStop() {
        if (playbackService != null) {
            if (!playbackService.isPlaying()) {
                releasePlayer();
                unbindService(this);
                stopService(new Intent(this, MediaPlayerService.class));
                playbackService = null;
            } else {
                playbackService.moveToBackground();
                unbindService(this);
            }
        }
        super.onStop();
    };
    
    public void bindEpisodeList() {
        // The adapter wraps the list returned by the service, so this must run after the
        // connection is made.
        audioList = playbackService.getAudioList();
        episodeAdapter = new EpisodeAdapter(this, audioList);
        episodeAdapter.setOnEpisodeClickListener(new EpisodeAdapterListener(this));
        episodeGrid.setAdapter(episodeAdapter);
        episodeGrid.setOnScrollListener(this);
    }
    
    private void initGestureDetector() {
        this.gestureDetector = new GestureDetector(this, new GroupGestureListener(this, this));
        this.episodeGrid.setOnTouchListener(new GroupTouchListener(this));
    }
    
    private void findViews() {
        this.titleView = (TextView)this.findViewById(IdRes.tvTitle);
        this.episodeGrid = (GridView)this.findViewById(IdRes.gvContent);
        this.episodeGrid.setSelector(new ColorDrawable(0));
        this.playButton = (ImageButton)this.findViewById(IdRes.ibtn_play);
        this.currentTimeView = (TextView)this.findViewById(IdRes.tv_current_time);
        this.seekBar = (SeekBar)this.findViewById(IdRes.seekbar_play);
        this.loadingBar = (ProgressBar)this.findViewById(IdRes.audio_pb_wait);
        this.waitNextLayout = (RelativeLayout)this.findViewById(IdRes.rlWaitNext);
        this.waitPreviousLayout = (RelativeLayout)this.findViewById(IdRes.rlWaitPrevious);
    }

    public boolean onTouchEvent(final MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Only the controls are reset; playback position lives in the service.
     */
    final void resetPlaybackUi() {
        this.totalTimeText = "00:00";
        this.currentTimeView.setText("00:00/00:00");
        this.seekBar.setProgress(0);
        this.seekBar.setEnabled(false);
        this.playButton.setBackgroundResource(DrawableRes.audio_start);
        this.playButton.setEnabled(false);
        this.loadingBar.setVisibility(View.VISIBLE);
    }

    private String formatDuration(int durationMs) {
        int minutes = durationMs / 60000;
        int seconds = (durationMs % 60000) / 1000;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * The label stays unchanged until onPlaybackPrepared replaces the 00:00 total.
     */
    final void updateTimeText(final int milliseconds) {
        this.currentTimeText = this.formatDuration(milliseconds);
        if (this.currentTimeText == null || this.totalTimeText == null || this.totalTimeText.equals("00:00")) {
            return;
        }

        String timeText = new StringBuilder(String.valueOf(this.currentTimeText)).append("/").append(this.totalTimeText).toString();
        this.currentTimeView.setText(timeText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection callback is delivered asynchronously, so on a fresh start playbackService
        // is usually still null here. When a reference from an earlier connection is held,
        // playback restarts unless the user paused it.
        if (playbackService != null && !playbackService.isUserPaused()) {
            this.playButton.setBackgroundResource(DrawableRes.audio_pause);
            playbackService.start();
        }
    }
    final void releasePlayer() {
        playbackService.release();
    }

    public void onClick(final View v) {
        if (v.getId() == IdRes.ibtn_play) {
            if (playbackService.isPlaying()) {
                playButton.setBackgroundResource(DrawableRes.audio_start);
                playbackService.pause();
            }
            else {
                playButton.setBackgroundResource(DrawableRes.audio_pause);
                playbackService.start();
            }
        }
    }

    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (scrollState == 0) {
            this.savedScrollPosition = this.episodeGrid.getFirstVisiblePosition();
            final View childAt = this.episodeGrid.getChildAt(0);
            this.savedScrollTop = ((childAt != null) ? childAt.getTop() : 0);
            Log.i("wsg", "position = " + this.savedScrollPosition + " , top== " + this.savedScrollTop);
        }
    }

    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (totalItemCount > 0 && (totalItemCount == firstVisibleItem + visibleItemCount) && playbackService != null &&
                !playbackService.isLoadingGroup() && playbackService.hasNextGroup()) {
            this.waitNextLayout.setVisibility(View.VISIBLE);
            if (playbackService != null) {
                playbackService.loadNextGroup();
            }
        }

        if (totalItemCount > 0 && firstVisibleItem == 0 && playbackService != null &&
                !playbackService.isLoadingGroup() && playbackService.hasPreviousGroup() && this.previousPending) {
            this.previousPending = false;
            this.waitPreviousLayout.setVisibility(View.VISIBLE);
            if (playbackService != null) {
                playbackService.loadPreviousGroup();
            }
        }
    }

    @Override
    public void onBufferingChanged(int status) {
    }

    @Override
    public void onPlayStarted() {
        playButton.setBackgroundResource(DrawableRes.audio_pause);
        this.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onPlayPaused() {
        playButton.setBackgroundResource(DrawableRes.audio_start);
    }

    @Override
    public void onPlaybackReset() {
        this.resetPlaybackUi();
    }

    @Override
    public void showLoading() {
        this.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(int progress) {
        // Updates both the bar and the time label, without checking for an active drag.
        this.seekBar.setProgress(progress);
        this.updateTimeText(progress);
    }

    @Override
    public void onPlaybackStopped() {
        this.resetPlaybackUi();
    }

    @Override
    public void onBufferUpdate(int bufferPercent, int currentPosition) {
    }

    @Override
    public void onEpisodeChanged() {
        // Highlights and scrolls to the service's current index when it moves to another episode.
        episodeAdapter.setSelectedPosition(playbackService.getCurrentIndex());
        episodeAdapter.notifyDataSetChanged();
        episodeGrid.smoothScrollToPosition(playbackService.getCurrentIndex());
    }

    @Override
    public void onPlaybackPrepared(int maxDuration) {
        // Enables the controls and sets the duration; the time label is refreshed by the next
        // onProgressChanged.
        seekBar.setMax(maxDuration);
        String durationText = formatDuration(maxDuration);
        if (durationText != null) {
            totalTimeText = durationText;
        }

        this.loadingBar.setVisibility(View.GONE);
        playButton.setBackgroundResource(DrawableRes.audio_pause);
        playButton.setEnabled(true);
        seekBar.setEnabled(true);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder returned by MediaPlayerService must implement PlaybackService, or this cast
        // throws.
        playbackService = (PlaybackService)service;
        if (playbackService != null) {
            playbackService.setBufferListener(this);
            playbackService.setPlayListView(this);
            // No surface is given because this screen plays audio only.
            playbackService.setDisplay((SurfaceHolder)null);
            playbackService.setOnEpisodeSelectListener(new EpisodeSelectListener2(this));
            // Same series already loaded: keep its playback and only restore the controls if it is
            // playing or paused.
            if (playbackService.getDxid() != null && this.audioDxid != null &&
                    playbackService.getDxid().equals(this.audioDxid)) {
                if (playbackService.isPlaying() || playbackService.isUserPaused()) {
                    onPlaybackPrepared(playbackService.getDuration());
                    playButton.setBackgroundResource(playbackService.isPlaying()
                            ? DrawableRes.audio_pause : DrawableRes.audio_start);
                }
            } else {
                // A different series may still be loaded; it is released before this screen's
                // playlist replaces it.
                if (playbackService.getDxid() != null) {
                    playbackService.release();
                }
                playbackService.setPlaylist(playlistLoader);
                playbackService.setDxid(this.audioDxid);
                playbackService.loadAndPlay();
                // resetPlaybackUi runs after loadAndPlay, putting the controls in their waiting
                // state until the service reports preparation.
                resetPlaybackUi();
            }

            // The grid is attached only now, because the episode list comes from the service.
            bindEpisodeList();
            episodeAdapter.setSelectedPosition(playbackService.getCurrentIndex());
            episodeAdapter.notifyDataSetChanged();
            episodeGrid.smoothScrollToPosition(playbackService.getCurrentIndex());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls this only when the connection is lost unexpectedly, not on unbindService;
        // detaching the listeners stops the service from calling into this activity.
        if (playbackService != null) {
            playbackService.setBufferListener(null);
            playbackService.setPlayListView(null);
        }
    }

    @Override
    public void onPlaylistEnd() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // audio only: there is no picture to size
    }

    @Override
    public void onPlayListLoaded() {
        // the grid follows the list through onNextGroupLoaded and onPreviousGroupLoaded
    }

    @Override
    public void onPreviousGroupLoaded() {
        waitPreviousLayout.setVisibility(View.GONE);
        episodeAdapter.setSelectedPosition(playbackService.getCurrentIndex());
        episodeAdapter.notifyDataSetChanged();
        // The scroll is posted to run later on the UI thread rather than right after
        // notifyDataSetChanged.
        episodeGrid.post(new PostScrollTask(this));
    }

    @Override
    public void onNextGroupLoaded() {
        waitNextLayout.setVisibility(View.GONE);
        episodeAdapter.setSelectedPosition(playbackService.getCurrentIndex());
        episodeAdapter.notifyDataSetChanged();
        // The scroll is skipped while the service is still loading another group.
        if (!playbackService.isLoadingGroup()) {
            episodeGrid.smoothScrollToPosition(playbackService.getCurrentIndex());
        }
    }
}
