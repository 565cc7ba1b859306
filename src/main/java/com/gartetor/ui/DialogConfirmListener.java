package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;

import com.gartetor.widget.DismissCallback;

class DialogConfirmListener implements DismissCallback {

	final ShowDialogRunnable parent;

	DialogConfirmListener(ShowDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onDismissed() {
		String text = parent.activity.resultText.getText().toString();
		if (text != null && !text.equals("")) {
			Intent intent = new Intent();
			intent.putExtra("result", text);
			// parcelObject is added only when a parsed result exists.
			if (parent.activity.info != null) {
				intent.putExtra("parcelObject", parent.activity.info);
			}
			parent.activity.setResult(Activity.RESULT_OK, intent);
		}
		parent.activity.finish();
	}
}
