/*
 * Handles a tapped catalog entry by its kind. A directory opens a search page on the entry's
 * acquisition link and titles it, and a book opens the detail view. Login asks for credentials
 * only when none are stored, logout deletes the stored login and goes back, and register opens the
 * link with an external view intent. Empty entries are ignored.
 */
package com.gartetor.opds;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 *   响应Item数据类型。当前支持目录、书籍、注册、登录、注销。空类型和其他
 *   未知类型不作处理。
 */
class OpdsActionHandler implements ItemActionListener {
	final OpdsSiteItemClickListener owner;

	OpdsActionHandler(OpdsSiteItemClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void onEmpty() {
		// do nothing
	}
	
	@Override
	public void onBind(com.elnoren.util.CatalogEntry item) {
		owner.activity.loadPage(owner.activity.createSearchPage(), item.getAcquisitionLink().getHref(), true, null);
		owner.activity.currentPage().titleView.setText(item.getTitle());
	}

	@Override
	public void onBook(com.elnoren.util.CatalogEntry entry) {
		owner.activity.openBookDetail(entry);
	}

	@Override
	public void onLogin(com.elnoren.util.CatalogEntry item) {
		// The dialog appears only when a login store exists and has no record under the hash of
		// the feed's initial path. Otherwise the link loads directly, as for a directory.
		if (owner.activity.loginStore != null
				&& owner.activity.loginStore.query(com.elnoren.util.HashUtil.hash(owner.activity.opdsFeed.getInitPath())) == null) {
			String message = owner.activity.getString(com.res.Strings.opds_login_title);
			owner.activity.showLoginDialog(message, item, null);
			return;
		}
		owner.activity.loadPage(owner.activity.createSearchPage(), item.getAcquisitionLink().getHref(), true, null);
		owner.activity.currentPage().titleView.setText(item.getTitle());
	}

	@Override
	public void onLogout(com.elnoren.util.CatalogEntry item) {
		// The result is only logged, and the back press below runs whether or not the delete
		// succeeded.
		boolean superSign = owner.activity.loginStore.deleteLogin(com.elnoren.util.HashUtil.hash(owner.activity.opdsFeed.getInitPath()));
		if (superSign) {
			Log.e(owner.activity.logTag, "delete success");
		} 
		else {
			Log.e(owner.activity.logTag, "delete failed");
		}
		owner.activity.onBackPressed();
	}

	@Override
	public void onRegister(com.elnoren.util.CatalogEntry item) {
		// Any failure to parse the link or start an activity for it, for example when no app
		// handles the URI, is caught and printed, so the tap has no effect.
		try {
			Uri uri = Uri.parse(item.getAcquisitionLink().getHref());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			owner.activity.startActivity(intent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
