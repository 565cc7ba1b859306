/*
 * Web page viewer for one newspaper article, with a favorite toggle. The title and dxid extras are
 * read after WebViewer's onCreate. The favorite state is then looked up by dxid to pick the icon.
 * The activity registers itself as the page listener, so the collect button, which initViews
 * disables, becomes usable once a page finishes loading. Clicking the button adds or removes a
 * favorite record built from the dxid, title and current url, and updateCollectState keeps the
 * flag, the icon and the toast in step.
 */
package com.gartetor.scholarship.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.helper.ToastUtil;
import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.FavoriteManager;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.ScholarshipConfig;
import com.gartetor.scholarship.StringRes;
import com.gartetor.ui.WebViewListener;
import com.gartetor.ui.WebViewer;

public class NewsPaperWebViewer extends WebViewer implements OnClickListener,
		WebViewListener {

	private TextView titleView;
	private ImageView collectButton;
	private String dxid;
	private String articleTitle;
	private FavoriteManager favoriteManager;
	/**
	 * Mirrors whether dxid is a favorite; onClick reads it to choose between adding and removing.
	 */
	private boolean collected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		articleTitle = getIntent().getStringExtra("title");
		dxid = getIntent().getStringExtra("dxid");
		// titleView and collectButton are assigned only in initViews, so they must already be set
		// when super.onCreate returns.
		titleView.setText(articleTitle);
		webHelper.setListener(this);
		collectButton.setOnClickListener(this);
		favoriteManager = FavoriteManager.getInstance();
		if (favoriteManager.isFavorite(dxid)) {
			collected = true;
			collectButton.setImageResource(DrawableRes.rss_collected);
		} else {
			collected = false;
			collectButton.setImageResource(DrawableRes.rss_uncollected);
		}
	}

	@Override
	protected void initContentView() {
		setContentView(LayoutRes.newspaper_webview);
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleView = (TextView) findViewById(IdRes.tvTitle);
		if (ScholarshipConfig.showFooter) {
			findViewById(IdRes.footer).setVisibility(View.VISIBLE);
		}

		collectButton = (ImageView) findViewById(IdRes.rss_read_collect);
		// Stays disabled until onPageFinished, so no favorite can be toggled before a page has
		// loaded.
		collectButton.setEnabled(false);
		// The done, share and text buttons are hidden on this screen.
		findViewById(IdRes.btnDone).setVisibility(View.GONE);
		findViewById(IdRes.rss_read_share).setVisibility(View.GONE);
		findViewById(IdRes.rss_read_text).setVisibility(View.GONE);
	}

	@Override
	protected void handleBack() {
		// Only goes back in the page history and never finishes the activity.
		if (webHelper.canGoBack()) {
			webHelper.goBack();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first goes back in the page history. Only when there is no earlier page does it
		// finish with the slide-out transition.
		if (webHelper.canGoBack()) {
			webHelper.goBack();
			return;
		}
		this.finish();
		overridePendingTransition(ResAnim.scale_in_left,
				ResAnim.slide_out_right);
	}

	/**
	 * 收藏点击
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == IdRes.rss_read_collect) {
			// Removal needs no url check; the record to remove is rebuilt with the same fields
			// that were used when it was added.
			if (collected) {
				favoriteManager.removeFavorite(buildFavoriteInfo());
				updateCollectState(false);
			} else {
				// Adding needs a non-empty url, because the url is stored in the favorite. Without
				// one, only a toast is shown and the state stays unchanged.
				if (!StringUtil.isEmpty(url)) {
					favoriteManager.addFavorite(buildFavoriteInfo());
					updateCollectState(true);
				} else {
					ToastUtil.showToast(getApplicationContext(), "内容为空，暂不支持收藏");
				}
			}
		}
	}

	private RssFavoriteInfo buildFavoriteInfo() {
		RssFavoriteInfo favorite = new RssFavoriteInfo();
		// Values are stored under other field names: dxid as title, the article title as author
		// and the page url as publisher, with type 13 and the current time.
		favorite.setTitle(dxid);
		favorite.setAuthor(articleTitle);
		favorite.setPublisher(url);
		favorite.setFavoriteType(13);
		favorite.setCreateTime(System.currentTimeMillis());
		return favorite;
	}

	private void updateCollectState(boolean collectState) {
		if (collectState) {
			collected = true;
			collectButton.setImageResource(DrawableRes.rss_collected);
			ToastUtil.showToast(getApplicationContext(), getApplicationContext().getString(
							StringRes.message_add_to_favorite));
		} else {
			collected = false;
			collectButton.setImageResource(DrawableRes.rss_uncollected);
			ToastUtil.showToast(getApplicationContext(), getApplicationContext().getString(
							StringRes.message_remove_from_favorite));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onOverridUrlLoading(WebView view, String url) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Runs on every finished page, including pages reached by going back in the history.
		collectButton.setEnabled(true);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
	}
}
