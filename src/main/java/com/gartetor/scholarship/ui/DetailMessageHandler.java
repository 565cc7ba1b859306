/*
 * Created on the UI thread in onActivityCreated, so results posted by DetailUrlFetcher and
 * TransferThread are applied to the fragment's fields and views on that thread.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.ToastUtil;

class DetailMessageHandler extends Handler {

	static final int TRANSFER_SUCCESS = 1;
	static final int TRANSFER_FAIL = 2;
	static final int FETCH_DETAILURL_RESULT = 3;
	static final int FETCH_DETAIL_RESULT = 4;
	
	final JournalDetailFragment owner;
	
	DetailMessageHandler(JournalDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Both transfer outcomes dismiss the progress dialog opened by startTransfer and toast the
		// server's message carried in obj.
		case TRANSFER_SUCCESS:
			owner.progressDialog.dismiss();
			String transfer_success = (String)message.obj;
			ToastUtil.showToast(owner.getActivity(), transfer_success);
			break;
		case TRANSFER_FAIL:
			owner.progressDialog.dismiss();
			String transfer_fail = (String)message.obj;
			ToastUtil.showToast(owner.getActivity(), transfer_fail);
			break;
		case FETCH_DETAILURL_RESULT:
			owner. waitBar.setVisibility(View.GONE);
			BookDetailUrlInfo url = (BookDetailUrlInfo) message.obj;
			// A null obj means the detail fetch failed or gave nothing, so the links fall back to
			// the search result's reader URL and first URL before updateLinkVisibility runs.
			if (url != null) {
				owner.readUrl = url.getReadUrl();
				owner.transferUrl = url.getTransferUrl();
			} else {
				owner.readUrl = owner.searchResult.getReaderUrl();
				owner.transferUrl = owner.searchResult.getFirstUrl();
			}
			owner. updateLinkVisibility();
			break;
		case FETCH_DETAIL_RESULT:
			SearchResultInfo result = (SearchResultInfo)message.obj;
			owner. bindResult(result);
			break;
		}
	}
	
}
