/*
 * Handles a tap on an article image by opening RssChannelContentImageActivity with all image URLs
 * of the loaded article and the tapped index, using a fade-in transition.
 */
package com.gartetor.ui.rss;

import android.content.Intent;

import com.app.R;

class ImageOpenListener implements RssImgOnClickListener {
	final RssArticleFragment fragment;
	public ImageOpenListener(RssArticleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(String contents, String index) {
		Intent intent = new Intent(fragment.getActivity(), RssChannelContentImageActivity.class);
		String[] urls = fragment.getImageUrls(contents);
		intent.putExtra("imageuris", urls);
		// Integer.valueOf parses the index string the page sends, which is the image's zero-based
		// order.
		intent.putExtra("imageposition", Integer.valueOf(index));
		fragment.getActivity().startActivityForResult(intent, 200);
        fragment.getActivity().overridePendingTransition(R.anim.alpha_in,R.anim.hold);

	}

}
