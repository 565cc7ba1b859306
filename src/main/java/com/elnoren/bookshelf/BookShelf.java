/*
 * Builds the bookshelf screen in code: a title, a button that hands over to the delegate's library
 * list, and a list whose rows bookRow makes from the books field. refresh reloads that list from
 * the shelf DAO on every resume and on each ACTION_BOOK_DOWNLOADED broadcast. A tap either opens
 * the reader or queues a download through the manager, which is created in onCreate and released
 * in onDestroy. A long press, once confirmed in a dialog, deletes the book's row and its folder.
 */
package com.elnoren.bookshelf;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.CoreActivity;
import com.elnoren.download.manager.BookDownloadManager;
import com.elnoren.other.config.AppConstants;
import com.elnoren.other.config.BookFiles;
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.BookShelfDao;
import com.elnoren.other.document.Book;
import com.gartetor.R;
import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The bookshelf: lists the books on the shelf, newest first, with their covers (Cover.jpg in the
 * book's folder) and download state. A downloaded book opens in the reader (Config.readerAction);
 * one not yet downloaded is downloaded again with its site's saved login. A long press removes a
 * book with its files. The button opens the library list.
 */
public class BookShelf extends CoreActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Filled by RoboGuice during super.onCreate, so it is ready by the time refresh first runs.
	 */
	@Inject
	protected BookShelfDao shelfDao;

	/**
	 * The adapter holds this same list, so refresh clears and refills it instead of replacing it.
	 */
	private final List<Book> books = new ArrayList<Book>();
	private ArrayAdapter<Book> adapter;
	private BookDownloadManager downloadManager;

	/**
	 * Any download-finished broadcast reloads the whole list; it is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver downloadedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setTextSize(20);
		BookShelfDelegate delegate = BookshelfManager.getInstance().getDelegate();
		// Falls back to a fixed title when no delegate has been set in BookshelfManager.
		titleView.setText(delegate != null ? delegate.getLibraryName(this) : "我的书架");
		root.addView(titleView);
		Button librariesButton = new Button(this);
		librariesButton.setText("书源");
		librariesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delegate is read again at click time, so one set after onCreate still works;
				// with none set the button does nothing.
				BookShelfDelegate delegate = BookshelfManager.getInstance().getDelegate();
				if (delegate != null) {
					delegate.openLibraries(BookShelf.this);
				}
			}
		});
		root.addView(librariesButton);
		ListView listView = new ListView(this);
		// Resource id 0 is never used, because getView builds every row itself.
		adapter = new ArrayAdapter<Book>(this, 0, books) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored, so each row and its cover bitmap are built anew on every
				// bind.
				return bookRow(getItem(position));
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Height 0 with weight 1 makes the list take the space left under the title and the
		// button.
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		// init starts the manager's thread pool, so taps can queue downloads.
		downloadManager = new BookDownloadManager();
		downloadManager.init(this);
		registerReceiver(downloadedReceiver, new IntentFilter(AppConstants.ACTION_BOOK_DOWNLOADED));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, which also covers the first show after onCreate.
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(downloadedReceiver);
		downloadManager.release();
		super.onDestroy();
	}

	private View bookRow(Book book) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		ImageView cover = new ImageView(this);
		File coverFile = BookFiles.getCoverFile(book.ssid);
		// A missing Cover.jpg skips decoding; a file that fails to decode also gives null and
		// shows the placeholder.
		Bitmap bitmap = coverFile.exists() ? BitmapFactory.decodeFile(coverFile.getPath()) : null;
		if (bitmap != null) {
			cover.setImageBitmap(bitmap);
		} else {
			cover.setImageResource(R.drawable.opds_book_loading_cover);
		}
		// The tag holds the cover path only when a real cover is shown, and null for the
		// placeholder.
		cover.setTag(bitmap != null ? coverFile.getPath() : null);
		row.addView(cover, new LinearLayout.LayoutParams(60, 80));
		TextView text = new TextView(this);
		// A completed value other than 1 appends the not-finished marker; a null title becomes
		// empty text.
		text.setText((book.title == null ? "" : book.title) + (book.getCompleted() == 1 ? "" : " (未下载完)"));
		row.addView(text);
		return row;
	}

	private void refresh() {
		books.clear();
		books.addAll(shelfDao.getAllshelfbooks());
		adapter.notifyDataSetChanged();
		BookShelfDelegate delegate = BookshelfManager.getInstance().getDelegate();
		if (delegate != null) {
			// Passes the total number of books on the shelf on every refresh, not the number just
			// added.
			delegate.onBookAdded(books.size());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Final so the dialog callback deletes this book even if the list is reloaded before the
		// user answers.
		final Book book = books.get(position);
		new AlertDialog.Builder(this).setTitle(book.title).setMessage("从书架删除此书？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row goes first; listFiles gives null when the folder is missing, and
						// only files directly inside it are deleted before the folder itself.
						shelfDao.remove(book.ssid);
						File dir = BookFiles.getBookDir(book.ssid);
						File[] files = dir.listFiles();
						if (files != null) {
							for (File file : files) {
								file.delete();
							}
						}
						dir.delete();
						refresh();
					}
				}).setNegativeButton("取消", null).show();
		// Returning true consumes the long press, so no ordinary click follows.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = books.get(position);
		if (book.getCompleted() == 1) {
			Intent intent = new Intent(Config.readerAction);
			// The book travels both as a file URI and as the bookInfo extra.
			intent.setData(Uri.fromFile(BookFiles.getBookFile(book)));
			intent.putExtra("bookInfo", book);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有可以打开此书的阅读器", Toast.LENGTH_SHORT).show();
			}
		} else {
			BookShelfDelegate delegate = BookshelfManager.getInstance().getDelegate();
			if (delegate != null) {
				// This puts the site's login into Config, and download reads it from there, so the
				// call has to come first.
				delegate.applyLoginForUrl(this, book.bookProtocol);
			}
			// With a null listener, this screen follows the download only by reloading the shelf.
			downloadManager.download(book, shelfDao, null);
			Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
		}
	}
}
