/*
 * Loads one page of a category's journals on a background thread and hands it to
 * JourOneCategoryActivity's handler. A fresh load first sends what 1 to clear the list, then
 * delivers the page as what 0; a load-more delivers it as what 3. If the thread was cancelled,
 * startPage is not changed and no result is sent.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.Map;

class JourCategoryLoadThread extends Thread {
    /**
     * volatile so a cancel set from another thread is seen by run.
     */
    private volatile boolean cancelled = false; 
    private boolean loadMore = false; 
    final JourOneCategoryActivity activity;
    
    public JourCategoryLoadThread(JourOneCategoryActivity activity, boolean loadMore) {
        super();
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void run(){
        if(!loadMore){
            activity.handler.obtainMessage(1).sendToTarget();
        }
        ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        String url = "";
        // chineseLanguage chooses between two URL templates, both filled with the category id and
        // page.
        if(activity.chineseLanguage){
            url = String.format(ApiUrls.magSearchNoChildUrl, activity.categoryId, activity.page);
        }else{
            url = String.format(ApiUrls.magSearchChildUrl, activity.categoryId, activity.page);
        }
        int total = ScholarshipApi.getJourCategories(url, dataList);
        if(!cancelled){
            activity.startPage = total;
            if(loadMore){
                activity.handler.obtainMessage(3, dataList).sendToTarget();
            }else{
                activity.handler.obtainMessage(0, dataList).sendToTarget();
            }
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
