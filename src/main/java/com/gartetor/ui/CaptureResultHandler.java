/*
 * Turns ISBN lookup result codes into UI on the capture screen. Codes 0 to 2 show a not-found,
 * no-network or timeout toast and then close the screen. Code 3 toasts the message object's text,
 * and code 4 passes the found Book to prepareBookDownload.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

import com.elnoren.other.document.Book;
import com.gartetor.helper.ToastUtil;

class CaptureResultHandler extends Handler {
    
    CaptureResultHandler(CaptureISBNLoading loading) {
        this.loading = loading;
    }
    
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 0:
                ToastUtil.showToast(loading, "没有找到该书，我们一直在努力完善。");
                loading.finish();
                break;
            case 1:
                ToastUtil.showNoNetworkToast(loading);
                loading.finish();
                break;
            case 2:
                ToastUtil.showToast(loading, "网络不给力，连接超时。");
                loading.finish();
                break;
            case 3:
                // Code 3 keeps the screen open, and msg.obj must be non-null because toString is
                // called on it.
                ToastUtil.showToast(loading, msg.obj.toString());
                break;
            case 4:
                Book book = (Book) msg.obj;
                loading.prepareBookDownload(book);
                break;
            default:
                break;
        }
    }
    
    private CaptureISBNLoading loading;
}
