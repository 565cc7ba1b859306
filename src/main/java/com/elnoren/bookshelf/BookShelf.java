package com.elnoren.bookshelf;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookshelf: lists the books on the shelf, newest first, with their download state. A
 * downloaded book opens in the reader (Config.readerAction); one not yet downloaded is downloaded
 * again with its site's saved login. The button opens the library list.
 */
public class BookShelf extends CoreActivity implements AdapterView.OnItemClickListener {

	@Inject
	protected BookShelfDao shelfDao;

	private final List<Book> books = new ArrayList<Book>();
	private ArrayAdapter<String> adapter;
	private BookDownloadManager downloadManager;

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
		titleView.setText(delegate != null ? delegate.getLibraryName(this) : "我的书架");
		root.addView(titleView);
		Button librariesButton = new Button(this);
		librariesButton.setText("书源");
		librariesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookShelfDelegate delegate = BookshelfManager.getInstance().getDelegate();
				if (delegate != null) {
					delegate.openLibraries(BookShelf.this);
				}
			}
		});
		root.addView(librariesButton);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		downloadManager = new BookDownloadManager();
		downloadManager.init(this);
		registerReceiver(downloadedReceiver, new IntentFilter(AppConstants.ACTION_BOOK_DOWNLOADED));
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(downloadedReceiver);
		downloadManager.release();
		super.onDestroy();
	}

	private void refresh() {
		books.clear();
		books.addAll(shelfDao.getAllshelfbooks());
		adapter.clear();
		for (Book book : books) {
			adapter.add((book.title == null ? "" : book.title) + (book.getCompleted() == 1 ? "" : " (未下载完)"));
		}
		adapter.notifyDataSetChanged();
		BookShelfDelegate delegate = BookshelfManager.getInstance().getDelegate();
		if (delegate != null) {
			delegate.onBookAdded(books.size());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = books.get(position);
		if (book.getCompleted() == 1) {
			Intent intent = new Intent(Config.readerAction);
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
				delegate.applyLoginForUrl(this, book.bookProtocol);
			}
			downloadManager.download(book, shelfDao, null);
			Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
		}
	}
}
