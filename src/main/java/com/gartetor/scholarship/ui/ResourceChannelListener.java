/*
 * Maps tab clicks on the resource channel screen to a channel and starts that channel's loading.
 * onTabClick sets activity.currentChannel from the clicked view's id and updates the search hint.
 * onTabChanged then reads currentChannel and either loads data for it or, for the chapter and
 * thesis channels, stops and empties the lists. Book, journal, newspaper and video loads all go
 * through loadChannelData with the channel type and a URL.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.widget.TabClickListener;

class ResourceChannelListener implements TabClickListener {
    final ResourceChannelActivity activity;

    ResourceChannelListener(ResourceChannelActivity resourcechannelactivity) {
        this.activity = resourcechannelactivity;
    }

    @Override
    public void onTabClick(View view) {
        // An id not matched below leaves currentChannel unchanged, but the search hint is still
        // refreshed.
        if (view.getId() == IdRes.llChapter) {
            activity.currentChannel = ResourceChannelActivity.TYPE_CHAPTER;
        } else if (view.getId() == IdRes.llBook) {
            activity.currentChannel = ResourceChannelActivity.TYPE_BOOK;
        } else if (view.getId() == IdRes.llJournal) {
            activity.currentChannel = ResourceChannelActivity.TYPE_JOURNAL;
        } else if (view.getId() == IdRes.llNewspaper) {
            activity.currentChannel = ResourceChannelActivity.TYPE_NEWSPAPER;
        } else if (view.getId() == IdRes.llVideo) {
            activity.currentChannel = ResourceChannelActivity.TYPE_VIDEO;
        } else if (view.getId() == IdRes.llThesis) {
            activity.currentChannel = ResourceChannelActivity.TYPE_THESIS;
        }
        activity.updateSearchHint();
    }

    @Override
    public void onTabChanged() {
        // The unit (school) id is the format argument for the journal and newspaper URLs.
        int favCount = FavoriteManager.getInstance().getUnitId();
        // Chapter and thesis start no load here; their lists are only cleared.
        if (activity.currentChannel == ResourceChannelActivity.TYPE_CHAPTER
                || activity.currentChannel == ResourceChannelActivity.TYPE_THESIS) {
            resetList();
        } else if (activity.currentChannel == ResourceChannelActivity.TYPE_BOOK) {
            // The book URL is a fixed string with empty start and end parameters, so it takes no
            // unit id.
            String bookApi = "http://m.reading.example/apis/ird/reco.jspx?channel=book&start=&end=";
            activity.loadChannelData(ResourceChannelActivity.TYPE_BOOK, bookApi);
        } else if (activity.currentChannel == ResourceChannelActivity.TYPE_JOURNAL) {
            String hotJournalApi = String.format(ApiUrls.hotJourUrl, new Object[] { Integer.valueOf(favCount) });
            activity.loadChannelData(ResourceChannelActivity.TYPE_JOURNAL, hotJournalApi);
        } else if (activity.currentChannel == ResourceChannelActivity.TYPE_NEWSPAPER) {
            String hotNewspaperApi = String.format(ApiUrls.hotNewspaperUrl, new Object[] { Integer.valueOf(favCount) });
            activity.loadChannelData(ResourceChannelActivity.TYPE_NEWSPAPER, hotNewspaperApi);
        } else if (activity.currentChannel == ResourceChannelActivity.TYPE_VIDEO) {
            // Video passes an empty URL, so loadChannelData gets only the channel type.
            activity.loadChannelData(ResourceChannelActivity.TYPE_VIDEO, "");
        }
    }

    /**
     * Marks any running load task as cancelled before emptying both lists. It then notifies
     * whichever adapter the list view currently uses.
     */
    private void resetList() {
        if (activity.loadTask != null) {
        	activity.loadTask.setCancelled(true);
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.hotBooks.clear();
        activity.videoList.clear();
        if (activity.listView.getAdapter() == activity.bookAdapter) {
            activity.bookAdapter.notifyDataSetChanged();
        } else {
            activity.videoAdapter.notifyDataSetChanged();
        }
    }
}
