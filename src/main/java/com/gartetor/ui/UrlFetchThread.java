/*
 * Background thread that requests url through parseErrorMessage and posts the returned string to
 * the fragment's loader as message 0, with the string as obj.
 */
package com.gartetor.ui;

import com.gartetor.helper.JsonResponseParser;

class UrlFetchThread extends Thread {
    
    final ImageDetailFragment fragment;
    private final String url;
    
    UrlFetchThread(ImageDetailFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }
    
    @Override
    public void run() {
        String result = JsonResponseParser.parseErrorMessage(url);
        fragment.loader.obtainMessage(0, result).sendToTarget();
    }
}
