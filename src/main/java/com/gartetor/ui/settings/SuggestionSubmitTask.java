/*
 * Handles the ParseIntTask result of a suggestion submit. A result of 1 shows thanks, clears the
 * text and closes the activity; 0, 2 and 3 show a failure toast; any other value shows nothing.
 * The sending overlay is hidden afterwards.
 */
package com.gartetor.ui.settings;

import android.view.View;

import com.gartetor.task.AsyncCallback;
import com.gartetor.helper.ToastUtil;

class SuggestionSubmitTask extends AsyncCallback {
    final SuggestionActivity activity;

    SuggestionSubmitTask(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        switch ((Integer) result) {
            case 0:
            case 2:
            case 3:
                ToastUtil.showToast(activity, "提交失败");
                break;
            case 1:
                ToastUtil.showToast(activity, "提交成功，谢谢您的反馈！");
                activity.contentEdit.setText("");
                activity.finish();
                break;
        }

        activity.sendingView.setVisibility(View.GONE);
    }
}
