/*
 * Button handler for the info-completion dialog: on click it reads the current phone and mail
 * text, passes them to the callback in that order, then dismisses the dialog.
 */
package com.gartetor.school;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class CompleteClickListener implements android.view.View.OnClickListener {
	private final EditText phoneView;
	private final EditText mailView;
	private final ResultCallback callback;
	private final Dialog dialog;

	CompleteClickListener(EditText edittext, EditText edittext1, ResultCallback resultcallback, Dialog dialog) {
		phoneView = edittext;
		mailView = edittext1;
		callback = resultcallback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		String phone = phoneView.getText().toString();
		String mail = mailView.getText().toString();
		// The callback runs before dismiss, so its background work has already started when the
		// dismiss listener fires.
		callback.onResult(phone, mail);
		dialog.dismiss();
	}
}
