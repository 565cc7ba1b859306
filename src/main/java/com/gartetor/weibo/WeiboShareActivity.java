/*
 * Builds its layout in code: an editable text field, a send button, and a container that holds the
 * account fragment. The intent extras are read once, in onCreate. A tap on send passes the current
 * text and the stored image URL to the fragment, then finishes at once, so the activity does not
 * wait for the share to finish.
 */
package com.gartetor.weibo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gartetor.R;
import com.gartetor.fragment.WeiboShareFragment;

/**
 * Share screen: the text to share (extra "content", editable), the bound accounts panel below it,
 * and a button that shares the text with the image (extra "img") to the accounts that have sync
 * on, then closes. Extra "name" is the screen title.
 */
public class WeiboShareActivity extends FragmentActivity implements View.OnClickListener {

	EditText contentEdit;
	Button sendButton;
	WeiboShareFragment shareFragment;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getIntent().getStringExtra("name");
		if (name != null && name.length() > 0) {
			setTitle(name);
		}
		imageUrl = getIntent().getStringExtra("img");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		contentEdit = new EditText(this);
		String content = getIntent().getStringExtra("content");
		// A missing extra leaves the field empty instead of showing "null".
		contentEdit.setText(content == null ? "" : content);
		root.addView(contentEdit, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		sendButton = new Button(this);
		sendButton.setText(R.string.ok_button);
		sendButton.setOnClickListener(this);
		root.addView(sendButton, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		FrameLayout container = new FrameLayout(this);
		// The fragment manager finds the container by id, so the container needs an id. A
		// generated one cannot clash with ids from resources.
		container.setId(View.generateViewId());
		root.addView(container, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);

		// The fragment returned here is kept so that the send tap can call share on it.
		shareFragment = WeiboShareFragment.attach(container.getId(), getSupportFragmentManager());
	}

	@Override
	public void onClick(View v) {
		if (v == sendButton) {
			// The text is read at tap time, so it includes the user's edits. imageUrl is null when
			// the intent had no "img" extra.
			shareFragment.share(contentEdit.getText().toString(), imageUrl);
			finish();
		}
	}
}
