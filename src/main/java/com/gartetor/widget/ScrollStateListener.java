/*
 * Callback that receives an integer scroll state when it changes.
 */
package com.gartetor.widget;

public interface ScrollStateListener {

    void onScrollStateChanged(int scrollState);
    
}
