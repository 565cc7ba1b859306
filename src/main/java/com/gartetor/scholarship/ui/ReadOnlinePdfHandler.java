/*
 * Handles PdfDownloadThread results for the reader screen. Message 0 opens the reader on the file
 * path in obj and message 1 toasts a fetch failure; both then finish the activity.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.helper.ToastUtil;

class ReadOnlinePdfHandler extends Handler {
    final ReadOnlinePdf pdf;

    ReadOnlinePdfHandler(ReadOnlinePdf readonlinepdf) {
        super();
        pdf = readonlinepdf;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            pdf.openReader((String) message.obj);
            pdf.finish();
            break;
        case 1: {
            ToastUtil.showToast(pdf, "获取文件失败");
            pdf.finish();
            break;
        }
        }
    }
}
