/*
 * Shows one feed article in a WebView inside a fragment whose position, cache key and list item
 * arrive as arguments. Once the activity exists, it reads the per-user font level, configures the
 * WebView and starts a load task that calls back into this fragment as its listener. onPreExecute
 * draws the header with a placeholder, and onPostExecute builds the full page. Article HTML loses
 * its inline event handlers and most tags, images point at cached files or are queued for
 * download, and each image is wrapped in a link that calls the Java bridge with its index. The
 * bottom bar cycles the font size, toggles the favorite through a background task and opens a
 * share screen with a message trimmed to 140 characters.
 */
package com.gartetor.ui.rss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.app.R;
import com.elnoren.core.util.StringUtil;
import com.gartetor.database.AppSettings;
import com.gartetor.database.CacheStorage;
import com.gartetor.database.FavoriteDao;
import com.gartetor.database.SettingsDao;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.document.RssSettingsInfo;
import com.gartetor.task.AsyncCallback;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.NewsFavoriteTask;
import com.gartetor.logic.RssArticleLoadTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.weibo.WeiboShareActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RssArticleFragment extends Fragment implements View.OnClickListener,View.OnLongClickListener,TaskListener {

	final static String TAG = RssArticleFragment.class.getSimpleName();
	private static String UUID_KEY = "curUUID";
	private static String POSITION_KEY = "position";
	private static String ITEM_INFO_KEY = "rssChannelItemInfo";
	
	private WebView webView;	
	private View loadingView;
    private ImageView shareButton;
	private ImageView fontButton;
	private int fontSize;
	ImageView collectButton;
	
	private RssNewsDetailInfo detailInfo;

	private FavoriteDao userInfo;
	private CacheStorage uuidInfo;
	private int position;
	private RssChannelItemInfo channelItemInfo;
	
	private SettingsDao settingDao;
	private RssSettingsInfo readSetting;
	private int sizeStep = 2;
	private int fontLevel = 1;
	
	RssImgOnClickListener imageClickListener = new ImageOpenListener(this);// 文章中图片的点击监听器
	
	/**
	 * Packs the values into the arguments bundle rather than fields, so the framework can restore
	 * them when it recreates the fragment; onActivityCreated reads them back by the same three
	 * keys.
	 */
	static RssArticleFragment newInstance(String curUUID, int position, RssChannelItemInfo channelItemInfo) {
		RssArticleFragment f = new RssArticleFragment();
		Bundle bundle = new Bundle();
		bundle.putString(UUID_KEY, curUUID);
		bundle.putInt(POSITION_KEY, position);
		bundle.putParcelable(ITEM_INFO_KEY, channelItemInfo);
		f.setArguments(bundle);
		return f;
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		// Only finds the views; their listeners are attached later in setupWebView, after the
		// arguments are read.
		View view = inflater.inflate(R.layout.rss_channel_content_scrollview, null);
		webView = (WebView) view.findViewById(R.id.rss_read_txt);
		loadingView = view.findViewById(R.id.pbRssReadWait);
		View barView = view.findViewById(R.id.bottom_bar);
		fontButton = (ImageView) barView.findViewById(R.id.rss_read_text);
		collectButton = (ImageView) barView.findViewById(R.id.rss_read_collect);
		shareButton = (ImageView) barView.findViewById(R.id.rss_read_share);
		return view;
	} 

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		position = getArguments().getInt(POSITION_KEY);
		// The favorites store is per logged-in user and the cache store is per UUID argument;
		// fetchArticle hands both to the load task.
		userInfo =  FavoriteDao.getInstance(getActivity().getApplicationContext(), UserPrefs.getUsername(getActivity()));
		
		String curUUID = getArguments().getString(UUID_KEY);
		uuidInfo = CacheStorage.getInstance(getActivity().getApplicationContext(), curUUID);
		
		channelItemInfo = (RssChannelItemInfo) getArguments().getParcelable(ITEM_INFO_KEY);
		
		// Order matters: loadReadSetting sets fontSize, which buildFontScript reads, and
		// setupWebView must come before fetchArticle because the task's onPreExecute callback
		// loads HTML into the WebView.
		loadReadSetting();
		setupWebView();
		fetchArticle();
	}

	

	/**
	 * Copies the stored level into fontLevel and keeps the settings object so saveReadSetting can
	 * compare against it and write it back; refresh calls this again to pick up the stored value.
	 */
	private void loadReadSetting() {
		RssSettingsInfo settingInfo = getReadSetting();
		if(settingInfo == null){
			settingInfo = new RssSettingsInfo();
			settingInfo.setFontLevel(1);
			settingInfo.setUsername(UserPrefs.getUsername(getActivity()));
			settingDao.saveSettings(settingInfo);
			fontLevel = 1;
		} else {
			fontLevel = settingInfo.getFontLevel();
		}
		readSetting = settingInfo;
		updateFontSize();
	}
	
	/**
	 * Never returns null: with no stored row it builds an unsaved default at level 1. It also
	 * creates settingDao on first use, so it must run before saveReadSetting touches the DAO.
	 */
	protected RssSettingsInfo getReadSetting() {
		if(settingDao == null){
			settingDao = SettingsDao.getInstance(getActivity().getApplicationContext());
		}
		RssSettingsInfo settingInfo = settingDao.getSettings(UserPrefs.getUsername(getActivity()));
		if(settingInfo == null ){
			settingInfo = new RssSettingsInfo();
			settingInfo.setFontLevel(1);
			settingInfo.setUsername(UserPrefs.getUsername(getActivity()));
		}
		
		return settingInfo;
	}

	/**
	 * Level maps to pixels before display scaling as 8 + 2 × level: level 1 gives 10, level 2
	 * gives 12 and level 3 gives 14.
	 */
	private void updateFontSize() {
		fontSize = 8 + sizeStep * fontLevel;
	}

	/**
	 * The task gets this fragment as its listener, so its results come back through onPreExecute
	 * and onPostExecute below.
	 */
	private void fetchArticle() {
		RssArticleLoadTask task = new RssArticleLoadTask(getActivity());
		task.setChannelStore(uuidInfo);
		task.setFavoriteStore(userInfo);
		task.setListener(this);
		task.execute(channelItemInfo);
	}

	@SuppressLint("JavascriptInterface")
	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");   //设置默认为utf-8
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);                     //启用DOM存储API
        webSettings.setAllowFileAccess(true);
        // the feed's page may show the cached images, but its script reads no file
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 	//支持内容重新布局 
        
        // The bridge is exposed as window.js2java; the onclick handlers built in wrapImages and
        // buildHeader call its openImage and openLink methods.
        webView.addJavascriptInterface(new Js2Java(this), "js2java");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new PageLoadClient(this));
		webView.setFocusable(true);
		webView.setOnLongClickListener(this);
		
        fontButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
	}
	@Override
	 public boolean onLongClick(View view) {
		// Through reflection, older platform levels invoke the hidden emulateShiftHeld method.
		// From level 13 on it returns false, so the WebView's own long-press handling runs. Any
		// reflection failure is only printed, and the click still counts as consumed.
		try {
			if (Build.VERSION.SDK_INT <= 5) {
				Method method = WebView.class.getMethod("emulateShiftHeld",new Class[] { Boolean.TYPE });
				method.invoke(view, new Object[] { Boolean.valueOf(false) });
			} else {
				if(Build.VERSION.SDK_INT >= 13)
				return false;
				Method method = WebView.class.getMethod("emulateShiftHeld",new Class[] {});
				method.invoke(view, new Object[] {});
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * Skips when the fragment is detached or before onCreateView has run; otherwise it re-reads
	 * the stored level and pushes the size into the loaded page without reloading it.
	 */
	public void refresh() {
		if(getActivity() == null || webView == null){
			return ;
		}
		loadReadSetting();
        applyFont();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.rss_read_text){	// 改变字体大小
				// Cycles through three sizes: at 10 or 12 the level steps up, and at 14 it wraps
				// to level 1, so presses give 10, 12, 14, 10 and so on.
				if(fontSize < 14){
					fontLevel ++ ;
				} else {
					fontLevel = 1;
				}
				updateFontSize();
				saveReadSetting();
				
				applyFont();
		} else if(id == R.id.rss_read_collect){	//收藏
				if(detailInfo == null){
					return;
				}
				// getRead holds the favorite flag here; setFavorite and onPostExecute use it for
				// the collected state too.
				if(detailInfo.getRead()){
					uncollect();
				} else {
					collect();
				}
		} else if(id == R.id.rss_read_share){	// 分享
				if(detailInfo == null){
					return;
				}
				Intent intent = new Intent(getActivity(), WeiboShareActivity.class);
				String url = detailInfo.getUrl();
				if(url == null){
					url = "";
				}
				// The share text budget is 140 characters minus the URL. Example: a 40-character
				// URL leaves 100; a 20-character title adds 21 with its newline, leaving 79; a
				// 200-character body then adds its first 75 characters plus an ellipsis and
				// newline; the URL goes last.
				int left = 140 - url.length();
				String title = detailInfo.getTitle();
				String nameMessage = "";
				// The title is included only when it is shorter than the remaining budget; a null
				// title becomes empty only afterwards, for the name extra.
				if(title != null && title.length() < left){
					nameMessage = title+"\n";
					left = left - nameMessage.length();
				}
				if(title == null){
					title = "";
				}
				
				String content = detailInfo.getContent();
				if(content != null){
					if(content.length() < left){
						nameMessage +=content;
					} else if(content.length() > left -4 && left >=4){
						nameMessage +=content.substring(0,left-4)+"...\n";
					}
				}
				String contentMessage = nameMessage + url;
				
				//分享的标题
				intent.putExtra("name", title);
				//分享的链接
				intent.putExtra("url", url);
				//分享的内容
				intent.putExtra("content", contentMessage);
				
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		}
	}

	/**
	 * Calls the page's setFont function from buildFontScript, which resizes every div, so this
	 * only works once a page built by buildHtml has loaded.
	 */
	private void applyFont() {
		int size = DisplayUtil.getFontSize(getActivity(), fontSize);
		webView.loadUrl("javascript:setFont('"+size+"px')");
	}

	/**
	 * Writes only when the level changed, so a default from getReadSetting is first stored when
	 * the user picks another size.
	 */
	private void saveReadSetting() {
		if(readSetting.getFontLevel() != fontLevel){
			readSetting.setFontLevel(fontLevel);
			settingDao.saveSettings(readSetting);
		}
	}
	
	/**
	 * Flips the icon at once and reverts it if the task reports false; only on success is the
	 * in-memory flag changed, the favorites modified time stamped and a toast shown.
	 */
	private void uncollect() {
		collectButton.setImageResource(R.drawable.rss_uncollected);
		NewsFavoriteTask task = new NewsFavoriteTask(userInfo,false);
		task.setListener(new AsyncCallback() {
			@Override
			public void onPostExecute(Object result) {
				if((Boolean)result){
					AppSettings.setFavoriteModifiedTime(collectButton.getContext(), System.currentTimeMillis());
					setFavorite(false);
				} else {
					collectButton.setImageResource(R.drawable.rss_collected);
				}
			}

		});
		task.execute(detailInfo);
	}

	/**
	 * Same flow as uncollect, with the opposite icons and flag.
	 */
	private void collect() {
		collectButton.setImageResource(R.drawable.rss_collected);
		NewsFavoriteTask task = new NewsFavoriteTask(userInfo,true);
		task.setListener(new AsyncCallback() {
			@Override
			public void onPostExecute(Object result) {
				if((Boolean)result){
					AppSettings.setFavoriteModifiedTime(collectButton.getContext(), System.currentTimeMillis());
					setFavorite(true);
				} else {
					collectButton.setImageResource(R.drawable.rss_uncollected);
				}
			}

		});
		task.execute(detailInfo);
	}
	
	/**
	 * Does nothing when no article has loaded yet.
	 */
	private void setFavorite(boolean isFavorite) {
		if(detailInfo != null){
			detailInfo.setRead(isFavorite);
			
			if(isFavorite)
				ToastUtil.showToast(getActivity(), getActivity().getString(R.string.message_add_to_favorite));
			else
				ToastUtil.showToast(getActivity(), getActivity().getString(R.string.message_remove_from_favorite));
		}
	}
	
	private void loadHtml(WebView view, String header, String content) {

		String htmlData = buildHtml(view.getContext(),header,content);
		String baseUrl = "file://"
				+ Environment.getExternalStorageDirectory().getAbsolutePath();
		view.loadDataWithBaseURL(baseUrl, htmlData, "text/html", "utf-8", null);
	}
	private String buildContent() {
		// Order matters: feed on* attributes are stripped first, then the resize handler is added
		// and images are wrapped. In any other order, removeEventHandlers would also delete the
		// onload and onclick handlers this code adds.
		String content = removeEventHandlers(detailInfo.getSummary());
		content = addResizeOnLoad(content);
		return wrapImages(content, position);
	}
	
	private String wrapImages(String content, int position) {
		// Drops &nbsp; and every tag except those whose name starts with br, p, img or a; for
		// instance <div> and </span> go while <p> and </a> stay.
		String newContent = content.replaceAll("</?(?!br|/?p|img|a)[^>]*>|&nbsp;", "");
		// Only self-closed img tags ending in /> match; n counts them from 0, and that index plus
		// the fragment position go to openImage.
		Pattern pattern = Pattern.compile("<img[^>]*/>");
		Matcher matcher = pattern.matcher(newContent);
		String jsParams = "";
		String url = "";
		int n = 0;
		while (matcher.find()) {
			url = matcher.group();
			jsParams = "'" + position + "', " + "'" + n + "'";
			String newUrl = localizeImage(url);
			
			// The matcher keeps scanning the string it was built on, so reassigning newContent
			// here doesn't disturb the loop.
			newContent = newContent.replace(url, "<a onclick=\"window.js2java.openImage(" + jsParams + "); \">" + newUrl + "</a>");
			n++;
		}
		return newContent;
	}

	/**
	 * 若图片已下载则替换为本地文件路径，未下载则开始下载
	 */
	private String localizeImage(String url) {
		String newUrl = url;
		int index = url.indexOf("src=\"");
		if(index > 0){
			int start = index + "src=\"".length();
			int end = url.indexOf("\"",start);
			String src = url.substring(start, end);
			String path = CachePaths.urlImagePath(src);
			if(path != null){
				if(!(new File(path).exists())){
					new ImageDownloadTask().execute(src, path);
				} else {
					newUrl = newUrl.replace(src, "file://" + path);
				}
			} 
		}
		
		return newUrl;
	}

	private String removeEventHandlers(String content) {
		// The tag pattern takes quoted attribute values as whole units, so a > inside quotes
		// doesn't end the tag early.
		Matcher matcher = Pattern.compile("<(?:[^>\"']|\"[^\"]*\"|'[^']*')*>").matcher(content);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			// Each on-prefixed attribute, quoted or bare, and with its leading space or slash,
			// becomes a single space; quoteReplacement keeps dollar signs and backslashes in the
			// tag from being read as group references.
			String tag = matcher.group().replaceAll("(?i)[\\s/]+on\\w+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s/>]*)", " ");
			matcher.appendReplacement(sb, Matcher.quoteReplacement(tag));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * The ampersand is replaced first so the entities added by the later steps aren't escaped a
	 * second time.
	 */
	private static String escapeHtml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Used before escapeHtml: the URL sits in a single-quoted JS string inside a double-quoted
	 * HTML attribute, and the browser decodes the HTML layer before it runs the script, so this
	 * order gives back the JS-escaped text.
	 */
	private static String escapeJs(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	private String addResizeOnLoad(String summary) {
		// Every img tag gets the ResizeImage handler that buildResizeScript defines.
		return summary.replace("<img", "<img onload=\"ResizeImage(this);\" ");
	}
	
	private String buildHtml(Context context,String header,String content) {
		StringBuilder sb = new StringBuilder();
		sb.append("<html>").append("<head>");
		sb.append("<style type=\"text/css\">" +
				"p{text-indent:2em;line-height:1.6;word-break:break-all;}" +
				"h4{margin-top:5px;margin-bottom:5px;}" +
				"img{display:block;}" +
				"</style>");
		sb.append(buildResizeScript(context));
		sb.append(buildFontScript(context));
		sb.append("</head><body>");
		sb.append(header);
		// The header contains no div, so this wrapper is the first div, the one the onload
		// function from buildFontScript sizes.
		sb.append("<div>");		
		sb.append(content);
		sb.append("</div>");
		sb.append("</body></html>");
		return sb.toString();
	}
	
	/**
	 * Takes either the list item or the loaded detail. Feed text is escaped before insertion, and
	 * the read-original button appears only when a detail URL is present.
	 */
	private String buildHeader(RssChannelItemInfo detailInfo){
		StringBuilder sb = new StringBuilder();			
		sb.append("<span style=\"padding:3 \"><font size=\"5\"><strong>");
		if(detailInfo.getTitle()!=null)
		sb.append(escapeHtml(detailInfo.getTitle()));
		sb.append("</strong></font>");
		sb.append("<br />");
		sb.append("<font size=\"2\" color=\"#666666\">");
		if(detailInfo.getImageUrl()!=null)
		sb.append(escapeHtml(detailInfo.getImageUrl()));
		if(detailInfo.getSourceUrl()!=null)
		sb.append("  "+escapeHtml(detailInfo.getSourceUrl()));
		sb.append("</font></span>");
		
		if(!StringUtil.isEmpty(detailInfo.getDetailUrl())){
			sb.append("<span style=\"float:right; background-color:#00A0DE; padding:3 \" >");
			sb.append("<a onclick=\"window.js2java.openLink('"+escapeHtml(escapeJs(detailInfo.getDetailUrl()))+"')\"><font size=\"2\" color=\"white\"  >" +
					"阅读原文"+
					"</font></a>");
			sb.append("</span>");
		}
		sb.append("<hr>");
		return sb.toString();
	}

	private String buildFontScript(Context context) {
		// Embeds the current size so the page opens at the chosen font without a later setFont
		// call.
		int size = DisplayUtil.getFontSize(context,fontSize);
		return "<script language=\"javascript\" type=\"text/javascript\">"+
				"function setFont(size) {" +
				"\tvar obj = document.getElementsByTagName('div');" +
				"\tfor( i = 0; i< obj.length; i++ ){" +
				"\t\tobj[i].style.fontSize = size;" +
				"\t}" +
				"}"+
				"window.onload=function setFonts() {"+
				"var obj = document.getElementsByTagName('div');"+
				"obj[0].style.fontSize = '"+size+"px';"+
				"}"+
				"</script>";

	}

	private String buildResizeScript(Context context) {
		// The later var lines built from the screen width override the fixed 500 and 100. Example
		// on a 720-pixel screen: maxwidth is 720 and minwidth 240; a 300×200 image becomes
		// 720×480, while a 200×100 image, not above 240, is tripled to 600×300.
		String maxwidth = "var maxwidth="+DisplayUtil.getScreenWidth(context) + ";";
		String minwidth = "var minwidth="+DisplayUtil.getScreenWidth(context)/3 + ";";
		return "<script language=\"javascript\" type=\"text/javascript\">"+
				"function ResizeImage(myimg) {" +
				"var image = new Image();" +
				"image.src = myimg.src;" +
				"var oldwidth;" +
				"var maxwidth=500;" +
				"var minwidth=100;"+
				"var width=image.width;"+
				"var height=image.height;"+
				maxwidth+
				minwidth+
				"\tif(width > minwidth){"+
				"\t\toldwidth = width;"+
				"\t\twidth = maxwidth;"+
				"\t\theight = height * maxwidth / oldwidth;"+
				"\t}"+
				"\telse {"+
				"\t\twidth = width * 3;"+
				"\t\theight = height * 3;"+
				"\t}"+
				"myimg.width = width;" +
				"myimg.height = height;" +
				"}"+
				"</script>";
	}
	
	@Override
	public void onPreExecute() {
		// Shows the list item's header with a placeholder body and lifts the spinner above the
		// WebView until the result arrives.
		loadHtml(webView, buildHeader(channelItemInfo), "正在载入...");
		loadingView.setVisibility(View.VISIBLE);
		loadingView.bringToFront();
	}
	
	@Override
	public void onPostExecute(Object result) {
		// A null result and an empty summary both fall back to the list item's header with a
		// failure message; only a detail with a summary gets its own header and the cleaned body.
		detailInfo = (RssNewsDetailInfo) result;
		String header;
		String content;
		if(detailInfo != null){
			// Tags come from the list item, which is why they are copied onto the loaded detail
			// here.
			detailInfo.setTags(channelItemInfo.getTags());
			if(detailInfo.getRead()){
				collectButton.setImageResource(R.drawable.rss_collected);
			} else {
				collectButton.setImageResource(R.drawable.rss_uncollected);
			}
			if(!StringUtil.isEmpty(detailInfo.getSummary())){
				header = buildHeader(detailInfo);
				content = buildContent();
			} else {
				header = buildHeader(channelItemInfo);
				content = "内容加载失败";
			}
		} else {
			header = buildHeader(channelItemInfo);
			content = "内容加载失败";
		}

		loadHtml(webView, header, content);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onUpdateProgress(Object info) {
		
	}
	/**
	 * Returns one entry per self-closed img tag in the stored summary, in match order, with each
	 * src mapped to its encoded cache path; a tag that fails the bounds check yields an empty
	 * string, so later entries keep their positions.
	 */
	protected String[] getImageUrls(String content) {
		ArrayList<String> urlList = new ArrayList<String>();
		Pattern imgPattern = Pattern.compile("<img[^>]*/>");
		String summary = detailInfo.getSummary();
		Matcher matcher = imgPattern.matcher(summary);
		while(matcher.find()){
			String url = matcher.group();
			int start = url.indexOf("src=\"") + "src=\"".length();
			int end = url.indexOf("\"",start);
			if(end > start &&  start > 0){
				url = CachePaths.encodedUrlImagePath(url.substring(start, end));
				urlList.add(url);
			} else {
				urlList.add("");
			}
		}
		String[] urls = new String[urlList.size()];
		for(int i=0;i<urls.length;i++){
			urls[i] = urlList.get(i);
		}
		return urls;
	}

}
