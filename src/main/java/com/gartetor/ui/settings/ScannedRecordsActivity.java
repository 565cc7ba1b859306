/*
 * Shows the user's scanned-book history as a paged list and opens an ISBN lookup when a record is
 * tapped. ScannedRecordsLoadThread fills the records, and ScannedRecordsHandler receives messages
 * for further pages (code 3, sent when the list end comes into view) and for covers (code 1, one
 * per record passed to CoverService). The footer's spinner doubles as the flag that a page request
 * is in flight. Selection mode swaps the title-bar buttons and puts the adapter into delete mode;
 * deletes run on ScannedRecordDeleteThread, and back first leaves selection mode before closing.
 */
package com.gartetor.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.R;
import com.elnoren.core.WeiboPlatform;
import com.gartetor.database.ScannedRecordsDao;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.Logger;
import com.gartetor.main.CoverService;
import com.gartetor.school.UserPrefs;
import com.gartetor.scholarship.ui.OnItemDeleteListener;
import com.gartetor.scholarship.ui.ResultListAdapter;
import com.gartetor.ui.CaptureISBNLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScannedRecordsActivity extends WeiboPlatform implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private static final String TAG = ScannedRecordsActivity.class.getSimpleName();
	
	private TextView titleView;
	private ImageView doneButton;
	private Button leftButton, cancelButton;
	
	ListView listView;
	ProgressBar progressBar;
	View emptyView;
	RelativeLayout container;
	private GestureDetector gestureDetector;
	/**
	 * Each record is a map whose "resultInfo" entry holds its SearchResultInfo.
	 */
	ArrayList<Map<String, Object>> records;
	ResultListAdapter adapter;
	ScannedRecordsDao dao;
	/**
	 * The running load; a new load marks it cancelled before replacing it.
	 */
	private ScannedRecordsLoadThread loadTask;
	ScannedRecordsHandler handler;
	int totalPages;
	int page = 1;
	private boolean selectionMode = false;
	OnItemDeleteListener deleteListener = new ScannedPageListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanned_records);
		initViews();
		records = new ArrayList<Map<String, Object>>();
		handler = new ScannedRecordsHandler(this);
		adapter = new ResultListAdapter(this, records, R.layout.scanned_records_list_item);
		adapter.setViewType(9);
		adapter.setDeleteListener(deleteListener);
		listView.setAdapter(adapter);
		dao = ScannedRecordsDao.getInstance(getApplicationContext(), UserPrefs.getUsername(this));
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		doneButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The first load is started with defer set to false.
		loadRecords(false);
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("扫描历史");
		doneButton = (ImageView) findViewById(R.id.btnDone);
		leftButton = (Button) findViewById(R.id.btnLeft);
		leftButton.setVisibility(View.VISIBLE);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setText("取消");
		listView = (ListView) findViewById(R.id.lvContent);
		progressBar = (ProgressBar) findViewById(R.id.pbWait);
		// The footer's spinner shows while the next page loads; the footer goes with the last page.
		emptyView = getLayoutInflater().inflate(R.layout.listview_footer_more, null);
		container = (RelativeLayout) emptyView.findViewById(R.id.rlWaitMore);
		container.setVisibility(View.GONE);
		emptyView.findViewById(R.id.btnMore).setVisibility(View.GONE);
		listView.addFooterView(emptyView);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The list's end shows below the records: the next page is asked for once, until it is in.
		if (totalItemCount > 1 && firstVisibleItem + visibleItemCount == totalItemCount
				&& container.getVisibility() != View.VISIBLE) {
			// totalItemCount includes the footer, so a list holding only the footer (1) never
			// asks; with 10 records plus the footer (11), first 5 plus 6 visible reaches 11 and
			// the request is sent.
			container.setVisibility(View.VISIBLE);
			handler.obtainMessage(3).sendToTarget();
		}
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}
	
	/**
	 * Only the newest load thread is left uncancelled, so an older one cannot be taken for the
	 * current result.
	 */
	protected void loadRecords(boolean defer) {
		if (loadTask != null) {
			loadTask.setCancelled(true);
		}
		loadTask = new ScannedRecordsLoadThread(this, defer);
		loadTask.start();
	}
	
	/**
	 * 加载记录封面
	 * 
	 * @param records
	 *            需要加载封面的记录
	 */
	void loadDrawables(List<Map<String, Object>> records) {
		// A null list fetches nothing; otherwise each record gets its own code-1 message, so
		// covers arrive one by one through the handler.
		if (records != null) {
			int size = records.size();
			for (int i = 0; i < size; i++) {
				Map<String, Object> item = records.get(i);
				SearchResultInfo result = (SearchResultInfo) item.get("resultInfo");
				String coverUrl = result.getCoverUrl();
				Message msg = handler.obtainMessage(1);
				// Without a running CoverService the fetch is skipped and no message is sent.
				if (CoverService.instance != null) {
					((CoverService) CoverService.instance).fetchCover(coverUrl, msg);
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer sits at position records.size(), so a tap on it is ignored.
		if (position < records.size()) {
			Map<String, Object> item = records.get(position);
			SearchResultInfo result = (SearchResultInfo) item.get("resultInfo");
			Intent intent = new Intent(this, CaptureISBNLoading.class);
			// Middle dots and hyphens are stripped, e.g. "978-7-111" becomes "9787111".
			intent.putExtra("CaptureIsbn", result.getIsbn().replaceAll("·", "").replaceAll("-", ""));
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		Logger.debug(TAG, "v.getId():" + view.getId());
		int id = view.getId();
		if (id == R.id.btnLeft) {
			setSelectionMode(true);
		} else if (id == R.id.btnDone) {
			// Calls the parent's back handling directly, bypassing this class's override and its
			// selection-mode check.
			super.onBackPressed();
		} else if (id == R.id.btnCancel) {
			setSelectionMode(false);
		}
	}

	/**
	 * The delete runs on its own thread, away from the UI thread.
	 */
	void deleteScannedRecord(int index) {
		// 异步删除
		new ScannedRecordDeleteThread(this, index).start();
	}
	
	/**
	 * Entering selection mode hides the left and done buttons and shows cancel; leaving it does
	 * the reverse.
	 */
	final void setSelectionMode(boolean mode) {
		selectionMode = mode;
		leftButton.setVisibility(mode ? View.GONE : View.VISIBLE);
		cancelButton.setVisibility(mode ? View.VISIBLE : View.GONE);
		doneButton.setVisibility(mode ? View.GONE : View.VISIBLE);
		adapter.setDeleteMode(mode);
		// Clears any row marked for deletion so that no stale choice carries across a mode change.
		adapter.setPendingIndex(-1);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onBackPressed() {
		// Back leaves selection mode first, and only a second back closes the screen.
		if (selectionMode) {
			setSelectionMode(false);
		} else {
			super.onBackPressed();
		}
	}
}
