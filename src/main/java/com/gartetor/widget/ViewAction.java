/*
 * Single callback that receives the view of a clicked item.
 */
package com.gartetor.widget;

import android.view.View;

public interface ViewAction {
    public void onItemClicked(View view);
}
