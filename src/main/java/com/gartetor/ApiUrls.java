/*
 * Holds the client's request addresses as public static strings. Most are templates with format
 * specifiers such as %d and %s, which a caller fills with arguments in the order they appear. The
 * host fields, and every template built from them by concatenation, are computed once when the
 * class initializes, using the default host values. applyAreaInfo then replaces the hosts with
 * those of an AreaInfo, passes them to com.gartetor.scholarship.ApiUrls, and rebuilds the
 * host-derived templates and the logging template of ActionLogger. Templates written with a
 * literal host keep that host whatever hosts are applied.
 */
package com.gartetor;

import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.Logger;
import com.gartetor.school.document.AreaInfo;

/**
 * Every field is static and non-final, so any code can reassign it. A reassigned host only reaches
 * the templates that applyAreaInfo rebuilds, because a concatenated string does not follow later
 * changes to its parts.
 */
public class ApiUrls {
	/**
	 * Concatenated into channelUrl and searchNewspapersUrl at class initialization, so assigning a
	 * new value afterwards leaves both templates with the old one.
	 */
	public static String descriptionLength = "100";//内容描述字符个数
	
	/**
	 * Same path as appSchoolsUrl with vsAll=true added. Neither has a specifier, so both are used
	 * as they stand, and applyAreaInfo rebuilds neither.
	 */
	public static String appSchoolsAllUrl = "http://m.portal.example/apis/unit/appSchools.jspx?vsAll=true";
	public static String appSchoolsUrl = "http://m.portal.example/apis/unit/appSchools.jspx";
	/**
	 * Default host; applyAreaInfo overwrites it with getDomain() and then derives
	 * schoolRedirectUrl from the new value.
	 */
	public static String mainHost = "m.portal.example";
	public static String bookHost = "book.m.portal.example";
	public static String engHost = "eng.m.portal.example";
	public static String journalHost = "jour.m.portal.example";
	public static String newspaperHost = "newspaper.m.portal.example";
	public static String qwHost = "qw.m.portal.example";
	/**
	 * The host most templates below are built on; applyAreaInfo sets it from getWapDomain() and
	 * rebuilds each of them.
	 */
	public static String mcHost = "mc.m.portal.example";
	/**
	 * Takes one %d and ends with backurl= with no value or specifier, so formatting alone leaves
	 * that parameter empty.
	 */
	public static String schoolRedirectUrl = "http://"+mainHost+"/%d?xc=4&backurl=";
	/**
	 * Filled in order: the %d school id, then username and password as %s. The template applies no
	 * URL encoding of its own.
	 */
	public static String opacLoginUrl = "http://"+mcHost+"/api/phone/opacLogin.jspx?schoolid=%d&userType=0&username=%s&password=%s";//opac登录
	public static String loginFormUrl = "http://"+mcHost+"/user/login/loginForm.jspx?schoolid=%d&userType=0&username=%s&password=%s";//登录
	
	/**
	 * Takes ten arguments in this order: regCode, opacCode, opacPin, the %d school id, phone,
	 * email, displayname, rcvType and the two SMS hour values. userName, passWord, regPassWord,
	 * department and duty are always sent empty. applyAreaInfo repeats this text with the new
	 * mcHost, so an edit here must be made there as well.
	 */
	public static String opacRegistUrl=
			"http://"+mcHost+"/api/phone/opacRegist.jspx"+
			"?regCode=%s"+
			"&userinfo.opacCode=%s"+
			"&userinfo.opacPin=%s"+
			"&schoolid=%d"+
			"&userinfo.phone=%s"+
			"&userinfo.email=%s"+
			"&userinfo.userName="+
			"&userinfo.passWord="+
			"&regPassWord="+
			"&userinfo.displayname=%s"+
			"&userinfo.department="+//=sc
			"&userinfo.duty="+//=10
			"&userinfo.rcvType=%s"+
			"&userinfo.rcvSmsstartHour=%s"+//=9
			"&userinfo.rcvSmsendHour=%s";//=14
	
	public static String prefectEmailUrl = "http://"+mcHost+"/api/user/prefectEmail.jspx?email=%s";
	
	/**
	 * Four %s arguments, in this order: phone, email, displayname and department.
	 */
	public static String editUserInfoUrl = "http://"+mcHost+"/api/user/editUserInfo.jspx?userinfo.phone=%s&userinfo.email=%s&userinfo.displayname=%s&userinfo.department=%s";
	
	/**
	 * Differs from padVersionUrl only in the type parameter; both use a literal host and are not
	 * rebuilt.
	 */
	public static String phoneVersionUrl = "http://m.portal.example/api/app/showVersion.jspx?type=phone";//手机版本
	public static String padVersionUrl = "http://m.portal.example/api/app/showVersion.jspx?type=pad";//平板电脑版本
	/**
	 * hotBookUrl, hotJournalUrl and hotNewspaperUrl share one path and differ only in the hot
	 * value; each takes the school id as %d.
	 */
	public static String hotBookUrl = "http://m.campus.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=book";//热门图书
	public static String recommendUrl = "http://m.portal.example/apis/ird/reco.jspx?channel=book&start=&end=";//推荐
	public static String hotJournalUrl = "http://m.campus.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=jour";//热门期刊
	public static String hotNewspaperUrl = "http://m.campus.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=np";//热门报纸
	/**
	 * Fixed to the first page of 20 entries and has no specifiers, so it is used as it stands.
	 */
	public static String topHotUrl = "http://www.media.example/ipad/getdata.aspx?action=hot&page=1&count=20&u=&type=2";//TOP
	public static String areaSchoolInfoUrl = "http://m.campus.example/api/group/phoneAreaSchoolInfo.jspx?schoolid=%d";//地区信息
	/**
	 * Both search templates take the search word as %s with a page size of 10. They end with an
	 * empty p.pageNum, which formatting does not fill.
	 */
	public static String newsSearchUrl = "http://dx.search.example:8181/news/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";//新闻搜索
	public static String webpageSearchUrl = "http://dx.search.example:8181/webpage/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";//知识搜索
	
	/**
	 * The poster templates take page and then pageSize as %d; searchPostersUrl adds the search
	 * word as a third argument after them.
	 */
	public static String superPostersUrl               = "http://"+mcHost+"/apis/activity/superPosters.jspx?page=%d&pageSize=%d";//明星海报
	public static String addGoodPosterUrl              = "http://"+mcHost+"/apis/activity/addGoodPoster.jspx?posterId=%d";//给海报点赞
	public static String myPostersUrl                  = "http://"+mcHost+"/apis/activity/myPosters.jspx?page=%d&pageSize=%d";//我的海报
	public static String newPostersUrl                 = "http://"+mcHost+"/apis/activity/newPosters.jspx?page=%d&pageSize=%d";//最新海报
	public static String searchPostersUrl              = "http://"+mcHost+"/apis/activity/searchPosters.jspx?page=%d&pageSize=%d&sw=%s";//搜索
	public static String canUploadUrl                  = "http://"+mcHost+"/apis/activity/canUpload.jspx";//新建海报
	/**
	 * Unlike canUploadUrl, it takes the file length, written as %s, which formats a number or text
	 * alike.
	 */
	public static String canUploadLengthUrl            = "http://"+mcHost+"/apis/activity/canUpload.jspx?fileLength=%s";//新建海报
	public static String uploadPosterUrl               = "http://"+mcHost+"/apis/activity/uploadPoster.jspx";//上传海报
	public static String rewardsUrl                    = "http://"+mcHost+"/apis/activity/rewards.jspx";//积分排行榜
	/**
	 * Takes the poster id as %d.
	 */
	public static String delMyPosterUrl                = "http://"+mcHost+"/apis/activity/delMyPoster.jspx?&id=%d";//删除海报
	public static String describeUrl                   = "http://"+mcHost+"/apis/activity/describe.jspx";
	
	//rss
	public static String baseUrl = "http://m.portal.example";
	public static String resourceCataListUrl = "http://m.portal.example/api/rss/resourceCataList.jspx";//资源大类
	/**
	 * Both take the category id as %s and the page as %d; the paged variant adds
	 * pagesHelper.pageSize as a third argument.
	 */
	public static String rssCataChannelListUrl = "http://m.portal.example/api/rss/rssCataChannelList.jspx?cataid=%s&cpage=%d";//根据资源大类获取rss频道
	public static String rssCataChannelPagedUrl = "http://m.portal.example/api/rss/rssCataChannelList.jspx?cataid=%s&cpage=%d&pagesHelper.pageSize=%d";//根据资源大类获取rss频道
	/**
	 * Takes the channel uuid and then the page. The page size of 20 and the description length are
	 * fixed into the text.
	 */
	public static String channelUrl = "http://content.m.portal.example/rss/channel.jspx?uuid=%s&cpage=%d&pageSize=20&descripLen="+descriptionLength;
	public static String itemUrl = "http://content.m.portal.example/rss/item.jspx?id=%s";
	public static String apkPageUrl = "http://static.apk.hiapk.com/html/2012/11/1006655.html";
	/**
	 * An extra address a build may configure; none of the requests reads it.
	 */
	public static String extraUrl = "";
	public static String archiveIndexUrl = "http://www.archive.example/s/index.php";//数字馆藏
	
	/**
	 * Takes the channel uuid as %s; it sits on a literal host, so it is not rebuilt.
	 */
	public static String channelCoverUrl = "http://content.m.portal.example/rss/channelNewCover.jspx?uuid=%s";//封面
	
	public static String userScribesUrl = "http://"+mcHost+"/api/ird/showUserScribes.jspx";//用户已关注频道
	/**
	 * Takes the category id and then the uuid; cancelRssScribeUrl needs only the uuid.
	 */
	public static String addRssScribeUrl = "http://"+mcHost+"/api/ird/addScribe.jspx?type=rss&cataid=%s&uuid=%s";//添加关注频道
	public static String cancelRssScribeUrl = "http://"+mcHost+"/api/ird/cancelScribe.jspx?type=rss&uuid=%s";//取消关注频道
	
	/**
	 * General form, taking type and then dxid as %s; the rss pair above fixes type to rss instead.
	 */
	public static String addScribeUrl = "http://"+mcHost+"/api/ird/addScribe.jspx?type=%s&dxid=%s";//添加关注
	public static String cancelScribeUrl = "http://"+mcHost+"/api/ird/cancelScribe.jspx?type=%s&dxid=%s";//取消关注
	public static String placeholderUrl = "";
	//newspaper
	public static String searchNewspapersUrl = "http://newspaper.m.portal.example/views/specific/mobilejson/searchlastnps.jsp?newid=%s&cpage=%d&pageSize=20&descripLen="+descriptionLength+"&unitid=4518&enc=YOUR_ENC_KEY&json=mjson";//根据分类报获取报纸
	/**
	 * Takes newid and then id as %s.
	 */
	public static String searchNewspaperDetailUrl = "http://newspaper.m.portal.example/views/specific/mobilejson/searchlastnpdetail.jsp?newid=%s&id=%s&unitid=4518&enc=YOUR_ENC_KEY&json=mjson";
	/**
	 * Same text as the tail of both newspaper templates above. Because each was concatenated
	 * separately, changing one of the three does not change the others.
	 */
	public static String querySuffix = "&unitid=4518&enc=YOUR_ENC_KEY&json=mjson";
	public static String allNewspapersUrl = "http://m.portal.example/api/ird/showAllNP.jspx";//所有报纸
	/**
	 * Page size is fixed at 24. hotNewspapersUrl is the same request with hot=true, and
	 * newspapersByAreaUrl takes the area id before the page.
	 */
	public static String allNewspapersPagedUrl = "http://m.portal.example/api/ird/showAllNP.jspx?cpage=%d&pagesHelper.pageSize=24";//所有报纸
	public static String hotNewspapersUrl = "http://m.portal.example/api/ird/showAllNP.jspx?hot=true&cpage=%d&pagesHelper.pageSize=24";//热门报纸
	public static String newspaperAreaUrl = "http://m.portal.example/api/ird/showNpArea.jspx";//报纸地区
	public static String newspapersByAreaUrl = "http://m.portal.example/api/ird/showNpsByArea.jspx?areaid=%s&cpage=%d&pagesHelper.pageSize=24";//报纸地区
	/**
	 * Takes the school id as %d and uses a literal host.
	 */
	public static String extendFieldUrl = "http://m.portal.example/apis/duxiu/extendfield.jspx?schoolid=%d";
	
	//video
	public static String videoCataUrl = "http://m.portal.example/api/ird/showVideoCata.jspx";//视频大类
	/**
	 * Takes the category id and the page; page size 20 and type=android are fixed.
	 */
	public static String videoListUrl = "http://m.portal.example/api/ird/showVideoList.jspx?cataid=%s&cpage=%d&pagesHelper.pageSize=20&type=android";//大类节目列表
	public static String videoUrl = "http://m.portal.example/api/ird/showVideo.jspx?videoDxid=%s&type=android";//节目
	
	//audio
	public static String audioCataUrl = "http://m.portal.example/api/ird/showAudioCata.jspx";//音频大类
	public static String audioListUrl = "http://m.portal.example/api/ird/showAudioList.jspx?cataid=%s&cpage=%d&pagesHelper.pageSize=20";//大类节目列表
	/**
	 * Same path as audioUrl with paging switched on, so it takes the audio id and then the page.
	 */
	public static String audioPagedUrl = "http://m.portal.example/api/ird/showAudio.jspx?audioDxid=%s&pageAble=true&cpage=%d&pagesHelper.pageSize=20";//专辑里的节目
	public static String audioUrl = "http://m.portal.example/api/ird/showAudio.jspx?audioDxid=%s";//节目
	
	/**
	 * Takes the product, area and school ids as three %d. p_a_g_e is plain text, not a specifier,
	 * so formatting leaves it in place.
	 */
	public static String resourceCatasUrl = "http://mc.m.portal.example/api/app/resouceCatas.jspx?productId=%d&areaId=%d&schoolId=%d&page=p_a_g_e";//资源大类
	/**
	 * bindAppUrl and unBindAppUrl take the same four arguments: product id, school id, app id and
	 * username.
	 */
	public static String bindAppUrl = "http://mc.m.portal.example/api/app/bindApp.jspx?productId=%d&schoolId=%d&appId=%s&username=%s";//添加已安装
	public static String unBindAppUrl = "http://mc.m.portal.example/api/app/unBindApp.jspx?productId=%d&schoolId=%d&appId=%s&username=%s";//取消已安装
	public static String boundAppsUrl = "http://mc.m.portal.example/api/app/boundApps.jspx?productId=%d&areaId=%d&schoolId=%d&username=%s&version=%s";//已安装应用
	/**
	 * Adds clientType as a sixth argument after the five that boundAppsUrl takes.
	 */
	public static String boundAppsClientUrl = "http://mc.m.portal.example/api/app/boundApps.jspx?productId=%d&areadId=%d&schoolId=%d&username=%s&version=%s&clientType=%s";//已安装应用
	/**
	 * Takes username and password as %s, then the school id and product id as %d.
	 */
	public static String registUrl = "http://mc.m.portal.example/api/app/regist.jspx?rb.username=%s&rb.password=%s&rb.schoolid=%d&rb.productid=%d";//用户注册
	
	/**
	 * clientType is fixed to 3 here, while cancelPushClientUrl sends no clientType at all.
	 */
	public static String addPushClientUrl = "http://"+mcHost+"/apis/push/addClient.jspx?bdChannelId=%s&bdUserId=%s&productId=%d&clientType=3";//添加Push服务
	public static String cancelPushClientUrl = "http://"+mcHost+"/apis/push/cancelClient.jspx?bdChannelId=%s&bdUserId=%s&productId=%d";//取消Push服务
	
	/**
	 * Two %s arguments: the search word, then the gcdomain value.
	 */
	public static String bookSearchUrl = "http://"+bookHost+"/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";
	public static String opacLinkUrl = "http://"+mcHost+"/api/opac/showOpacLink.jspx?newSign";
	public static String book1ViewUrl = "http://book1.m.campus.example/views/specific/iphone/";
	public static String campusBaseUrl = "http://m.campus.example/";
	/**
	 * Three %s arguments, dxNumber, d and unitid; it sits on a literal host, so applyAreaInfo
	 * leaves it.
	 */
	public static String searchBookUrl = "http://book.m.portal.example/views/specific/mobilejson/searchbookforiphone.jsp?json=mjson&dxNumber=%s&d=%s&unitid=%s&showdown=1";
	
	/**
	 * Four %s arguments, in the order body, email, phone, name.
	 */
	public static String feedbackUrl = "http://"+mcHost+"/api/feed/feedback.jspx?body=%s&email=%s&phone=%s&name=%s";//提交留言意见
	
	public static String videoRecomsUrl = "http://"+mcHost+"/apis/video/videoRecoms.jspx?page=%d&pageSize=%d";//视频频道推荐
	public static String videoCatasUrl = "http://"+mcHost+"/apis/video/videoCatas.jspx?page=%d&pageSize=%d";//视频频道分类
	/**
	 * The category id as %s comes before page and pageSize.
	 */
	public static String videosUrl = "http://"+mcHost+"/apis/video/videos.jspx?cataid=%s&page=%d&pageSize=%d";//订阅的分类里的视频
	public static String videoVoUrl = "http://"+mcHost+"/apis/video/videoVo.jspx?dxid=%s";//视频详情
	public static String searchVideosUrl = "http://"+mcHost+"/apis/video/searchVideos.jspx?sw=%s&page=%d&pageSize=%d";//搜索视频频道
	public static String microVideosByDownloadUrl = "http://"+mcHost+"/apis/microVideo/microVideosByDownload.jspx?page=%d&pageSize=%d";//微视频频道按下载排序
	public static String microVideosByScanUrl = "http://"+mcHost+"/apis/microVideo/microVideosByScan.jspx?page=%d&pageSize=%d";//微视频频道按浏览排序
	/**
	 * cataid is sent empty and is not a specifier, so only page and pageSize are filled.
	 */
	public static String microVideosUrl = "http://"+mcHost+"/apis/microVideo/microVideos.jspx?cataid=&page=%d&pageSize=%d";//微视频频道订阅的视频
	
	public static void applyAreaInfo(AreaInfo areaInfo){
		// A null argument changes nothing, so the defaults, or the hosts of an earlier call, stay
		// in place.
		if(areaInfo!=null){
			// Logged before any field changes.
			Logger.log(areaInfo.toString());
			// Hosts are assigned first because every template rebuilt below reads them. Each
			// getter result is used as returned, with no check.
			mainHost = areaInfo.getDomain();
			bookHost = areaInfo.getBookDomain();
			engHost = areaInfo.getEngDomain();
			journalHost = areaInfo.getJourDomain();
			newspaperHost = areaInfo.getNpDomain();
			qwHost = areaInfo.getQwDomain();
			mcHost = areaInfo.getWapDomain();
					
			// Fully qualified because that class has the same simple name as this one. The seven
			// hosts go in the same order they were assigned above.
			com.gartetor.scholarship.ApiUrls.setHosts(
					mainHost, 
					bookHost, 
					engHost, 
					journalHost, 
					newspaperHost, 
					qwHost, 
					mcHost);
			
			// From here, each host-derived template is rebuilt with its initializer text, and only
			// the host differs. A template added to this class with mcHost, mainHost or bookHost
			// must also be rebuilt here, or it keeps the default host.
			schoolRedirectUrl = "http://"+mainHost+"/%d?xc=4&backurl=";
			opacLoginUrl = "http://"+mcHost+"/api/phone/opacLogin.jspx?schoolid=%d&userType=0&username=%s&password=%s";
			loginFormUrl = "http://"+mcHost+"/user/login/loginForm.jspx?schoolid=%d&userType=0&username=%s&password=%s";

			// Must stay identical to the field's initializer apart from the host, including the
			// order of the ten arguments.
			opacRegistUrl=
					"http://"+
					mcHost+
					"/api/phone/opacRegist.jspx"+
					"?regCode=%s"+
					"&userinfo.opacCode=%s"+
					"&userinfo.opacPin=%s"+
					"&schoolid=%d"+
					"&userinfo.phone=%s"+
					"&userinfo.email=%s"+
					"&userinfo.userName="+
					"&userinfo.passWord="+
					"&regPassWord="+
					"&userinfo.displayname=%s"+
					"&userinfo.department="+//=sc
					"&userinfo.duty="+//=10
					"&userinfo.rcvType=%s"+
					"&userinfo.rcvSmsstartHour=%s"+//=9
					"&userinfo.rcvSmsendHour=%s";//=14
			
			prefectEmailUrl = "http://"+mcHost+"/api/user/prefectEmail.jspx?email=%s";
			opacLinkUrl = "http://"+mcHost+"/api/opac/showOpacLink.jspx?newSign";
			
			// The only template rebuilt from bookHost.
			bookSearchUrl = "http://"+bookHost+"/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";
			
			userScribesUrl = "http://"+mcHost+"/api/ird/showUserScribes.jspx";
			addRssScribeUrl = "http://"+mcHost+"/api/ird/addScribe.jspx?type=rss&cataid=%s&uuid=%s";
			cancelRssScribeUrl = "http://"+mcHost+"/api/ird/cancelScribe.jspx?type=rss&uuid=%s";
			addScribeUrl = "http://"+mcHost+"/api/ird/addScribe.jspx?type=%s&dxid=%s";
			cancelScribeUrl = "http://"+mcHost+"/api/ird/cancelScribe.jspx?type=%s&dxid=%s";
			
			editUserInfoUrl = "http://"+mcHost+"/api/user/editUserInfo.jspx?userinfo.phone=%s&userinfo.email=%s&userinfo.displayname=%s&userinfo.department=%s";
			addPushClientUrl = "http://"+mcHost+"/apis/push/addClient.jspx?bdChannelId=%s&bdUserId=%s&productId=%d&clientType=3";
			cancelPushClientUrl = "http://"+mcHost+"/apis/push/cancelClient.jspx?bdChannelId=%s&bdUserId=%s&productId=%d";
			
			// The poster templates are rebuilt in a different order from their declarations; the
			// order does not matter, since each reads only mcHost.
			myPostersUrl                  = "http://"+mcHost+"/apis/activity/myPosters.jspx?page=%d&pageSize=%d";
			canUploadUrl                  = "http://"+mcHost+"/apis/activity/canUpload.jspx";
			canUploadLengthUrl            = "http://"+mcHost+"/apis/activity/canUpload.jspx?fileLength=%s";
			uploadPosterUrl               = "http://"+mcHost+"/apis/activity/uploadPoster.jspx";
			addGoodPosterUrl             = "http://"+mcHost+"/apis/activity/addGoodPoster.jspx?posterId=%d";
			delMyPosterUrl                = "http://"+mcHost+"/apis/activity/delMyPoster.jspx?&id=%d";
			
			superPostersUrl               = "http://"+mcHost+"/apis/activity/superPosters.jspx?page=%d&pageSize=%d";
			newPostersUrl                 = "http://"+mcHost+"/apis/activity/newPosters.jspx?page=%d&pageSize=%d";
			searchPostersUrl              = "http://"+mcHost+"/apis/activity/searchPosters.jspx?page=%d&pageSize=%d&sw=%s";
			rewardsUrl                    = "http://"+mcHost+"/apis/activity/rewards.jspx";
			describeUrl                   = "http://"+mcHost+"/apis/activity/describe.jspx";
			feedbackUrl = "http://"+mcHost+"/api/feed/feedback.jspx?body=%s&email=%s&phone=%s&name=%s";
			videoRecomsUrl = "http://"+mcHost+"/apis/video/videoRecoms.jspx?page=%d&pageSize=%d";
			videoCatasUrl = "http://"+mcHost+"/apis/video/videoCatas.jspx?page=%d&pageSize=%d";
			videosUrl = "http://"+mcHost+"/apis/video/videos.jspx?cataid=%s&page=%d&pageSize=%d";
			videoVoUrl = "http://"+mcHost+"/apis/video/videoVo.jspx?dxid=%s";
			searchVideosUrl = "http://"+mcHost+"/apis/video/searchVideos.jspx?sw=%s&page=%d&pageSize=%d";
			microVideosByDownloadUrl = "http://"+mcHost+"/apis/microVideo/microVideosByDownload.jspx?page=%d&pageSize=%d";
			microVideosByScanUrl = "http://"+mcHost+"/apis/microVideo/microVideosByScan.jspx?page=%d&pageSize=%d";
			microVideosUrl = "http://"+mcHost+"/apis/microVideo/microVideos.jspx?cataid=&page=%d&pageSize=%d";
			
			// Built from the same mcHost as the requests above. It takes two %d ids, then appid,
			// funName and info as %s.
			ActionLogger.urlTemplate = "http://"+mcHost+"/tong.jsp?productId=%d&unitid=%d&appid=%s&funName=%s&info=%s";
		}
	}
}
