/*
 * Builds a vertical stack of three TextViews: the title, the file path, and "page" followed by
 * page_no, else startPage, else 0.
 */
package com.gartetor.xiamenshitu.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.other.document.Book;
import com.elnoren.pathserver.PathResponse;

/**
 * Stand-in for the book reader (Config.readerActivity, opened with Config.readerAction), a
 * renderer that is not part of this project: it only shows which book, file and page it was
 * handed. The title comes from the extras (title, the path answer "resdata" or the shelf's
 * "bookInfo"), the file from the intent's data or the path answer, the page from page_no or startPage.
 */
public class ReaderEx extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		PathResponse path = (PathResponse) intent.getSerializableExtra("resdata");
		Book book = intent.getParcelableExtra("bookInfo");
		String title = intent.getStringExtra("title");
		if (title == null) {
			title = path != null ? path.getTitle() : book != null ? book.title : "";
		}
		String file = intent.getData() != null ? intent.getData().getPath() : path != null ? path.getPath() : "";
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (String text : new String[] { title, file, "page " + intent.getIntExtra("page_no", intent.getIntExtra("startPage", 0)) }) {
			TextView view = new TextView(this);
			view.setText(text);
			layout.addView(view);
		}
		setContentView(layout);
	}
}
