/*
 * Maps the loading screen's msgNoData and msgNoNetwork codes to an empty-content toast or the
 * no-network toast; any other code is ignored, and the screen stays open in every case.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.helper.ToastUtil;

class LoadingResultHandler extends Handler {
    
    LoadingResultHandler(BorrowingInformationLoading loading) {
        this.loading = loading;
    }

    public void handleMessage(Message msg) {
        if (msg.what == loading.msgNoData) {
            ToastUtil.showToast(loading, "相关内容为空");
        } else if (msg.what == loading.msgNoNetwork) {
            ToastUtil.showNoNetworkToast(loading);
        }
    }
    
    private BorrowingInformationLoading loading;
}
