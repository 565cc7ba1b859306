/*
 * Shows a loading layout while PdfDownloadThread fetches the url extra, and openReader then opens
 * the saved file by its path. onDestroy cancels the download if it is still running.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.elnoren.core.BaseActivity;
import com.elnoren.other.config.Config;
import com.elnoren.widget.ReaderEx4Phone;
import com.gartetor.scholarship.LayoutRes;

import java.io.File;

/**
 * Downloads a PDF into the download folder under Config.rootDir and then opens it in
 * ReaderEx4Phone.
 */
public class ReadOnlinePdf extends BaseActivity {
	
	private PdfDownloadThread downloadTask;
	
	private String title;
	
	String downloadPath;
	
	Handler handler = new ReadOnlinePdfHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.loading_path);
		// The folder is created before the download thread starts, so the file has a place to be
		// written.
		downloadPath = Config.rootDir + "/download";
		File file = new File(downloadPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		String url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		downloadTask = new PdfDownloadThread(this, url, null);
		downloadTask.start();
	}
	
	protected void openReader(String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri pathUri = Uri.parse("file://" + filePath);
		intent.setData(pathUri);
		intent.putExtra("fromJCXT", false);
		intent.putExtra("title", title);
		// deleteAfterRead is copied from the launching intent and is false when that extra is
		// absent.
		intent.putExtra("deleteAfterRead", getIntent().getBooleanExtra(
				"deleteAfterRead", false));
		intent.setClass(this, ReaderEx4Phone.class);
		startActivity(intent);
	}
	
	
	//对继承方法的重写,在退出该界面时执行中断操作
	@Override
	protected void onDestroy() {
		// The task is created in onCreate; the null check covers the activity being destroyed
		// before that.
		if(downloadTask != null) {
			downloadTask.cancel();
		}
		super.onDestroy();
	}
}
