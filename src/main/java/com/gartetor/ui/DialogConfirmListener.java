/*
 * Runs after the loading circle has shrunk and always finishes the speech activity. A non-empty
 * recognized text is first returned to the caller as a RESULT_OK intent with a "result" extra,
 * plus "parcelObject" when parsed info exists.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;

import com.gartetor.widget.ShrinkListener;

class DialogConfirmListener implements ShrinkListener {

	final ShowDialogRunnable parent;

	DialogConfirmListener(ShowDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onShrinkFinished() {
		String text = parent.activity.resultText.getText().toString();
		// With empty text no result is set, so the caller gets the activity's default result.
		if (text != null && !text.equals("")) {
			Intent intent = new Intent();
			intent.putExtra("result", text);
			if (parent.activity.info != null) {
				intent.putExtra("parcelObject", parent.activity.info);
			}
			parent.activity.setResult(Activity.RESULT_OK, intent);
		}
		parent.activity.finish();
	}
}
