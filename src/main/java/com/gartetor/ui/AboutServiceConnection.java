/*
 * Binding callback for the about screen. On connect, the binder is cast to LoginGuard and stored
 * on the screen; disconnect leaves the stored reference as it was.
 */
package com.gartetor.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.gartetor.school.LoginGuard;

class AboutServiceConnection implements ServiceConnection {
    
    AboutServiceConnection(BestBeautifulLibsAbout about) {
        this.about = about;
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast throws ClassCastException if the bound service's binder is not a LoginGuard.
        about.loginGuard =(LoginGuard) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
    
    private BestBeautifulLibsAbout about;
}
