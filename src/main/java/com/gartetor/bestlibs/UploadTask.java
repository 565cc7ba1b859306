/*
 * Asks the server whether the post may be uploaded. It shows the result dialog at 0 percent and
 * fetches the URL chosen by startUpload in the background. Back on the main thread it parses the
 * JSON, stores the permission and message on the fragment, then either starts the real submit or
 * shows the failure.
 */
package com.gartetor.bestlibs;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.gartetor.ApiUrls;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.StringUtils;

class UploadTask extends AsyncTask {
    final PublishFragment outer;

    @Override
    protected Object doInBackground(Object... params) {
        return fetchInfo((String[]) params);
    }

    @Override
    protected void onPostExecute(Object param) {
        handleResponse((String) param);
    }

    UploadTask(PublishFragment fragment) {
        
        super();
        outer = fragment;
    }

    @Override
    protected void onPreExecute() {
        outer.resultDialog.show();
        outer.updateProgress(0);
    }

    protected String fetchInfo(String... params) {
        // A missing or null URL argument falls back to the plain check URL.
        String url = params != null && params.length > 0 && params[0] != null ? params[0] : ApiUrls.canUploadUrl;
        return NetworkUtils.getResponseContent(url);
    }

    protected void handleResponse(String result) {
        if (!StringUtils.isBlank(result)) {
            JSONObject json;
            try {
                json = new JSONObject(result);
                int resultInt = json.optInt("result");
                JSONObject msg = json.optJSONObject("msg");
                // A result of 1 with msg sets canUpload from msg.can equal to 1 and keeps msg.info
                // as the message. A result of 0 keeps errorMsg. Any other result, or a blank
                // reply, changes nothing.
                if (resultInt == 1) {
                    if (msg != null) {
                        int canUpload = msg.optInt("can");
                        String info = msg.optString("info");
                        outer.canUpload.set(canUpload == 1);
                        outer.errorInfo = info;
                    }
                } else {
                    if (resultInt == 0) {
                        String errorInfo = json.optString("errorMsg");
                        outer.errorInfo = errorInfo;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                outer.showFailure(outer.errorInfo);
            }
        }
        // 判断是否能够上传
        if (outer.canUpload.get()) {
            outer.startSubmit();
        } else {
            outer.showFailure(outer.errorInfo);
        }
    }
}
