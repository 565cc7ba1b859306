/*
 * Builds the dialog that asks for a phone number and email after a login that lacks them. The
 * layout is inflated, its width capped, some fields hidden, and the phone field filled in and
 * locked when the login result already carries a phone. The confirm button gets a
 * CompleteClickListener, which hands the typed values to the given callback and closes the dialog.
 * The dialog is returned already shown, so the caller can still attach listeners.
 */
package com.gartetor.school;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.gartetor.R;
import com.gartetor.document.LoginResultInfo;
import com.gartetor.helper.DisplayUtil;

public class InfoCompleteDialog {

	public static Dialog createCompleteDialog(Context context,
                                              final LoginResultInfo info, final ResultCallback callback) {
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		LayoutInflater inflater = dialog.getLayoutInflater();
		final View dialogView = inflater.inflate(R.layout.info_complete, null);
		// Screens 480 wide or narrower get a full-width view; wider screens get a fixed 480. For
		// example, a 720-wide screen gives a 480-wide dialog.
		int width = DisplayUtil.getScreenWidth(context) <= 480 ? LayoutParams.MATCH_PARENT : 480;
		dialogView.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
		final EditText phoneView = (EditText) dialogView.findViewById(R.id.info_phone);
		final EditText mailView = (EditText) dialogView.findViewById(R.id.info_mail);
		Button btnConfimButton = (Button) dialogView.findViewById(R.id.btn_complete);

		dialogView.findViewById(R.id.info_rcvType).setVisibility(View.GONE);
		dialogView.findViewById(R.id.info_displayname).setVisibility(View.GONE);
		dialogView.findViewById(R.id.textdisplayname).setVisibility(View.GONE);

		// A positive phone is shown read-only, so the value sent back is the one from the result.
		// A phone of 0 or less leaves the field empty and editable.
		if(info.getPhone() > 0) {
			phoneView.setText("" + info.getPhone());
			phoneView.setEnabled(false);
		} else {
			phoneView.setEnabled(true);
		}

		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		btnConfimButton.setOnClickListener(new CompleteClickListener(phoneView, mailView, callback, dialog));
		dialog.show();
		return dialog;
	}
}
