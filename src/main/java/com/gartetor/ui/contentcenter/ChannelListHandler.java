/*
 * Applies paging results from the channel load task to ChannelListFragment on the handler's
 * thread.
 */
package com.gartetor.ui.contentcenter;

import android.os.Handler;
import android.os.Message;

import com.gartetor.document.LoadResult;

class ChannelListHandler extends Handler {
    final ChannelListFragment fragment;

    ChannelListHandler(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 0 asks for a redraw. 1 carries a LoadResult with page and total counts. Other codes are
        // ignored.
        switch (msg.what) {
            case 0:
                fragment.adapter.notifyDataSetChanged();
                break;
            case 1:
                if (msg.obj != null) {
                    LoadResult result = (LoadResult) msg.obj;
                    // Example: a page count of 3 with page 1 loaded allows paging. With page 3
                    // loaded the footer is removed and loadingMore stays true, so paging stops. A
                    // page count of 0 changes neither.
                    if (result.getPageCount() > fragment.currentPage) {
                        fragment.loadingMore = false;
                    } else if (result.getPageCount() > 0 && result.getPageCount() == fragment.currentPage) {
                        // Stored in the arguments so that it outlives this view and is seen by
                        // onCreateView.
                        fragment.getArguments().putBoolean("footerViewRemoved", true);
                        // The footer is removed only while the fragment is visible, since the list
                        // view is needed for that.
                        if (fragment.isVisible()) {
                            fragment.getListView().removeFooterView(fragment.footerView);
                        }
                    }
                    // Stored in totalPages, which onScroll compares against the row count.
                    fragment.totalPages = result.getTotalCount();
                }
                break;
            default:
                break;
        }
    }
}
