/*
 * Consumes Back key events whose repeat count is zero by returning true, so the dialog it is set
 * on (the fragment's result dialog) is not closed by Back. Every other key returns false and is
 * handled normally.
 */
package com.gartetor.bestlibs;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final PublishFragment outer;

    BackKeyListener(PublishFragment fragment) {
        
        super();
        outer = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}
