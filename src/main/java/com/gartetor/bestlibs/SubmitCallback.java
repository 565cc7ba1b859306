/*
 * Receives FeedbackUploadTask events for PublishFragment. It shows the result dialog at the start
 * and mirrors the upload percent on the progress bar. On completion it parses the server's JSON
 * reply into a success or failure view, then re-enables the close button.
 */
package com.gartetor.bestlibs;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.R;
import com.gartetor.task.AsyncCallback;
import com.gartetor.helper.Logger;
import com.gartetor.helper.StringUtils;

class SubmitCallback extends AsyncCallback {
    final PublishFragment outer;

    SubmitCallback(PublishFragment fragment) {
        
        super();
        outer = fragment;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        outer.resultDialog.show();
        outer.loadingText.setText(outer.activity.getString(R.string.msg_uploading));
        outer.uploadSucceeded = false;
    }

    @Override
    public void onUpdateProgress(Object param) {
        int percent = (Integer) param;
        outer.updateProgress(percent);
        // At 100 percent the close button stops responding while the server reply is pending;
        // onPostExecute re-enables it.
        if (percent == 100) {
            outer.cancelButton.setClickable(false);
        }
    }

    @Override
    public void onPostExecute(Object param) {
        String result = (String) param;
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                JSONObject msg = json.optJSONObject("msg");
                String number = "";
                String image = "";
                if (msg != null) {
                    image = msg.optString("image");
                    number = msg.optString("number");
                    if (!StringUtils.isBlank(image)) {
                        // The share uses the mid-size variant of the returned image URL, so a path
                        // containing big/a.jpg becomes mid/a.jpg; replace changes every occurrence
                        // of big.
                        image = image.replace("big", "mid");
                        Logger.debug("lxy", image);
                    }
                }
                String errorInfo = json.optString("errorMsg");
                // A non-blank msg.number means success and shares the post text; otherwise a
                // non-blank errorMsg is shown; with neither, the dialog keeps its current view.
                if (!StringUtils.isBlank(number)) {
                    outer.showSuccess(number);
                    outer.shareHelper.share(outer.readText(outer.talkLibsInput), image);
                } else if (!StringUtils.isBlank(errorInfo)) {
                    outer.showFailure(errorInfo);
                }
            } catch (JSONException e) {
                outer.showFailure("上传失败，请检查你的网络是否正确连接或填写信息是否正确！");
            }
        } else {
            outer.showFailure("上传失败，请检查你的网络是否正确连接或填写信息是否正确！");
        }
        outer.cancelButton.setClickable(true);
    }
}
