/*
 * Connectivity broadcast receiver registered by PublishFragment. On each broadcast it checks the
 * mobile and Wi-Fi networks. A connected network of either type leaves everything unchanged. When
 * neither is connected, it closes the fragment's result dialog, cancels the running submit task
 * and reports the disconnection through the fragment's error display.
 */
package com.gartetor.bestlibs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.R;

class NetworkReceiver extends BroadcastReceiver {
    final PublishFragment outer;

    NetworkReceiver(PublishFragment fragment) {
        
        super();
        outer = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobileInfo != null && mobileInfo.isConnected()) {
            
        } else if (wifiInfo != null && wifiInfo.isConnected()) {
            
        } else if ((mobileInfo == null || !mobileInfo.isConnected())
                && (wifiInfo == null || !wifiInfo.isConnected())) {
            // 无网络
            if (outer.resultDialog != null) {
                outer.resultDialog.dismiss();
            }
            // cancelTask ignores a null or already cancelled task, so this is harmless when
            // nothing is being submitted.
            outer.cancelTask(outer.submitTask);
            outer.showError(R.string.message_network_disconnected);
        }
    }
    
    
}
