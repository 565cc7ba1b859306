/*
 * Drives an audio episode screen: a grid of episodes loaded one page group at a time, plus a
 * play/pause button and seek bar, while AudioController does the playback and reports back through
 * PlaybackCallback. onCreate reads the saved episode for the series from PlayListDao, derives the
 * page that holds it and starts a PageLoadTask. playCurrentEpisode restores saved progress before
 * handing off to ProgressHandler, and onPlaybackPrepared seeks to that progress. Episodes are
 * numbered from 1 across the series, while currentItemIndex is a 1-based position inside
 * audioList, whose first item belongs to currentPageGroup. When a track ends, advancePlayback
 * plays the next loaded item, loads the next page group, or saves episode and progress and
 * finishes.
 */
package com.elnoren.video.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.elnoren.video.db.PlayListDao;
import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.info.AudioInfo;
import com.gartetor.helper.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Audio playback screen that displays a paged episode list and a transport
 * controller (play/pause and seek bar). It coordinates UI interactions with
 * {@link AudioController}, which handles the underlying media player.
 *
 * The activity also restores the last played episode from the local database,
 * loads episode pages lazily while scrolling, and formats the elapsed time
 * indicator.
 */
public class AudioPlayerActivity extends Activity implements
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PlaybackCallback {

    /**
     * Query URL for one page of a series: %s takes the dxid and %d the page number, with a page
     * size of 20 that matches pageSize.
     */
    public static String audioUrlTemplate = 
            "http://m.audio.example/api/ird/showAudio.jspx?audioDxid=%s" + 
            "&pageAble=true&cpage=%d&pagesHelper.pageSize=20";
    
    /**
     * 1-based episode number across the whole series; saveAndExit stores it and
     * loadEpisodeFromDatabase restores it.
     */
    private int currentEpisode;
    int currentPage;
    int currentPageGroup;
    /**
     * 1-based position of currentAudio in audioList, so the item is audioList.get(currentItemIndex
     * - 1); updateCurrentItem keeps it in step with currentEpisode.
     */
    int currentItemIndex;
    /**
     * Highest page group requested so far; onScroll and advancePlayback compare it with
     * serverPageGroup to decide whether another group can be loaded, and raise it before each
     * next-group load.
     */
    int lastLoadedGroup;
    int serverPageGroup;
    int currentProgress;
    int savedScrollPosition;
    int savedScrollTop;
    int pageSize;
    
    boolean loadingNewEpisode;
    boolean loadingPrevious;
    /**
     * Set only by the play button; while true, onBufferProgress will not resume playback after
     * buffering catches up.
     */
    boolean pausedByUser;
    boolean loadingNext;
    /**
     * One-shot gate for loading the previous page group: onScroll clears it as soon as it starts
     * such a load, so reaching the top again does nothing until it is set back to true.
     */
    boolean canLoadPrevious;
    /**
     * Becomes true in onPlaybackPrepared; while it is still false, advancePlayback retries the
     * same path instead of moving on.
     */
    private boolean prepared;
    /**
     * Set by saveAndExit so that restartPlayback and the retry in advancePlayback stop starting
     * playback once the screen is closing.
     */
    private boolean exiting;
    boolean movingToNext;
    
    String audioDxid;
    
    private TextView titleView;
    GridView episodeGrid;
    ImageButton playButton;
    
    private TextView currentTimeView;
    private SeekBar seekBar;
    private String totalTimeText;
    private String currentTimeText;
    
    ProgressBar loadingBar;
    RelativeLayout waitPreviousLayout;
    RelativeLayout waitNextLayout;
    
    EpisodeAdapter episodeAdapter;
    
    List<PlayListItem> audioList;
    PlayListItem currentAudio;
    
    ProgressHandler progressHandler;
    private PageLoadTask pageLoadTask;
    
    private PlayListDao audioDao = null;
    private AudioInfo audioInfo;
    
    AudioController audioController;
    
    GestureDetector gestureDetector;
    
    private PhoneStateListener callStateListener;
    
    /**
     * Starts at episode 1 with 20 items per page, the same size used in audioUrlTemplate and in
     * the page computation in onCreate.
     */
    public AudioPlayerActivity() {
        this.audioDao = null;
        this.prepared = false;
        this.loadingNewEpisode = false;
        this.exiting = false;
        this.pausedByUser = false;
        this.loadingNext = false;
        this.loadingPrevious = false;
        this.movingToNext = false;
        this.canLoadPrevious = false;
        this.pageSize = 20;
        this.serverPageGroup = 0;
        this.currentEpisode = 1;
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.audio_play);
        
        // Views must be bound first, because resetPlaybackUi and the listener setup below use
        // them.
        this.findViews();

        // The list shown by the adapter starts empty here, so nothing may index into it before a
        // page load has run.
        this.audioList = new ArrayList<PlayListItem>();
        this.progressHandler = new ProgressHandler(this);
        this.episodeAdapter = new EpisodeAdapter(this, this.audioList);
        this.episodeAdapter.setOnEpisodeClickListener(new EpisodeSelectListener(this));
        this.episodeGrid.setAdapter(this.episodeAdapter);
        
        this.audioInfo = (AudioInfo)this.getIntent().getSerializableExtra("audioInfo");
        if (this.audioInfo != null) {
            this.titleView.setText(this.audioInfo.getAudioName());
            this.audioDxid = this.audioInfo.getDxid();
            Log.i("wsg", "dxid = " + audioDxid);
        }
        
        this.audioController = new AudioController(this);
        this.audioController.setPlaybackCallback(this);
        this.audioController.setContext(this);

        // The DAO must be assigned before loadEpisodeFromDatabase runs, because that method skips
        // the lookup when the DAO is null; audioDxid, read above, is the query key.
        this.audioDao = PlayListDao.getInstance(this);
        
        this.episodeGrid.setOnItemClickListener(this);
        this.episodeGrid.setOnScrollListener(this);
        this.playButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(new SeekListener(this));
        
        this.resetPlaybackUi();
        
        // 从数据库里获取当前播放集数
        currentEpisode = 1;
        // audioList is still empty at this point, so when the series has no record nothing is
        // inserted and currentEpisode stays 1.
        loadEpisodeFromDatabase();
        
        // Ceiling of currentEpisode / 20, giving the 1-based page that holds the episode: episode
        // 40 gives page 2 and episode 41 gives page 3.
        currentPage = currentEpisode / 20 + (currentEpisode % 20 == 0 ? 0 : 1);
        // The loaded window starts at the episode's page, so both the window start and the last
        // loaded group are that page.
        currentPageGroup = lastLoadedGroup = currentPage;
        // Example: episode 45 gives page 3, and updateCurrentItem gives 45 - 2 * 20 = 5, which is
        // audioList.get(4) once the group is loaded.
        updateCurrentItem();
        
        this.loadPageGroup(false);
        Log.i("wsg", "currentEpisode : " + currentEpisode + " , currentPage = " + currentPage + ", currentItem :" + currentItemIndex);

        this.initGestureDetector();
        
        // 监听电话呼入呼出
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        this.callStateListener = new CallStateListener(this);
        // Call-state events go to CallStateListener until onDestroy unregisters it.
        telephonyManager.listen(this.callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }
    
    private void initGestureDetector() {
        // Gestures arrive by two paths: onTouchEvent forwards activity touches to this detector,
        // and touches on the grid go to TouchListener.
        this.gestureDetector = new GestureDetector(this, new GestureListener(this, this));
        this.episodeGrid.setOnTouchListener(new TouchListener(this));
    }
    
    private void findViews() {
        this.titleView = (TextView)this.findViewById(IdRes.tvTitle);
        this.episodeGrid = (GridView)this.findViewById(IdRes.gvContent);
        // A fully transparent selector hides the grid's default selection highlight.
        this.episodeGrid.setSelector(new ColorDrawable(0));
        this.playButton = (ImageButton)this.findViewById(IdRes.ibtn_play);
        this.currentTimeView = (TextView)this.findViewById(IdRes.tv_current_time);
        this.seekBar = (SeekBar)this.findViewById(IdRes.seekbar_play);
        this.loadingBar = (ProgressBar)this.findViewById(IdRes.audio_pb_wait);
        this.waitNextLayout = (RelativeLayout)this.findViewById(IdRes.rlWaitNext);
        this.waitPreviousLayout = (RelativeLayout)this.findViewById(IdRes.rlWaitPrevious);
    }
    
    /**
     * Inverse of updateCurrentItem, but it takes a 0-based list index: with currentPageGroup 3 and
     * pageSize 20, index 4 gives 2 * 20 + 4 + 1 = 45. If currentPageGroup is below 1,
     * currentEpisode is left unchanged.
     */
    final void updateEpisodeFromIndex(int currentIndex) {
        if (currentPageGroup == 1) {
            this.currentEpisode = currentIndex + 1;
        }
        else if (currentPageGroup > 1) {
            this.currentEpisode = this.currentPageGroup - 1;
            this.currentEpisode *= this.pageSize;
            this.currentEpisode += currentIndex + 1;
        }
    }
    
    /**
     * Converts currentEpisode into a 1-based position in audioList, whose first item is the first
     * episode of currentPageGroup. In group 1 the two values are equal; in group 3, episode 45
     * maps to 5. Nothing changes if currentPageGroup is below 1.
     */
    final void updateCurrentItem() {
        if (currentPageGroup == 1) {
            this.currentItemIndex = this.currentEpisode;
        }
        else if (currentPageGroup > 1) {
            this.currentItemIndex = this.currentEpisode - (currentPageGroup - 1) * pageSize;
        }
    }
    
    public boolean onTouchEvent(final MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private void loadPageGroup(boolean switchToNext) {
        pageLoadTask = new PageLoadTask(this, switchToNext);
        pageLoadTask.start();
    }
    
    /**
     * A null path goes straight to advancePlayback, so the next episode is tried instead.
     */
    private void playPath(final String path) {
        if (path == null) {
            advancePlayback();
            return;
        }

        Logger.log("path = " + path);
        this.audioController.play(this, path, true, 3);
    }

    /**
     * Selects the current episode in the list, restores its saved progress
     * and asks the handler to start it.
     */
    final void playCurrentEpisode() {
        // Precondition: currentItemIndex is between 1 and the list size, otherwise the get below
        // throws.
        if (!this.audioList.isEmpty()) {
            this.episodeAdapter.setSelectedPosition(this.currentItemIndex);
            this.episodeAdapter.notifyDataSetChanged();
            this.currentAudio = this.audioList.get(this.currentItemIndex - 1);
            this.loadingNewEpisode = true;
            // loadSavedProgress also writes currentProgress and may insert a database record; it
            // must run after currentAudio is set above, or it returns 0.
            this.currentProgress = this.loadSavedProgress();
            Log.v("wsg", "\u83b7\u53d6currentAudioProcess = " + this.currentProgress);
            this.updateTimeText(this.currentProgress);
            this.progressHandler.obtainMessage(2).sendToTarget();
        }
    }
    
    /**
     * bufferProgress is a percentage that tops out at 100. It is compared with the played
     * percentage of the seek bar: playback pauses while the buffer has caught up and resumes once
     * the buffer is more than one point ahead.
     */
    @Override
    public void onBufferProgress(final int bufferProgress) {
        int maxDuration = this.seekBar.getMax();
        int currentProgress = this.seekBar.getProgress();
        
        // Max stays 0 until onPlaybackPrepared sets the duration; returning here avoids dividing
        // by zero.
        if (maxDuration == 0) {
            return;
        }
        
        // Buffered percent minus played percent: with max 200000 and progress 50000 the played
        // share is 25, so a buffer of 25 gives 0 and a buffer of 27 gives 2.
        int progressDelta = bufferProgress - currentProgress * 100 / maxDuration;

        // When the buffer is incomplete and no longer ahead of playback, playback pauses and the
        // spinner shows. A difference of exactly 1, or a negative one, changes nothing.
        if (bufferProgress < 100 && progressDelta == 0) {
            if (audioController.isPlaying()) {
                this.playButton.setBackgroundResource(DrawableRes.video_view_play);
                audioController.pause();
            }
            this.loadingBar.setVisibility(View.VISIBLE);
        }
        else if (progressDelta > 1) {
            // Resumes only if buffering, not the user, paused playback.
            if (!audioController.isPlaying() && !this.pausedByUser) {
                this.playButton.setBackgroundResource(DrawableRes.video_view_pause);
                audioController.start();
            }
            this.loadingBar.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onPlaybackFinished() {
        this.advancePlayback();
    }
    
    @Override
    public void restartPlayback() {
        // Ignored once exiting. Otherwise the player stops and the current episode's path plays
        // again through playPath, so currentAudio must already be set.
        if (!this.exiting) {
            String path = this.currentAudio.getDescription();
            this.audioController.stop();
            this.loadingBar.setVisibility(View.VISIBLE);
            this.playPath(path);
        }
    }
    
    @Override
    public void onPlaybackPrepared() {
        this.prepared = true;
        int prepareDuration = this.audioController.getDuration();
        // The seek bar range is the duration itself, which formatDuration treats as milliseconds.
        this.seekBar.setMax(prepareDuration);

        String durationText = formatDuration(prepareDuration);
        if (durationText != null) {
            this.totalTimeText = durationText;
            // Redraws the label now that the total is known, so it shows the saved position
            // against the duration.
            updateTimeText(currentProgress);
        }
        
        this.loadingBar.setVisibility(View.GONE);
        this.playButton.setBackgroundResource(DrawableRes.audio_pause);
        this.playButton.setEnabled(true);
        this.seekBar.setEnabled(true);
        this.seekBar.setProgress(this.currentProgress);
        // Resumes at the progress restored by loadSavedProgress, or at 0 when playNextEpisode or
        // resetPlaybackUi zeroed it.
        this.audioController.seekTo(this.currentProgress);
    }
    
    @Override
    public void onProgressChanged(final int progress) {
        // While the user drags the seek bar, playback updates are ignored so the thumb is not
        // pulled away.
        if (!this.audioController.isSeeking()) {
            this.seekBar.setProgress(progress);
        }
    }
    
    protected void onDestroy() {
        if (this.callStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE unregisters the listener; clearing the field keeps this block from
            // running twice.
            telephonyManager.listen(this.callStateListener, PhoneStateListener.LISTEN_NONE);
            this.callStateListener = null;
        }
        super.onDestroy();
    }
    
    /**
     * Does nothing; episode taps reach the EpisodeSelectListener given to episodeAdapter in
     * onCreate.
     */
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
    }
    
    /**
     * Returns the controls to their idle state and zeroes currentProgress; the button and seek bar
     * stay disabled until onPlaybackPrepared enables them.
     */
    final void resetPlaybackUi() {
        this.currentProgress = 0;
        this.totalTimeText = "00:00";
        this.currentTimeView.setText("00:00/00:00");
        this.seekBar.setProgress(0);
        this.seekBar.setEnabled(false);
        this.playButton.setBackgroundResource(DrawableRes.audio_start);
        this.playButton.setEnabled(false);
        this.loadingBar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Formats milliseconds as mm:ss without capping the minutes: 3723000 gives 62:03, and values
     * under one second give 00:00.
     */
    private String formatDuration(int durationMs) {
        int minutes = durationMs / 60000;
        int seconds = (durationMs % 60000) / 1000;
        return String.format("%02d:%02d", minutes, seconds);
    }
    
    final void updateTimeText(final int milliseconds) {
        this.currentTimeText = this.formatDuration(milliseconds);
        // Nothing is shown while the total is still the 00:00 set by resetPlaybackUi, so the label
        // waits for a known duration.
        if (this.currentTimeText == null || this.totalTimeText == null || this.totalTimeText.equals("00:00")) {
            return;
        }
        
        // Example: 65000 ms with a total of 03:20 gives 01:05/03:20.
        String timeText = new StringBuilder(String.valueOf(this.currentTimeText)).append("/").append(this.totalTimeText).toString();
        this.currentTimeView.setText(timeText);
    }
    
    private void advancePlayback() {
        // Resetting first also zeroes currentProgress, so whatever plays next starts from the
        // beginning.
        this.resetPlaybackUi();
        
        // If nothing has been prepared yet, the same episode is retried rather than skipped.
        if (!this.prepared && !this.exiting && currentAudio.getDescription() != null) {
            playPath(currentAudio.getDescription());
            return;
        }

        updateCurrentItem();
        // More groups remain. When the next item is at or past the end of the loaded list, the
        // next group is requested with movingToNext set instead of playing directly.
        if (serverPageGroup > lastLoadedGroup) {
            if (this.currentItemIndex + 1 >= audioList.size()) {
                loadingNext = true;
                movingToNext = true;
                lastLoadedGroup++;
                loadPageGroup(true);
            } else {
                playNextEpisode();
            }
            return;
        }

        // Everything is loaded, so the last loaded item ends the session through saveAndExit. If
        // serverPageGroup is below lastLoadedGroup, neither branch runs and nothing plays.
        if (serverPageGroup == lastLoadedGroup) {
            if (currentItemIndex >= this.audioList.size()) {
                saveAndExit();
            } else {
                playNextEpisode();
            }
        }
    }

    /**
     * Precondition: the item after the current one is already in audioList, otherwise get throws.
     * The new episode starts at position 0 rather than at its saved progress.
     */
    final void playNextEpisode() {
        this.movingToNext = false;
        this.currentEpisode++;
        this.updateCurrentItem();
        
        this.currentAudio = this.audioList.get(this.currentItemIndex - 1);
        this.episodeAdapter.setSelectedPosition(this.currentItemIndex);
        this.episodeAdapter.notifyDataSetChanged();
        
        String path = this.currentAudio.getDescription();
        this.currentProgress = 0;
        this.playPath(path);
        // Scrolls the grid so the newly selected episode is visible.
        this.episodeGrid.smoothScrollToPosition(this.currentItemIndex);
    }
    
    /**
     * Back saves the current episode and progress before finishing.
     */
    public void onBackPressed() {
        saveAndExit();
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        if (!audioController.isPlaying() && pausedByUser) {
            this.playButton.setBackgroundResource(DrawableRes.audio_pause);
            this.audioController.start();
            pausedByUser = false;
        }
    }
    
    /**
     * Stops playback, marks any page load cancelled and sets exiting to block further restarts. It
     * then writes the series id, current episode and progress to the database before finishing.
     */
    private void saveAndExit() {
        // 记录退出时的集数和进度
        audioController.stop();
        if (pageLoadTask != null) {
            pageLoadTask.setCancelled(true);
        }

        this.exiting = true;
        audioDao.updatePlayProgress(this.audioDxid, this.currentEpisode, this.currentProgress, 0);
        this.finish();
    }

    /**
     * Play/pause toggle; pausedByUser records a manual pause so that onBufferProgress does not
     * undo it.
     */
    public void onClick(final View v) {
        if (v.getId() == IdRes.ibtn_play) {
            if (this.audioController.isPlaying()) {
                this.playButton.setBackgroundResource(DrawableRes.audio_start);
                this.audioController.pause();
                this.pausedByUser = true;
            }
            else {
                this.playButton.setBackgroundResource(DrawableRes.audio_pause);
                this.audioController.start();
                this.pausedByUser = false;
            }
        }
    }
    
    /**
     * State 0 is SCROLL_STATE_IDLE: when scrolling stops, the first visible position and its top
     * offset are saved.
     */
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (scrollState == 0) {
            this.savedScrollPosition = this.episodeGrid.getFirstVisiblePosition();
            final View childAt = this.episodeGrid.getChildAt(0);
            this.savedScrollTop = ((childAt != null) ? childAt.getTop() : 0);
            Log.i("wsg", "position = " + this.savedScrollPosition + " , top== " + this.savedScrollTop);
        }
    }
    
    /**
     * Two independent triggers, each blocked while any load runs. Reaching the last item loads the
     * next group if serverPageGroup is ahead of lastLoadedGroup. Reaching the first item loads the
     * previous group when currentPageGroup is above 1 and canLoadPrevious allows it.
     */
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (totalItemCount > 0 && totalItemCount == firstVisibleItem + visibleItemCount && !this.loadingNext && !this.loadingPrevious && this.serverPageGroup > this.lastLoadedGroup) {
            this.loadingNext = true;
            this.waitNextLayout.setVisibility(View.VISIBLE);
            ++this.lastLoadedGroup;
            this.loadPageGroup(true);
        }
        if (totalItemCount > 0 && firstVisibleItem == 0 && !this.loadingNext && !this.loadingPrevious && this.currentPageGroup > 1 && this.canLoadPrevious) {
            this.canLoadPrevious = false;
            this.loadingPrevious = true;
            this.waitPreviousLayout.setVisibility(View.VISIBLE);
            if (this.currentPageGroup > 1) {
                // currentPageGroup is lowered before the load, so updateCurrentItem and
                // updateEpisodeFromIndex afterwards measure from the earlier group.
                --this.currentPageGroup;
                this.loadPageGroup(true);
            }
        }
    }
    
    /**
     * Returns the stored play time for the current series, or 0 when no record is found, in which
     * case currentAudio is inserted as a new record. A SQLException is logged and treated as no
     * record, and the result is also written to currentProgress.
     */
    private int loadSavedProgress() {
        if (currentAudio == null) {
            return 0;
        }

        currentProgress = 0;
        PlayListItem item = null;

        if (audioDao != null) {
            try {
                item = audioDao.findBySeriesId(currentAudio.getSeriesId());
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (item == null) {
                // 数据库查询不到，默认从头开始播放
                audioDao.insertPlayItem(currentAudio);
            } else {
                currentProgress = item.getCurrentPlayTime();
            }
        }

        return currentProgress;
    }
    
    /**
     * Load the most recently played episode from local database into
     * {@code currentEpisode}.
     */
    private void loadEpisodeFromDatabase() {
        // Leaves currentEpisode unchanged when the DAO is missing or no record is found. A stored
        // episode below 1 is raised to 1, and a lookup SQLException is logged and treated as no
        // record.
        if (audioDao != null) {
            PlayListItem item = null;

            try {
                item = audioDao.findBySeriesId(audioDxid);
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (item != null) {
                // 获取最后一次播放集数
                currentEpisode = item.getCurrentPlay();
                if (currentEpisode < 1) {
                    currentEpisode = 1;
                }
            } else if (!audioList.isEmpty()) {
                // 音频集数列表已加载，直接写入数据库
                audioDao.insertPlayItem(audioList.get(0));
            }
        }
    }
}
