/*
 * Callback that page script invokes for a tapped image; both values arrive as strings.
 */
package com.gartetor.ui.rss;

/**
 * Told when an image in an article page is tapped: contents names the article (its position) and
 * index is the image's number within it, both as the page's script passes them.
 */
interface RssImgOnClickListener {

	public void onClick(String contents, String index);
}
