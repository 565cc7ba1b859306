/*
 * Fetches journal catalogs for a keyword on a background thread and reports the result to
 * JourYearActivity's handler as a message. A non-empty list goes out as what 2 when type is
 * "catalog" and as what 10 otherwise. An empty list sends what 3 with no payload.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;

class CatalogLoadThread extends Thread {

    private String keyword = "";
    private String catalogName = "";
    /**
     * type defaults to the empty string, so with the two-argument constructor a non-empty result
     * is sent as what 10.
     */
    private String type = "";
    final JourYearActivity activity;

    public CatalogLoadThread(JourYearActivity activity, String keyword){
        super();
        this.activity = activity;
        this.keyword = keyword;
    }

    public CatalogLoadThread(JourYearActivity activity, String keyword, String catalogName, String type) {
        super();
        this.activity = activity;
        this.keyword = keyword;
        this.type = type;
        this.catalogName = catalogName;
    }

    @Override
    public void run(){
        ArrayList<JourCatalogInfo> catalogList = new ArrayList<JourCatalogInfo>();
        catalogList = ScholarshipApi.getJourCatalogs(keyword);
        if(catalogList.size() > 0){
            if(type.equals("catalog")){
                activity.handler.obtainMessage(2, catalogList).sendToTarget();
            }else{
                activity.handler.obtainMessage(10, catalogList).sendToTarget();
            }
        }else{
            activity.handler.obtainMessage(3).sendToTarget();
        }
    }
}
