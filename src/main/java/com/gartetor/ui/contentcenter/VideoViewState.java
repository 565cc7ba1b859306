/*
 * Shared mutable state for the video list screen: loaders, paging counters and the views the load
 * callbacks update.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.logic.CatalogLoadTask;
import com.gartetor.opds.OpdsCatalogAdapter;

class VideoViewState {
    final ContentCenterVideoActivity activity;
    CatalogLoadTask loader;
    CatalogLoadTask pendingLoader;
    OpdsCatalogAdapter opdsFeed;
    /**
     * Initialised to false and not updated by the callbacks here.
     */
    boolean loading;
    int page;
    /**
     * Cleared by VideoLoadCallback only when the result reports more pages than the current page.
     */
    boolean pagingBlocked;
    /**
     * Set from LoadResult.getTotalCount after each load.
     */
    int pageCount;

    RelativeLayout loadingLayout;
    ListView listView;
    ProgressBar progressBar;

    TextView titleView;
    ImageView coverImage;
    Button firstButton;
    Button secondButton;

    /**
     * "More" footer that VideoLoadCallback removes from listView once the last page is reached.
     */
    View footerView;

    VideoViewState(ContentCenterVideoActivity activity) {
        this.activity = activity;
        this.loading = false;
        // Paging is 1-based; scrolling starts no load until a load result allows it.
        this.page = 1;
        this.pagingBlocked = true;
    }
}
