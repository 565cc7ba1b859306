/*
 * Handles the positive button of the delete dialog. If a network is available, it sends the delete
 * request for the entry captured when the dialog was built; otherwise it shows a toast. The
 * TextProcessTask is stored on MyBestLibsFragment so onDestroy can cancel it, and DeleteTask
 * handles the reply.
 */
package com.gartetor.bestlibs;

import android.content.DialogInterface;

import com.gartetor.ApiUrls;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.logic.TextProcessTask;

class DeleteClickListener implements DialogInterface.OnClickListener {

    final DeleteConfirmListener confirmListener;

    private final int position;

    private final BestLibsInfo libsInfo;

    DeleteClickListener(DeleteConfirmListener confirmListener, int position) {
        this.confirmListener = confirmListener;
        this.position = position;
        // Reads the entry from the static list when the dialog is built; the position must be in
        // range, or get throws.
        this.libsInfo = MyBestLibsFragment.bestLibsList.get(position).get("bestLibsInfo");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkUtils.isNetworkAvailable(confirmListener.fragment.activity)) {
            // The entry is the one at the position when the dialog opened. The task is
            // kept on the fragment so onDestroy can cancel it.
            String deleteURL = String.format(ApiUrls.delMyPosterUrl, libsInfo.getId());
            confirmListener.fragment.deleteTask = new TextProcessTask();
            confirmListener.fragment.deleteTask.setListener(new DeleteTask(this, position, libsInfo));
            confirmListener.fragment.deleteTask.execute(new String[]{deleteURL});
        } else {
            ToastUtil.showToast(confirmListener.fragment.activity, "没有连接网络，暂无法删除");
        }
    }
}
