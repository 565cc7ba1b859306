/*
 * Hides the fragment's blur overlay whenever the image source popup closes, whether after a
 * choice, an outside touch or dismissPopup.
 */
package com.gartetor.bestlibs;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PublishFragment outer;

    PopupDismissListener(PublishFragment fragment) {
        
        super();
        outer = fragment;
    }

    @Override
    public void onDismiss() {
        outer.blurView.setVisibility(View.GONE);
    }
}
