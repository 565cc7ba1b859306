/*
 * Looks up a journal by its dxid extra, fetches its detail and hands it to the reader activity
 * under Config.readerAction. loadJournal turns the detail's page numbers into a PathResponse and a
 * Book, storing the book through BookDao when its ssid is new. Failures go to LoadFailureHandler
 * as message 0 or 1. Pressing back or stopping sets cancelled, which loadJournal checks after the
 * fetch and again just before launching the reader.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.core.util.StringUtil;
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.BookDao;
import com.elnoren.other.document.Book;
import com.elnoren.pathserver.LoadingActivity;
import com.elnoren.pathserver.PathResponse;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.JournalDetailInfo;
import com.google.inject.Inject;

import java.util.ArrayList;

public class LoadingJournalActivity extends LoadingActivity {
	@Inject
	private BookDao bookDao;
	
	protected String urlFormat = ApiUrls.jourInfoByDxidUrl;
	private Handler handler = new LoadFailureHandler(this);
	
	/**
	 * Set by onBackPressed and onStop; a load that reaches either check afterwards launches
	 * nothing.
	 */
	private boolean cancelled = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoad();
    }
    
    @Override
    protected int onLoad(Intent intent) {
    	Intent itt = getIntent();
    	String dxid = itt.getStringExtra("dxid");
    	loadJournal(dxid);
    	
    	return 0;
	}
    
    // message 0: no journal found, message 1: page numbers unavailable
    private void loadJournal(String dxid) {
		String requestUrl = String.format(urlFormat, dxid);
    	JournalDetailInfo detail = ScholarshipApi.getJournalDetail(requestUrl);
        if (!cancelled) {
        	// A null detail, or one with an empty dxid, counts as not found.
        	String objDxid = detail == null ? null : detail.getDxid();
        	if (objDxid != null && !objDxid.equals("")) {
	        	ArrayList<Integer> pageNums;
	        	try {
	        		pageNums = detail.getPageNums();
	        	} catch (NumberFormatException e) {
	        		e.printStackTrace();
	        		handler.obtainMessage(1).sendToTarget();
	        		return;
	        	} catch (Throwable e) {
	        		handler.obtainMessage(1).sendToTarget();
	        		return;
	        	}
	        	if (pageNums == null || pageNums.isEmpty()) {
	        		handler.obtainMessage(1).sendToTarget();
	        		return;
	        	}
	        	
	        	PathResponse res = new PathResponse();
	        	res.setPath(detail.getPath());
	        	// Only the first and last entries are used.
	        	int startPage = pageNums.get(0).intValue();
	        	int endPage = pageNums.get(pageNums.size() - 1).intValue();
	        	// Example: page numbers running from 5 to 124 give a count of 120 pages, whatever
	        	// entries lie between.
	        	int pageCount = endPage - startPage + 1;
	        	res.setPageCount(pageCount);
	        	
	        	// Keys 1 through 9 of pageMap start at zero, then key 6 alone carries the page
	        	// count.
	        	for (int index = 1; index <= 9; index++) {
	        		res.pageMap.put(index, 0);
	        	}
	        	res.pageMap.put(6, pageCount);
	        	
	        	Book book = new Book();
	    		// The path is converted to an int to serve as the book's ssid, which is the key
	    		// for the existence check.
	    		book.ssid = StringUtil.toInt(res.getPath());
	    		if (!bookDao.exist(book.ssid)) {
	    			book.title = detail.getTitle();
	    			book.author = detail.getAuthor();
	    			book.publisher = detail.getPublisher();
	    			book.publishdate = detail.getPublishDate();
	    			book.pageNum = res.getPageCount();
	    			bookDao.insertIfNotExist(book);
	    		}
	    		
	    		book.fromType = 3;
	    		
	    		Intent intent = new Intent();
	    		// With no-history set, the reader does not remain on the back stack once the user
	    		// leaves it.
	    		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setAction(Config.readerAction);
	    		
				Bundle bundle = new Bundle();
				bundle.putString("title", detail.getTitle());
				bundle.putSerializable("pageNums", pageNums);
				bundle.putInt("fromType", 3);
				bundle.putSerializable("resdata", res);
	    		bundle.putInt("startPage", startPage);
				intent.putExtra("bookInfo", book);
	    		intent.putExtras(bundle);

				if (!cancelled) {
					startActivityForResult(intent, 10265);
				}
        	} else {
        		handler.obtainMessage(0).sendToTarget();
        	}
        }
	}

	@Override
	public void onBackPressed() {
		cancelled = true;
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		cancelled = true;
	}

}
