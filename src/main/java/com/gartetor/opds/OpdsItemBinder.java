/*
 * Fills one recycled catalog row for whichever entry kind the adapter dispatches. Non-book kinds
 * reuse the adapter's shared text layout and empty rows are hidden. Book rows get a title, an
 * author line, an HTML summary, a cached cover if one exists, and a download-state icon. The icon
 * state comes from the adapter's shelf store, looked up by a hash of the cover and book URLs, and
 * clicking the icon passes the book to DownloadClickListener.
 */
package com.gartetor.opds;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.elnoren.core.util.StringUtil;
import com.elnoren.other.dao.SqliteShelfDao;
import com.elnoren.other.document.Book;
import com.gartetor.helper.Logger;
import com.gartetor.image.path.CachePaths;
import com.res.Drawables;

class OpdsItemBinder implements ItemActionListener {
	final OpdsCatalogAdapter adapter;
	private final CatalogItemHolder viewHolder;

	OpdsItemBinder(OpdsCatalogAdapter adapter, CatalogItemHolder holder) {
		this.adapter = adapter;
		this.viewHolder = holder;
	}

	@Override
	public void onEmpty() {
		Logger.log(adapter.tag, "listview item 未获取到数据");
		// The row stays hidden until a later onBook on the same recycled view makes it visible
		// again.
		viewHolder.itemView.setVisibility(View.GONE);
	}

	@Override
	public void onBind(com.elnoren.util.CatalogEntry item) {
		adapter.bindItemText(item, viewHolder);
	}

	@Override
	public void onBook(com.elnoren.util.CatalogEntry book) {
		// Needed because this view may be a recycled row that onEmpty hid.
		viewHolder.itemView.setVisibility(View.VISIBLE);
		// 显示标题
		if (book.getTitle() != null) {
			viewHolder.titleView.setText(book.getTitle());
		} else {
			viewHolder.titleView.setText("");
		}

		if (book.getAuthor() != null) {
			// 显示作者信息
			String text = adapter.formatAuthor(book.getAuthor());
			viewHolder.abstractView.setText(text);
			// Author text is held to a single line here, unlike in the shared text layout.
			viewHolder.abstractView.setMaxLines(1);
			viewHolder.abstractView.setVisibility(View.VISIBLE);
		} else {
			// 隐藏
			viewHolder.abstractView.setVisibility(View.GONE);
		}

		if (book.getSummary() != null) {
			// 显示简介
			Spanned spanned = formatDescription(book.getSummary());
			viewHolder.abstract2View.setText(spanned);
			viewHolder.abstract2View.setVisibility(View.VISIBLE);
		} else {
			viewHolder.abstract2View.setVisibility(View.GONE);
		}
		// The placeholder is set first, so a recycled row never keeps the previous book's bitmap
		// when this book has none cached.
		viewHolder.coverView.setVisibility(View.VISIBLE);
		// 设置默认的封面为缓冲
		viewHolder.coverView.setBackgroundResource(Drawables.opds_book_loading_cover);
		viewHolder.coverView.setImageDrawable(null);

		// 得到图标地址
		if (book.getCoverLink() != null) {
		    if (book.getCoverLink().getHref() != null) {
			// The cache key comes from the cover and book URLs, so book.getAcquisitionLink() must be non-null
			// here. Only an already cached bitmap is shown, and nothing is fetched.
			String path = CachePaths.coverImagePath(com.elnoren.util.HashUtil.hash(
					book.getCoverLink().getHref(), book.getAcquisitionLink().getHref()));

			Bitmap bm = adapter.imageCache.getBitmap(path);
			if (bm != null) {
				viewHolder.coverView.setImageBitmap(bm);
				viewHolder.coverView.setBackgroundResource(Drawables.book_cover_bg);
			}
		    }
		}

		// An entry without a cover link hashes "" together with its book URL, so it still gets a
		// shelf id. The result goes into the adapter's shared field.
		adapter.ssid = com.elnoren.util.HashUtil.hash(adapter.getCoverUrl(book),
				adapter.getBookUrl(book));
		Logger.print("adapter ssid = " + adapter.ssid);
		// A stored completed value other than 1 shows the downloading icon.
		if (adapter.shelfDao != null && adapter.shelfDao.isExist(adapter.ssid)) {
			// 判断书籍是否下载完成
			Book book2 = adapter.shelfDao.get(adapter.ssid,
					SqliteShelfDao.BOOK_INFO_MAPPER);

			// 书籍在下载完成或下载中都不能再次点击进行下载
			viewHolder.stateView.setEnabled(false);
			if (book2.getCompleted() == 1) {
				viewHolder.stateView.setImageResource(Drawables.rss_offline_downloading_done);
			} else {
				viewHolder.stateView.setImageResource(Drawables.rss_offline_downloading);
			}
		} else {
			// 设置未下载状态
			viewHolder.stateView.setImageResource(Drawables.channel_btn_add);
			viewHolder.stateView.setEnabled(true);
		}
		// 设置监听器
		viewHolder.stateView
				.setOnClickListener(new DownloadClickListener(this, book));
	}

	/**
	 * 对内容进行处理
	 *
	 * @return Spanned
	 */
	private Spanned formatDescription(String desc) {
		// Newlines and tabs are removed before HTML parsing, and empty input yields an empty
		// Spanned.
		if (!StringUtil.isEmpty(desc)) {
			return Html.fromHtml(desc.replaceAll("\n|\t", ""));
		}
		return Html.fromHtml("");
	}

	@Override
	public void onLogin(com.elnoren.util.CatalogEntry item) {
		adapter.bindItemText(item, viewHolder);
	}

	@Override
	public void onLogout(com.elnoren.util.CatalogEntry item) {
		adapter.bindItemText(item, viewHolder);
	}

	@Override
	public void onRegister(com.elnoren.util.CatalogEntry item) {
		adapter.bindItemText(item, viewHolder);
	}

}
