/*
 * Handles a praise request result for one image page. Code 0 shows the praise button again, hides
 * its progress, and toasts the returned text. A leading $ on that text marks success, which also
 * flags the activity and raises the praise count on screen and in that page's BestLibsInfo.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.document.BestLibsInfo;
import com.gartetor.helper.ToastUtil;

import java.util.Map;

class MessageResultHandler extends Handler {
    
    final ImageDetailFragment fragment;
    
    MessageResultHandler(ImageDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.praiseButton.setVisibility(View.VISIBLE);
                fragment.praiseProgress.setVisibility(View.INVISIBLE);
                String errorMessage = (String)msg.obj;
                // A leading "$" marks a successful praise
                if (errorMessage.startsWith("$")) {
                    // replace strips every $ in the text, not just the leading one, before it is
                    // shown.
                    errorMessage = errorMessage.replace("$", "");
                    fragment.activity.addToGood = true;
                    BestLibsInfo bestLibs = (BestLibsInfo) ((Map<?, ?>) fragment.activity.imageInfos.get(fragment.position)).get("bestLibsInfo");
                    // The displayed and stored counts are both set to the old value plus one, so 5
                    // becomes 6 in the text view and in BestLibsInfo.
                    int count = bestLibs.getPraiseCount();
                    fragment.praiseText.setText(String.valueOf(count + 1));
                    bestLibs.setPraiseCount(count + 1);
                }
                ToastUtil.showToast(fragment.activity.getApplicationContext(), errorMessage);
                break;
            default:
                break;
        }
    }
}
