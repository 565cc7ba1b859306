/*
 * Records user actions through two channels: most public methods hand the context, an event key, a
 * label and the count 1 to b.a, then call sendEvent with a group id, the same key and a label.
 * sendEvent fills urlTemplate with the product and unit ids from DeviceConfig plus those three
 * strings, and hands the URL to UrlRequestTask on a new thread, so the caller does not wait for
 * the request. The methods that take a String instead of a Context skip b.a and only send the URL,
 * optionally with extra query text. Apart from the static urlTemplate, the class keeps no state
 * between calls.
 */
package com.gartetor.helper;

import android.content.Context;

import com.baidu.b.b;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ActionLogger{
	
	/**
	 * sendEvent fills the five placeholders by position: two %d for the product and unit ids, then
	 * appid, funName and info as %s. If you change their order or count here, change the
	 * String.format call to match, or formatting will throw or put values under the wrong names.
	 */
	public static String urlTemplate = "http://mc.m.stats.example/tong.jsp?productId=%d&unitid=%d&appid=%s&funName=%s&info=%s";

	/**
	 * Only passes the context through; none of the event methods below call this themselves.
	 */
	public static void initStatistics(Context context){
		b.a(context);
	}
	/**
	 * Counterpart of initStatistics, handing the context to b.b.
	 */
	public static void endSession(Context context){
		b.b(context);
	}
	public static void openBookshelf(Context context){
		// Every event method follows this pattern: key and label go to b.a with count 1, then the
		// same key goes to sendEvent under a group id. When you rename an event, keep both keys in
		// step.
		b.a(context, "openbookshelf", "打开书架", 1);
		sendEvent("tushu", "openbookshelf", "打开书架", null);
	}
	public static void openAcademicResource(Context context){
		b.a(context, "openacdemicresource", "打开学术资源", 1);
		sendEvent("xueshuziyuan", "openacdemicresource", "打开学术资源", null);
	}
	public static void openRssFavorite(Context context){
		b.a(context, "openrssfavorite", "打开收藏夹", 1);
		sendEvent("rss", "openrssfavorite", "打开收藏夹", null);
	}
	public static void openLibraryCollection(Context context){
		b.a(context, "openlibrarycollectio", "馆藏查询", 1);
		sendEvent("librarycollection", "openlibrarycollectio", "馆藏查询", null);
	}
	public static void useSubscribe(Context context){
		b.a(context, "usesubscribe", "打开订阅频道", 1);
		sendEvent("rss", "usesubscribe", "打开订阅频道", null);
	}
	public static void editSubscribe(Context context){
		b.a(context, "editsubscribe", "编辑订阅", 1);
		sendEvent("rss", "editsubscribe", "编辑订阅", null);
	}
	public static void downloadSubscribe(Context context){
		b.a(context, "downloadsubscribe", "离线下载", 1);
		sendEvent("rss", "downloadsubscribe", "离线下载", null);
	}
	public static void clearCache(Context context){
		b.a(context, "clearcache", "清理缓存", 1);
		sendEvent("setting", "clearcache", "清理缓存", null);
	}
	
	// 模块的打点
	public static void addSubscribe(Context context){
		b.a(context, "addsubscribe", "添加订阅", 1);
		sendEvent("rss", "addsubscribe", "添加订阅", null);
	}
	public static void appUpdate(Context context){
		b.a(context, "appupdate", "应用更新", 1);
		// An empty group makes the URL carry "appid=" with no value.
		sendEvent("", "appupdate", "应用更新", null);
	}
	public static void moveBookToCategory(Context context){
		b.a(context, "bsmovebook", "书架将图书转移分类", 1);
		sendEvent("tushu", "bsmovebook", "书架将图书转移分类", null);
	}
	public static void readLocalBook(Context context){
		b.a(context, "bsreadbook", "本地阅读图书", 1);
		sendEvent("tushu", "bsreadbook", "本地阅读图书", null);
	}
	public static void addBook(Context context){
		b.a(context, "addbook", "添加图书到书架", 1);
		sendEvent("tushu", "addbook", "添加图书到书架", null);
	}
	public static void downloadBook(Context context){
		b.a(context, "downloadbook", "下载图书", 1);
		sendEvent("xueshuziyuan", "downloadbook", "下载图书", null);
	}
	public static void playVideoOnline(Context context){
		b.a(context, "playvideoonline", "在线播放视频", 1);
		// The label sent to the server is longer than the one given to b.a, so each channel can
		// get its own text; the browse and search methods below do the same.
		sendEvent("xueshuziyuan", "playvideoonline", "学术资源在线播放视频", null);
	}
	public static void readDissertationOnline(Context context){
		b.a(context, "readdissonline", "在线阅读论文", 1);
		sendEvent("xueshuziyuan", "readdissonline", "在线阅读论文", null);
	}
	public static void readNewspaperOnline(Context context){
		b.a(context, "readnewspaperonline", "在线阅读报纸", 1);
		sendEvent("xueshuziyuan", "readnewspaperonline", "在线阅读报纸", null);
	}
	public static void readJournalOnline(Context context){
		b.a(context, "readjournalonline", "在线阅读期刊", 1);
		sendEvent("xueshuziyuan", "readjournalonline", "在线阅读期刊", null);
	}
	public static void readChapterOnline(Context context){
		b.a(context, "readchapteronline", "在线阅读章节", 1);
		sendEvent("xueshuziyuan", "readchapteronline", "在线阅读章节", null);
	}
	public static void readBookOnline(Context context){
		b.a(context, "readbookonline", "在线阅读图书", 1);
		sendEvent("xueshuziyuan", "readbookonline", "在线阅读图书", null);
	}
	public static void browseVideo(Context context){
		b.a(context, "videobrowse", "视频分类浏览", 1);
		sendEvent("xueshuziyuan", "videobrowse", "学术资源视频分类浏览", null);
	}
	public static void browseNewspaper(Context context){
		b.a(context, "newspaperbrowse", "报纸分类浏览", 1);
		sendEvent("xueshuziyuan", "newspaperbrowse", "学术资源报纸分类浏览", null);
	}
	public static void browseJournal(Context context){
		b.a(context, "journalbrowse", "期刊分类浏览", 1);
		sendEvent("xueshuziyuan", "journalbrowse", "学术资源期刊分类浏览", null);
	}
	public static void browseBook(Context context){
		b.a(context, "bookbrowse", "图书分类浏览", 1);
		sendEvent("xueshuziyuan", "bookbrowse", "学术资源图书分类浏览", null);
	}
	public static void scanBarcodeManual(Context context){
		// Only b.a is called here; this event sends no URL.
		b.a(context, "scanbarcodemanual", "手动扫描条码", 1);
	}
	public static void scanBarcode(Context context){
		b.a(context, "scanbarcode", "扫描条码", 1);
		sendEvent("", "scanbarcode", "扫描条码", null);
	}
	public static void searchVideo(Context context){
		b.a(context, "searchvideo", "搜索视频", 1);
		sendEvent("xueshuziyuan", "searchvideo", "学术资源搜索视频", null);
	}
	public static void searchDissertation(Context context){
		b.a(context, "searchdissertation", "搜索学位论文", 1);
		sendEvent("xueshuziyuan", "searchdissertation", "学术资源搜索学位论文", null);
	}
	public static void searchNewspaper(Context context){
		b.a(context, "searchnewspaper", "搜索报纸", 1);
		sendEvent("xueshuziyuan", "searchnewspaper", "学术资源搜索报纸", null);
	}
	public static void searchJournal(Context context){
		b.a(context, "searchjournal", "搜索期刊", 1);
		sendEvent("xueshuziyuan", "searchjournal", "学术资源搜索期刊", null);
	}
	public static void searchChapter(Context context){
		b.a(context, "searchchapter", "搜索章节", 1);
		sendEvent("xueshuziyuan", "searchchapter", "学术资源搜索章节", null);
	}
	public static void searchBook(Context context){
		b.a(context, "searchbook", "搜索图书", 1);
		sendEvent("xueshuziyuan", "searchbook", "学术资源搜索图书", null);
	}
	public static void selectUnit(Context context){
		b.a(context, "selectunit", "选择单位", 1);
		sendEvent("", "selectunit", "选择单位", null);
	}
	
	//第三方调用
	public static void openApp(String appName) {
		// Third-party events take no Context and skip b.a; appName becomes the appid query value
		// without URL-encoding.
		sendEvent(appName, "openapp", "打开特定app", null);
	}
	public static void showVideo(String videoId){
		// The extra text goes after info as raw query text: videoId "42" gives a URL ending in
		// "&info=<encoded label>&videoId=42". The videoId is not encoded, and a null videoId
		// becomes "videoId=null".
		sendEvent("gongkaike", "showVideo", "播放公开课视频", String.format("videoId=%s", videoId));
	}
	public static void downVideo(String videoId){
		sendEvent("gongkaike", "downVideo", "下载公开课视频", String.format("videoId=%s", videoId));
	}
	
	
	//第二部分操作
	public static void startApplication(Context context){
		// Every event from here on uses an empty group, like appUpdate.
		b.a(context, "startapplication", "启动应用", 1);
		sendEvent("", "startapplication", "启动应用", null);
	}
	public static void exitApplication(Context context){
		b.a(context, "exitapplication", "退出应用", 1);
		sendEvent("", "exitapplication", "退出应用", null);
	}
	public static void userLogin(Context context){
		b.a(context, "userlogin", "用户登录", 1);
		sendEvent("", "userlogin", "用户登录", null);
	}
	public static void userLogout(Context context){
		b.a(context, "userlogout", "用户退出", 1);
		sendEvent("", "userlogout", "用户退出", null);
	}
	public static void openScanHistory(Context context){
		b.a(context, "openscanhistory", "打开扫描历史", 1);
		sendEvent("", "openscanhistory", "打开扫描历史", null);
	}
	public static void openBorrowInfo(Context context){
		b.a(context, "openborrowinfo", "打开借阅信息", 1);
		sendEvent("", "openborrowinfo", "打开借阅信息", null);
	}
	public static void openBindAccount(Context context){
		b.a(context, "openbindaccount", "打开绑定账户", 1);
		sendEvent("", "openbindaccount", "打开绑定账户", null);
	}
	public static void bindTencentWeibo(Context context){
		b.a(context, "bindtencentweibo", "绑定腾讯微博", 1);
		sendEvent("", "bindtencentweibo", "绑定腾讯微博", null);
	}
	public static void unbindTencentWeibo(Context context){
		b.a(context, "unbindtencentweibo", "解绑腾讯微博", 1);
		sendEvent("", "unbindtencentweibo", "解绑腾讯微博", null);
	}
	public static void bindSinaWeibo(Context context){
		b.a(context, "bindsinaweibo", "绑定新浪微博", 1);
		sendEvent("", "bindsinaweibo", "绑定新浪微博", null);
	}
	public static void unbindSinaWeibo(Context context){
		b.a(context, "unbindsinaweibo", "解绑新浪微博", 1);
		sendEvent("", "unbindsinaweibo", "解绑新浪微博", null);
	}
	public static void bindRenren(Context context){
		b.a(context, "bindrenren", "绑定人人", 1);
		sendEvent("", "bindrenren", "绑定人人", null);
	}
	public static void unbindRenren(Context context){
		b.a(context, "unbindrenren", "解绑人人", 1);
		sendEvent("", "unbindrenren", "解绑人人", null);
	}
	public static void changeLightness(Context context){
		b.a(context, "changelightness", "调节亮度", 1);
		sendEvent("", "changelightness", "调节亮度", null);
	}
	public static void changeThemeStyle(Context context){
		b.a(context, "changethemestyle", "改变主题风格", 1);
		sendEvent("", "changethemestyle", "改变主题风格", null);
	}
	public static void submitSuggestion(Context context){
		b.a(context, "submitsuggestion", "提交意见反馈", 1);
		sendEvent("", "submitsuggestion", "提交意见反馈", null);
	}
	public static void checkUpdate(Context context){
		b.a(context, "checkupdate", "检测更新", 1);
		sendEvent("", "checkupdate", "检测更新", null);
	}
	public static void callUs(Context context){
		b.a(context, "callus", "打客服电话", 1);
		sendEvent("", "callus", "打客服电话", null);
	}
	public static void emailUs(Context context){
		b.a(context, "emailus", "给客服发邮件", 1);
		sendEvent("", "emailus", "给客服发邮件", null);
	}
	public static void atUs(Context context){
		b.a(context, "atus", "微博@我们", 1);
		sendEvent("", "atus", "微博@我们", null);
	}
	public static void changeAccountInfo(Context context){
		b.a(context, "changeaccountinfo", "修改账户信息", 1);
		sendEvent("", "changeaccountinfo", "修改账户信息", null);
	}
	public static void switchToBackground(Context context){
		b.a(context, "switchtobackground", "切换到后台", 1);
		sendEvent("", "switchtobackground", "切换到后台", null);
	}
	public static void switchToForeground(Context context){
		b.a(context, "switchtoforeground", "切换到前台", 1);
		sendEvent("", "switchtoforeground", "切换到前台", null);
	}
	public static void addOpds(Context context){
		b.a(context, "addopds", "添加书源", 1);
		sendEvent("", "addopds", "添加书源", null);
	}
	public static void removeOpds(Context context){
		b.a(context, "removeopds", "删除书源", 1);
		sendEvent("", "removeopds", "删除书源", null);
	}

	
//	appid：到相应资源找appid
//	funName：log信息名称
//	info：统计信息



	public static void sendEvent(String appid, String funcName, String info, String extra){

		try {
			// Only info is encoded because the labels hold non-ASCII text; appid, funcName and
			// extra go into the URL as given. Java guarantees UTF-8 support, so the catch path,
			// which leaves info unencoded, is reachable only in principle.
			info = URLEncoder.encode(info, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Both ids are passed as Integer objects to satisfy the two %d placeholders; with
		// productId 3 and schoolId 17 the URL begins
		// "...tong.jsp?productId=3&unitid=17&appid=...".
		String url = String.format(urlTemplate, Integer.valueOf(DeviceConfig.productId), Integer.valueOf(DeviceConfig.schoolId), appid, funcName, info);
		
		// The extra text is appended only when it is non-null, after a separating ampersand.
		if (extra != null) {
			url = url + "&" + extra;
		}
		
		// Each event gets its own thread, and any exception thrown inside it never reaches the
		// caller of sendEvent.
		new Thread(new UrlRequestTask(url)).start();
	}
}
