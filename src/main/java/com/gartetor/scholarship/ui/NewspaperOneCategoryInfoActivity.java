/*
 * List screen for one newspaper, filling the journal list base class with newspaper data. onCreate
 * replaces the base class's empty category with the npCategoryInfo extra, shows it in the header
 * and loads the first page. prepareResults supplies each page's URL, and the header button opens
 * NPCalendarActivity. A tapped result opens the web reader, offers document delivery, or shows a
 * toast.
 */
package com.gartetor.scholarship.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.elnoren.core.util.StringUtil;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.path.CachePaths;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.document.NPCategoryInfo;

import java.util.ArrayList;
import java.util.Map;

public class NewspaperOneCategoryInfoActivity extends
		OneCategoryInfoAcitvity {

	private String journalName;
	private String journalId;
	
	private BitmapMemoryCache imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		imageLoader = BitmapMemoryCache.getInstance();
		
		// Replaces the empty NPCategoryInfo created by the base onCreate; the extra must be
		// present, because its getters are called next.
		categoryInfo=getIntent().getParcelableExtra("npCategoryInfo");
		journalName=categoryInfo.getJournalName();
		journalId=categoryInfo.getJournalId();
		
		bindCategoryInfo();
		loadResults(false);
	}
	
	@Override
	protected void bindCategoryInfo() {
		// journalName is shown as the title and name. journalId is used as the key for the cover,
		// the list URL and the calendar.
		titleView.setText(journalName);
		nameView.setText("报名：" + journalName);
		// A blank ISSN or publish cycle leaves the header view's default text in place.
		if(!StringUtil.isEmpty(categoryInfo.getIssn())) {
			issnView.setText("ISSN：" + categoryInfo.getIssn());
		}
		if(!StringUtil.isEmpty(categoryInfo.getPublishCycle())) {
			publishDateView.setText("出版周期：" + categoryInfo.getPublishCycle());
		}
		
		// With an empty journalId the cover keeps its layout default; a cache miss shows the
		// placeholder.
		if(!StringUtil.isEmpty(journalId)) {
			Bitmap flipBmp = imageLoader.getBitmap(CachePaths.resourcePath(journalId));
			if(flipBmp != null) {
				coverView.setImageBitmap(flipBmp);
			} else {
				coverView.setImageResource(DrawableRes.newspaper_cover_content);
			}
		}
	}

	@Override
	protected void prepareResults(ArrayList<Map<String, Object>> resultItems) {
		// The URL is rebuilt for every page from journalId and the current pageNo.
		listUrl = String.format(ApiUrls.newspaperInfoUrl, journalId, pageNo);
		// totalCount is overwritten with the count the API returns for this page.
		totalCount = ScholarshipApi.loadSearchResults(listUrl, resultItems);
	}
	
	@Override
	protected void onMoreClicked() {
		Intent intent=new Intent(this,NPCalendarActivity.class);
		// These extras use the npId and title keys that NPCalendarActivity reads.
		intent.putExtra("npId", journalId);
		intent.putExtra("title", journalName);
		this.startActivity(intent);
	}
	
	@Override
	protected void onResultClicked(SearchResultInfo item) {
		
		String dxid = item.getDxid();
		// A reader URL takes priority. A result with only a first URL gets a confirmation dialog,
		// and a result with neither cannot be read.
		if(!StringUtil.isEmpty(item.getReaderUrl())) {
			Intent intent = new Intent(this, NewsPaperWebViewer.class);
			intent.putExtra("url", item.getReaderUrl());
			intent.putExtra("title", item.getTitle());
			
			// fall back to the dxid parameter of the reader url
			if(StringUtil.isEmpty(dxid)) {
				dxid = NetworkUtils.getParamValue(NetworkUtils.parseUrlParams(item.getReaderUrl()), "dxid");
			}
			intent.putExtra("dxid", dxid);
			
			startActivity(intent);
			overridePendingTransition(ResAnim.slide_in_right,
					ResAnim.scale_out_left);
			// Logged only on the online reading path.
			ActionLogger.readNewspaperOnline(this);
		} else if(!StringUtil.isEmpty(item.getFirstUrl())) {
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("没有该文章的全文，是否进行文献传递？")
			.setPositiveButton("确定", new ResultConfirmClickListener(this, item))
			.setNegativeButton("取消", new CancelClickListener(this))
			.show();
		} else {
			ToastUtil.showToast(this, "暂不能阅读！");
		}
	}
	
	public void startContribution(String bklnk) {
		// The dialog is shown before the thread starts, so it covers the whole delivery request.
		progressDialog.setMessage("正在进行文献传递…");
		progressDialog.show();
		DocumentInfoThread docuThread =new DocumentInfoThread(this, bklnk);
		docuThread.start();
	}
}
