/*
 * Routes clicks on the detail screen's read, transfer, share and collect views to the owning
 * fragment by the clicked view's id.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.IdRes;

class ActionClickListener implements View.OnClickListener {

	final JournalDetailFragment owner;
	
	ActionClickListener(JournalDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.llRead) {
			owner.onLinkClick(owner.readUrl);
		} else if (v.getId() == IdRes.llTransfer) {
			owner.showTransferDialog();
		}else if(v.getId()==IdRes.rss_read_share){
			owner.share();
		} else if (v.getId() == IdRes.rss_read_collect) {
			// buildFavorite runs while collected still holds the old state, so an add gets a fully
			// filled entry and a removal gets one carrying only the dxid title.
			if (owner.collected) {
				owner.favoriteManager.removeFavorite(owner.buildFavorite());
				owner.setCollected(false);
			} else {
				owner.favoriteManager.addFavorite(owner.buildFavorite());
				owner.setCollected(true);
			}
		}
	}
	
}
