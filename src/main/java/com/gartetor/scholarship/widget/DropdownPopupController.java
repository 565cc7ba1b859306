/*
 * Shows a ListView inside a focusable, full-width popup and keeps one remembered selection. The
 * selected position is re-checked each time the popup is shown or set, and a row click stores the
 * position, closes the popup and then reports it to the SelectionListener.
 */
package com.gartetor.scholarship.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartetor.R;

public class DropdownPopupController implements AdapterView.OnItemClickListener {
    
    public DropdownPopupController(ListView listView) {
        this.listView = listView;
        popupWindow = new PopupWindow(listView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener(this);
        // Mode 1 is ListView's single-choice mode, so setItemChecked leaves one row checked at a
        // time.
        listView.setChoiceMode(1);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.popupwindow_bottom_anmation);
    }
    
    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        // Checking after showing restores the remembered row; before any click or
        // setSelectedPosition call this is row 0.
        listView.setItemChecked(selectedPosition, true);
    }
    
    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
        listView.setItemChecked(selectedPosition, true);
    }
    
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        listView.setItemChecked(selectedPosition, true);
        // The popup is dismissed before the listener runs, so the callback sees it already closed;
        // a null listener just skips notification.
        dismiss();
        if (listener != null) {
            listener.onSelected(position);
        }
    }
    
    public void dismiss() {
        popupWindow.dismiss();
    }
    
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        listView.setItemChecked(selectedPosition, true);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
    
    private int selectedPosition;
    private ListView listView;
    private PopupWindow popupWindow;
    private BaseAdapter adapter;
    private SelectionListener listener;
}
