/*
 * Redraws the search grid each time an image download finishes, so cells waiting on a bitmap pick
 * it up from the cache.
 */
package com.gartetor.bestlibs;

import com.gartetor.task.AsyncCallback;

class LoadCompleteTask extends AsyncCallback {

    final BestLibsFragment fragment;

    LoadCompleteTask(BestLibsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        fragment.adapter.notifyDataSetChanged();
    }
}
