/*
 * Main-thread handler for connection results. Message 1 carries a map whose "message" and "path"
 * entries open the login dialog for the page given to setHolder. Message 2 shows a
 * connection-failed toast, and other codes are ignored.
 */
package com.gartetor.opds;

import android.os.Handler;
import android.os.Message;

import com.gartetor.helper.ToastUtil;

import java.util.Map;

/**
 * 连接处理器
 */
class ConnectMessageHandler extends Handler {
    final OpdsSiteActivity activity;
    private CatalogViews holder;

    ConnectMessageHandler(OpdsSiteActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                Map<String, String> infoMap = (Map<String, String>) msg.obj;
                String message = infoMap.get("message");
                String path = infoMap.get("path");
                activity.showLoginDialog(message, path, holder);
                break;
            case 2:
                ToastUtil.showToast(activity.context, "连接服务器失败");
                break;
        }
    }

    /**
     * Call this before a message 1 is handled, because that page is what the login dialog
     * receives.
     */
    public void setHolder(CatalogViews holder) {
        this.holder = holder;
    }
}
