/*
 * Loads one page of a magazine's articles on a background thread and passes it to
 * JourOneCategoryInfoActivity's loadHandler. A fresh load first sends what 1 to clear the list,
 * then sends the page as what 2; a load-more sends it as what 4. The API's total is stored in
 * lastScrollPosition before sending, so the handler can compare it with the number of items held.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.Map;

class JourOneCategoryInfoLoadThread extends Thread {
    
    private boolean loadMore;
    final JourOneCategoryInfoActivity activity;

    public JourOneCategoryInfoLoadThread(JourOneCategoryInfoActivity activity, boolean loadMore) {
        super();
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void run(){
        if(!loadMore){
            activity.loadHandler.obtainMessage(1).sendToTarget();
        }
        String url = getUrl();
        ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        activity.lastScrollPosition = ScholarshipApi.loadSearchResults(url, dataList);
        if(loadMore){
            activity.loadHandler.obtainMessage(4, dataList).sendToTarget();
        }else{
            activity.loadHandler.obtainMessage(2, dataList).sendToTarget();
        }
    }

    private String getUrl() {
        String url;
        if(activity.chineseLanguage){
            // The Chinese URL takes the magazine id, the page and the FavoriteManager unit id.
            // The other URL takes only the id and the page.
            url = String.format(ApiUrls.jourInfoUrl, activity.magazineId, activity.page, FavoriteManager.getInstance().getUnitId());
        }else{
            url = String.format(ApiUrls.latestFjourUrl, activity.magazineId, activity.page);
        }
        return url;
    }
}
