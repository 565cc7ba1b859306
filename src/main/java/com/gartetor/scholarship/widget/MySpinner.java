/*
 * setAdapter builds the popup once and makes this spinner its SelectionListener. A tap first
 * refreshes the Refreshable, then shows the popup. When the user picks an item, the popup calls
 * onSelected, which updates the text and then tells the ItemSelectListener. setSelection changes
 * the shown item without any callback.
 */
package com.gartetor.scholarship.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A spinner that shows the selected item's text and, when tapped, offers the items in a popup
 * list (DropdownPopupController) over the parent view. The item the user picks becomes the
 * selection and is reported to the ItemSelectListener.
 */
public class MySpinner extends TextView implements View.OnClickListener, SelectionListener {

	private BaseAdapter adapter;
	private DropdownPopupController popup;
	private View parentView;
	private int popGravity = Gravity.BOTTOM;
	/**
	 * The value is 0 even before an adapter is set.
	 */
	private int selectedPosition = 0;
	private ItemSelectListener itemSelectListener;
	private Refreshable showPopupListener;

	public MySpinner(Context context) {
		this(context, null);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * The items; the first one is selected.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// The popup and its ListView are created with the first adapter only; later adapters
		// replace the popup's adapter but keep the same popup.
		if (popup == null) {
			popup = new DropdownPopupController(new ListView(getContext()));
			popup.setListener(this);
		}
		popup.setAdapter(adapter);
		// setSelection is used here so that changing the items never fires onItemSelected.
		setSelection(0);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Selects the item without telling the listener.
	 */
	public void setSelection(int position) {
		selectedPosition = position;
		// popup is null only before setAdapter, so the position is still stored then.
		if (popup != null) {
			popup.setSelectedPosition(position);
		}
		// The text changes only for a valid index. An out-of-range position is still stored and
		// returned by getSelectedItemPosition while the old text stays; String.valueOf shows a
		// null item as "null".
		if (adapter != null && position >= 0 && position < adapter.getCount()) {
			setText(String.valueOf(adapter.getItem(position)));
		}
	}

	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	/**
	 * The view the popup is shown over; without one it drops down below the spinner.
	 */
	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	/**
	 * Where over the parent view the popup is placed, a Gravity value.
	 */
	public void setPopGravity(int gravity) {
		this.popGravity = gravity;
	}

	public void setOnItemSelectedListener(ItemSelectListener listener) {
		this.itemSelectListener = listener;
	}

	/**
	 * Refreshed each time just before the popup shows.
	 */
	public void setOnShowPopupWindowListener(Refreshable listener) {
		this.showPopupListener = listener;
	}

	@Override
	public void onClick(View v) {
		// A tap before setAdapter does nothing.
		if (popup == null) {
			return;
		}
		if (showPopupListener != null) {
			// Runs before the popup shows, so the listener can update the adapter's items just in
			// time.
			showPopupListener.refresh();
		}
		if (parentView != null) {
			// The popup is placed over the parent view at the set gravity with zero offsets.
			popup.showAtLocation(parentView, popGravity, 0, 0);
		} else {
			popup.showAsDropDown(this);
		}
	}

	@Override
	public void onSelected(int position) {
		// The selection is updated before the listener runs, so getSelectedItemPosition already
		// gives the new position inside the callback.
		setSelection(position);
		if (itemSelectListener != null) {
			itemSelectListener.onItemSelected(this, position);
		}
	}
}
