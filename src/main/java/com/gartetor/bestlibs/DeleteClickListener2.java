/*
 * Forwards a delete-icon click with the row position captured at bind time; does nothing when no
 * delete listener is set.
 */
package com.gartetor.bestlibs;

import android.view.View;

class DeleteClickListener2 implements View.OnClickListener {
	final MyLibsAdapter adapter;
	private final int position;

	DeleteClickListener2(MyLibsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.deleteListener!=null)
			adapter.deleteListener.onDelete(position);
	}
}
