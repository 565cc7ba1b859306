/*
 * Plays a paged series of media items as an Android service. PlaybackService (the binder) chooses
 * items and loads pages, and AudioController plays one source at a time. The player's callbacks
 * (prepared, buffer, progress, finished) come back here, which updates the bound BufferListener,
 * the saved progress in PlayListDao and the notification. Pages arrive through onPlayListOk and
 * are added at either end of playList, whose positions map to series positions at 50 items per
 * page. Call-state changes and the pause/play broadcasts both pause or resume the same
 * AudioController.
 */
package com.elnoren.video.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.gartetor.scholarship.DrawableRes;
import com.elnoren.video.db.PlayListDao;
import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.audio.AudioActions;
import com.elnoren.video.info.PlayListCallback;
import com.gartetor.helper.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * media player service
 */
public class MediaPlayerService extends Service implements PlaybackCallback, ServiceCallback {

    public static final String className = MediaPlayerService.class.getName();
    /**
     * binder
     */
    PlaybackService binder;

    /** the playing list (contain playing item and next or last page items) */
    List<PlayListItem> playList;

    /** media player controller */
    AudioController mediaPlayer;

    /** current playing item */
    PlayListItem currentItem;

    /** service context */
    private Context context;

    /** database */
    private PlayListDao database;

    /** audio length of current playing */
    int mediaDuration;

    /** progress of current playing */
    int currentPosition;

    /** current playing item index of play list */
    int playIndex;

    /** current playing item page index of series page list */
    int currentPage;

    /** the request item count of pending play next when current play completed */
    int pendingCount;

    /** current loaded series page index */
    int pageNumber;

    /** page loaded count */
    int loadedPages;

    /** sum of series page count */
    int totalCount;

    /** the view callback */
    BufferListener playerView;
    /** the play list callback */
    PlayListView playListView;
    /** id of the series playing: the key of its row in play_list */
    String mediaPath;

    /** playback callback */
    PlaybackCallbackHolder playbackCallback;

    /** request for response count */
    private int maxRetries = 3;

    /** the flag that indicate whether stop playing */
    boolean stopped = false;

    /** is loading series page */
    boolean loading = false;

    /** the flag that indicate whether play next when loaded series page */
    private boolean pendingNext = false;

    /** is first load series page */
    boolean firstLoad = true;

    /** the notification builder */
    NotificationBuilder notificationBuilder;

    /** notification instance */
    private Notification notification;
    /** notification manager */
    private NotificationManager notificationManager;
    /** notification id */
    private int notificationId = DrawableRes.video_view_play;

    /** is loading play list */
    private boolean playListPending = true;

    /** the flag that indicate whether use notification */
    boolean enabled = true;

    /** phone call state listener */
    private PhoneStateListener phoneListener;

    /** the flag that indicate whether playing was paused by a phone call */
    private boolean pausedByCall = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same PlaybackService instance. It is created in onCreate, which
        // the system runs before any bind.
        return binder;
    }

    public void onCreate() {
        super.onCreate();
        // The binder gets this service, so its calls act on the fields here. The binder and the
        // player must exist before the call listener and broadcast receiver below can fire,
        // because both use them.
        binder = new PlaybackService(this);
        context = this;
        database = PlayListDao.getInstance(context);
        playList = new ArrayList<PlayListItem>();
        mediaPlayer = new AudioController(context);
        // Registering this service routes onPlaybackPrepared, onBufferProgress, onProgressChanged
        // and onPlaybackFinished back here.
        mediaPlayer.setPlaybackCallback(this);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneListener = new PhoneStateListener() {

            // Any non-idle state (ringing or off-hook) pauses the player. Idle resumes it only if
            // this listener paused a playing item and playback has not been stopped.
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (mediaPlayer == null) {
                        return;
                    }
                    if (pausedByCall && !stopped) {
                        mediaPlayer.start();
                        if (playerView != null) {
                            playerView.onPlayStarted();
                        }
                    }
                    // Cleared on every idle, so a later call cannot resume playback that the user
                    // paused.
                    pausedByCall = false;
                } else {
                    if (mediaPlayer == null) {
                        return;
                    }
                    // OR-ing keeps the flag through a ringing-then-off-hook sequence. By the
                    // second state isPlaying is already false, so a plain assignment would lose
                    // the first pause and idle would never resume.
                    pausedByCall = pausedByCall || mediaPlayer.isPlaying();
                    mediaPlayer.pause();
                    if (playerView != null) {
                        playerView.onPlayPaused();
                        playerView.showLoading();
                    }
                }
            }
        }, PhoneStateListener.LISTEN_CALL_STATE);

        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioActions.pauseAction);
        filter.addAction(AudioActions.playAction);
        // actionReceiver is built by its field initializer, so it already exists here. onDestroy
        // unregisters it.
        registerReceiver(actionReceiver, filter);
    }

    public void onDestroy() {
        super.onDestroy();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        // Runs before context is cleared, so the last page and position are written to the
        // database first.
        release();
        if (playbackCallback != null) {
            // Detaching from the holder stops it from calling into this destroyed service.
            playbackCallback.setServiceCallback((ServiceCallback)null);
        }
        context = null;
        unregisterReceiver(actionReceiver);
    }

    /**
     * on service start
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /** broadcast receiver of notification */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For each action the player changes first, then the binder is told, then the
            // notification is rebuilt from notificationBuilder, and last the bound view is
            // updated.
            String action = intent.getAction();
            if (AudioActions.pauseAction.equals(action)) {
                mediaPlayer.pause();
                binder.notifyPaused();
                updateNotification();
                if (playerView != null) {
                    playerView.onPlayPaused();
                }
            } else if (AudioActions.playAction.equals(action)) {
                mediaPlayer.start();
                binder.notifyResumed();
                updateNotification();
                if (playerView != null) {
                    playerView.onPlayStarted();
                }
            }
        }
    };

    /**
     * play a single item
     * 
     * @param item list item
     * */
    void playItem(PlayListItem item) {
        // resolveUrl prefers a downloaded local file over the remote source.
        String dataSource = resolveUrl(item);
        mediaPlayer.play(context, dataSource, true, 3);
    }

    /** get the path of media source */
    private String resolveUrl(PlayListItem item) {
        String url;
        // A local path is used whenever it is non-null, even if it is empty. Otherwise the item's
        // description serves as the source.
        if (item.getVideoLocalPath() != null) {
            url = item.getVideoLocalPath();
        } else {
            url = item.getDescription();
        }
        return url;
    }

    /** playing release */
    final void release() {
        // Progress is saved even when there is no player, using the last currentPage and
        // currentPosition. The notification is always cancelled.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (database != null) {
            database.updatePlayProgress(mediaPath, currentPage, currentPosition, 0);
        }
        hideNotification();
    }

    /** load saved current playing progress */
    private int loadSavedPosition() {
        // Returns 0 unless a saved row exists for the series and its saved page equals
        // currentPage. A row saved at page 3 gives no resume offset while page 4 plays. With no
        // row, one is inserted for the current item.
        int startTime = 0;
        if (currentItem != null) {
            if (database != null) {
                PlayListItem saved;
                try {
                    saved = database.findBySeriesId(currentItem.getSeriesId());
                } catch (SQLException e) {
                    saved = null;
                    e.printStackTrace();
                }
                if (saved == null) {
                    database.insertPlayItem(currentItem);
                } else {
                    if (saved.getCurrentPlay().equals(currentPage)) {
                        startTime = saved.getCurrentPlayTime();
                    }
                }
            }
        }
        return startTime;
    }

    /**
     * find current page index of series items
     * 
     * @param id series id
     * */
    int findPageIndex(String id) {
        // Starts at page 1 and raises saved values below 1 to 1, so a stored 0 or -2 yields 1.
        int pageIndex = 1;
        if (database != null) {
            PlayListItem saved;
            try {
                saved = database.findBySeriesId(id);
            } catch (SQLException e) {
                saved = null;
                e.printStackTrace();
            }
            if (saved != null) {
                pageIndex = saved.getCurrentPlay();
                if (pageIndex < 1) {
                    pageIndex = 1;
                }
            } else {
                // With no saved row, the first list entry is stored as the series row, but the
                // result stays 1.
                if (!playList.isEmpty()) {
                    database.insertPlayItem(playList.get(0));
                }
            }
        }
        return pageIndex;
    }

    /**
     * convert index of view to absolute index of list
     * 
     * @param index the index of view
     * */
    final int toAbsoluteIndex(int index) {
        // Maps a 0-based list position to a 1-based series position at 50 per page. With
        // pageNumber 3, index 4 gives 2*50 + 5 = 105.
        return (pageNumber - 1) * 50 + (index + 1);
    }

    /**
     * convert index of view to page index of series
     * 
     * @param index the index of view
     * */
    final int toPageRelativeIndex(int index) {
        // Inverse of toAbsoluteIndex: 105 with pageNumber 3 gives 104 - 100 = 4.
        return (index - 1) - (pageNumber - 1) * 50;
    }

    /**
     * add loaded items to play list
     * 
     * @param items the series page items
     * */
    private boolean appendItems(List<PlayListItem> items) {
        boolean result = false;
        // The passed list is emptied after copying. The result is true for any non-null list, even
        // an empty one.
        if (items != null) {
            playList.addAll(items);
            items.clear();
            result = true;
        }
        return result;
    }

    /**
     * add loaded items to play list
     * 
     * @param items the series page items
     * */
    private boolean prependItems(List<PlayListItem> items) {
        boolean result = false;
        if (items != null) {
            // Inserting at 0 shifts every current position by the page size, which is why
            // onPlayListOk recomputes playIndex afterwards.
            playList.addAll(0, items);
            items.clear();
            result = true;
        }
        return result;
    }

    @Override
    public void onBufferProgress(int progressPercent) {
        // Compares the buffered percentage with the played one to stall or resume. With
        // mediaDuration 200000 and currentPosition 50000, played is 25%. Buffered 25 pauses and
        // shows loading; buffered 26 or more restarts a paused, non-stopped player. A zero
        // duration, before onPlaybackPrepared, skips the division.
        if (mediaDuration != 0) {
            int preLoadPercent = currentPosition * 100 / mediaDuration;
            int deltaLoadPercent = progressPercent - preLoadPercent;
            // Fully buffered media never pauses here, and a negative difference takes neither
            // branch.
            if (progressPercent < 100 && deltaLoadPercent == 0) {
                mediaPlayer.pause();
                if (playerView != null) {
                    playerView.onPlayPaused();
                    playerView.showLoading();
                }
            } else if (deltaLoadPercent >= 1) {
                if (!mediaPlayer.isPlaying() && !stopped) {
                    mediaPlayer.start();
                    if (playerView != null) {
                        playerView.onPlayStarted();
                    }
                }
            }
        }
    }

    @Override
    public void onPlaybackFinished() {
        // The view is reset before playNext, so it clears the finished item before the next one
        // begins.
        if (playerView != null) {
            playerView.onPlaybackReset();
        }
        playNext();
    }

    /** play next item, or load the next page when the list is at its end */
    private void playNext() {
        // If an entry follows playIndex, the next item plays at once. At the end of the list, a
        // next page is requested with pendingNext set, so onPlayListOk advances when the page
        // arrives. With no next page, or a load already running, playback is released.
        if (playIndex + 1 < playList.size()) {
            playNextPage();
        } else {
            if (!binder.isLoadingGroup() && binder.hasNextGroup()) {
                pendingNext = true;
                binder.loadNextGroup();
            } else {
                release();
            }
        }
    }

    /** play next item */
    private void playNextPage() {
        // Advances by one from currentPage through the binder. pendingNext is cleared last, so a
        // later page load does not advance again.
        binder.playItemAt(currentPage + 1);
        if (playerView != null) {
            playerView.onEpisodeChanged();
        }
        updateNotification();
        pendingNext = false;
    }

    @Override
    public void restartPlayback() {
        // Saves progress and cancels the notification before the same item is opened again from
        // its source.
        release();
        playItem(currentItem);
    }

    @Override
    public void onPlaybackPrepared() {
        // Stored first because onBufferProgress divides by it and does nothing while it is 0.
        mediaDuration = mediaPlayer.getDuration();
        Logger.log("mediaTotalLength = " + mediaDuration);
        /** play progress begin */
        int startTime = loadSavedPosition();
        // A new series, or a saved row for another page, gives 0, so playback starts at the
        // beginning.
        mediaPlayer.seekTo(startTime);

        /** update view and start play */
        if (playerView != null) {
            int width;
            int height;
            width = mediaPlayer.getVideoWidth();
            height = mediaPlayer.getVideoHeight();
            playerView.onVideoSizeChanged(width, height);
            playerView.onPlaybackPrepared(mediaDuration);
            if (playerView != null) {
                playerView.onPlayStarted();
            }
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Kept for onBufferProgress's comparison and for the progress that release saves.
        currentPosition = progress;
        if (playerView != null) {
            playerView.onProgressChanged(currentPosition);
        }
    }

    @Override
    public void onPlayListOk(List<PlayListItem> playlist, PlayListCallback callback, int totalCount, int pageIndex) {
        Logger.log("onPlayListOk");
        playListPending = false;
        if (playerView != null) {
            playerView.onPlayListLoaded();
        }
        this.totalCount = totalCount;
        if (pageIndex >= loadedPages) {
            if (appendItems(playlist)) {
                // loadedPages is not incremented for the first page; only later appended pages
                // count.
                if (firstLoad) {
                    firstLoad = false;
                    binder.playItemAt(currentPage);
                } else {
                    loadedPages++;
                }
                if (playListView != null) {
                    playListView.onNextGroupLoaded();
                }
            }
            // Checked even when nothing was appended, so a next item requested by playNext plays
            // as soon as this callback runs.
            if (pendingNext) {
                playNextPage();
            }
        } else if (pageIndex < pageNumber) {
            if (prependItems(playlist)) {
                // pageNumber is the first page held in playList, so it moves back one for each
                // page added at the front, and playIndex is recomputed from it.
                pageNumber--;
                playIndex = toPageRelativeIndex(currentPage);
                if (playListView != null) {
                    playListView.onPreviousGroupLoaded();
                }
            }
        }
        // Cleared on every path, including a null page or an ignored index.
        loading = false;
    }

    /** show notification */
    public void showNotification() {
        // Nothing shows until a builder is set. The built notification is kept, which marks it as
        // visible for updateNotification.
        if (notificationBuilder != null && context != null) {
            notification = notificationBuilder.build(context);
            notificationManager.notify(notificationId, notification);
        }
    }

    /** update notification */
    public void updateNotification() {
        // Refreshes only a notification that is already showing, so pause/play actions never
        // create one.
        if (notification != null) {
            hideNotification();
            showNotification();
        }
    }

    /** hide the notification */
    public void hideNotification() {
        // Nulling the field marks the notification hidden, so updateNotification does nothing
        // until showNotification runs again.
        notificationManager.cancel(notificationId);
        notification = null;
    }

}
