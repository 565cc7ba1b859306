/*
 * Binding callback for the image activity. On connect, the binder is cast to LoginGuard and stored
 * in the activity's loginGuard field; disconnect changes nothing, so the earlier reference stays
 * set.
 */
package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.school.LoginGuard;

class ImageServiceConnection implements ServiceConnection {
    
    ImageServiceConnection(BestBeautifulLibImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.loginGuard =(LoginGuard) service;
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        
    }
    
    private BestBeautifulLibImageActivity activity;
}
