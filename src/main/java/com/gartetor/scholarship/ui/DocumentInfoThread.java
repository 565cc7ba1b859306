/*
 * Background thread that submits a document transfer request and reports the outcome to the
 * activity's result handler. It keeps everything after the first '&' of the given URL and appends
 * that to the submit base URL. It then posts message 6 for status 0 or 1, or message 8 for any
 * other status, each carrying the response's message text.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.ApiResponse;

class DocumentInfoThread extends Thread {
    final NewspaperOneCategoryInfoActivity activity;
    private final String url;

    DocumentInfoThread(NewspaperOneCategoryInfoActivity newspaperonecategoryinfoactivity, String s) {
        super();
        activity = newspaperonecategoryinfoactivity;
        this.url = s;
    }

    @Override
    public void run() {
        // If the URL contains no '&', indexOf returns -1 and the whole URL is used as the
        // parameters.
        String params = url.substring(url.indexOf('&') + 1);
        String apiUrl = (new StringBuilder()).append(ApiUrls.yuntuMagSubmitUrl).append(params).toString();
        ApiResponse resp = ScholarshipApi.transferDocument(apiUrl);
        int status = resp.getStatus();
        if (status == 0 || status == 1) {
            activity.resultHandler.obtainMessage(6, resp.getMessage()).sendToTarget();
        } else {
            activity.resultHandler.obtainMessage(8, resp.getMessage()).sendToTarget();
        }
    }
}
