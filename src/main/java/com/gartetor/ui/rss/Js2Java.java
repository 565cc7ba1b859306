/*
 * Bridge object exposed to page script under the name js2java. The article HTML built by
 * RssArticleFragment calls openImage from wrapped images and openLink from the read-original
 * button, and both act on the owning fragment.
 */
package com.gartetor.ui.rss;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.elnoren.core.util.StringUtil;
import com.gartetor.helper.Logger;
import com.gartetor.helper.ToastUtil;

class Js2Java {
	final RssArticleFragment fragment;
	Js2Java(RssArticleFragment fragment) {
		this.fragment = fragment;
	}
	@JavascriptInterface
	public void openImage(String contents, String index) {
		// Does nothing when the fragment has no image listener; the page passes the fragment
		// position and the zero-based image order as strings.
		if(fragment.imageClickListener != null){
			fragment.imageClickListener.onClick(contents, index);
		}
	}

	@JavascriptInterface
	public void openLink(String link) {
		if(StringUtil.isEmpty(link)){
			ToastUtil.showToast(fragment.getActivity(), "原文链接为空，打开失败。");
		} else {
			/*
			 * 若link没有http或https会出现不能打开网页的问题，故补上http://
			 */
			String l = link;
			if(!l.startsWith("https://") && !l.startsWith("http://"))
				l = "http://" + l;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Logger.log(RssArticleFragment.TAG, "@JavascriptInterface openLink" +l);
			intent.setData(Uri.parse(l));
			fragment.startActivity(intent);
		}
	}
}
