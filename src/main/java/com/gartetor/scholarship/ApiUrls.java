/*
 * Holds the request URL templates for the portal's services as mutable static strings, most built
 * by joining a host field to a path that carries String.format placeholders. Each template is
 * computed once, when the class initializes, from the default host values. Reassigning a host
 * field alone therefore leaves the derived URLs on the old host; setHosts stores new hosts and
 * rebuilds the host-based templates. Callers fill placeholders with String.format, and for
 * templates ending in a page or count parameter they append the number afterward.
 */
package com.gartetor.scholarship;

public class ApiUrls {

	public static String mainHost = "m.portal.example";
	public static String bookHost = "book.m.portal.example";
	public static String engHost = "eng.m.portal.example";
	public static String jourHost = "jour.m.portal.example";
	public static String newspaperHost = "newspaper.m.portal.example";
	public static String qwHost = "qw.m.portal.example";
	public static String mcHost = "mc.m.portal.example";
	
	/**
	 * These search templates use a fixed host and port that setHosts never changes. The one %s is
	 * the search word, the page size is fixed at 10, and the page number goes after the trailing
	 * "pageNum=".
	 */
	public static String newsSearchUrl = "http://dx.search.example:8181/news/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";
	public static String webpageSearchUrl = "http://dx.search.example:8181/webpage/majax.jhtml?sw=%s&p.pageSize=10&p.pageNum=";
	
	public static String apkPageUrl = "http://static.apk.hiapk.com/html/2012/11/1006655.html";
	/**
	 * String.format turns each "%%" into a single percent sign, so this template is only valid
	 * after formatting. It takes four arguments in order: the search domain (%s), the classify id
	 * (%d, which must be an integer), the term placed inside the encoded formula (%s), and sw
	 * (%s). The search count goes after the trailing "searchNum=".
	 */
	public static String addSearchUrl = "http://" + mcHost + "/api/hisfav/search/addSearch.jspx?searchDomain=%s&classifyId=%d&userName=&formula=%%28%%E6%%89%%80%%E6%%9C%%89%%E5%%AD%%97%%E6%%AE%%B5%%3D%s%%29&sw=%s&ec=gbk&searchNum=";
	
	/**
	 * These copy the host string at initialization and do not follow later changes to the host
	 * fields; setHosts resets them to the new hosts.
	 */
	public static String bookSearchHost = bookHost;
	public static String jourSearchHost = jourHost;
	public static String newspaperSearchHost = newspaperHost;
	
	/**
	 * The page number goes after the trailing "Pages=". Suffixes such as jpageSizeSuffix, which
	 * begin with "&", can follow it.
	 */
	public static String bookJsonSearchUrl = "http://" + bookHost + "/jsonsearch.jsp?sw=%s&channel=search&searchtype=1&Sort=3&Pages=";
	public static String jpageSizeSuffix = "&jpagesize=24";
	public static String bookClassifyUrl = "http://" + bookHost + "/views/specific/mobilejson/bookclassifybyjson.jsp";
	/**
	 * Takes the class id as %s and the page as %d.
	 */
	public static String bookListByClassUrl = "http://" + bookHost + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d";
	
	/**
	 * Although it is a journal search, this is built on bookHost, and setHosts still rebuilds it.
	 */
	@Deprecated
	public static String jourSearchUrl = "http://" + bookHost + "/jsonsearch.jsp?sw=%s&channel=searchJour&Sort=1&Pages=";
	/**
	 * The campus host here is a literal, so setHosts reassigns the same string and host changes
	 * never reach it. %d is the school id.
	 */
	public static String hotJourUrl = "http://m.campus.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=jour";
	public static String jourInfoByDxidUrl = "http://" + jourHost + "/views/specific/mobilejson/searJourInfobydxid.jsp?dxNumber=%s";
	public static String fjourDetailUrl = "http://" + engHost + "/views/specific/mobilejson/searchFJourDetailInfo.jsp?dxNumber=%s&d=%s";
	public static String jourClassifyUrl = "http://" + jourHost + "/views/specific/mobilejson/jourclassifybyjson.jsp";
	
	/**
	 * The two mag search templates differ only in choren (0 or 1). Each takes the filter as %s and
	 * the page as %d.
	 */
	public static String magSearchNoChildUrl = "http://" + engHost + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=0";
	public static String magSearchChildUrl = "http://" + engHost + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=1";
	/**
	 * Arguments in order are the mag id (%s), the page (%d) and the unit id (%d).
	 */
	public static String jourInfoUrl = "http://" + jourHost + "/views/specific/mobilejson/searchJourInfobyjson.jsp?showinfo=true&magid=%s&Pages=%d&unitid=%d";
	public static String latestFjourUrl = "http://" + engHost + "/views/specific/mobilejson/searchLatestFJourByJourid.jsp?magid=%s&Pages=%d";
	public static String jourByMagIdUrl = "http://" + jourHost + "/views/specific/mobilejson/searchJourInfobyjson.jsp?magid=%s";
	public static String fmagYearUrl = "http://" + engHost + "/views/specific/mobilejson/searchFMagYearByJson.jsp?magid=%s";
	public static String jourByMagIdYearUrl = "http://" + jourHost + "/views/specific/mobilejson/searchJourInfobyjson.jsp?magid=%s&year=%s";
	public static String fmagYearDetailUrl = "http://" + engHost + "/views/specific/mobilejson/searchFMagYearByJson.jsp?magid=%s&year=%s";
	/**
	 * Takes the journal id, year and issue as three %s values, then the page number is appended.
	 * The foreign variant below names its year parameter sectyear instead of year.
	 */
	public static String jourIssueSearchUrl = "http://" + jourHost + "/searchJour?channel=searchJour&json=mjson&jourid=%s&year=%s&qihao=%s&Pages=";
	public static String fjourIssueSearchUrl = "http://" + engHost + "/searchFJour?channel=searchFJour&json=mjson&jourid=%s&sectyear=%s&qihao=%s&Pages=";
	
	/**
	 * The page goes after "Page="; psSuffix adds "&ps=50" after it.
	 */
	public static String qwSearchUrl = "http://" + qwHost + "/json?channel=goqw.jsp&sw=%s&xc=json&Page=";
	public static String psSuffix = "&ps=50";
	
	/**
	 * The topics host is fixed and untouched by setHosts. topicHotUrl takes only a %d count, and
	 * its page is fixed at 1.
	 */
	public static String topicSearchUrl = "http://www.topics.example/ipad/getdata.aspx?action=searchtopic&kw=%s";
	public static String topicCateUrl = "http://www.topics.example/ipad/getdata.aspx?action=cate&u=&type=1";
	public static String topicCateSearchUrl = "http://www.topics.example/ipad/getdata.aspx?action=searchtopic&cate=%s&count=10";
	public static String topicHotUrl = "http://www.topics.example/ipad/getdata.aspx?action=hot&page=1&count=%d&u=&type=2";
	
	/**
	 * This is a newspaper search built on bookHost. It takes two strings, then Field and isort as
	 * %d; passing a String for either makes String.format throw IllegalFormatConversionException.
	 */
	public static String newspaperSearchUrl = "http://" + bookHost + "/jsonsearch.jsp?sw=%s&allsw=%s&Field=%d&isort=%d&channel=searchNP&Pages=";
	public static String hotNewspaperUrl = "http://m.campus.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=np";
	public static String newspaperClassifyUrl = "http://" + newspaperHost + "/views/specific/mobilejson/searchNPInfobyjson.jsp?tag=npclassify&page=%d&jpagesize=20";
	public static String newspaperInfoUrl = "http://" + newspaperHost + "/views/specific/mobilejson/searchNPInfobyjson.jsp?showinfo=true&npid=%s&page=%d";
	public static String newspaperDateUrl = "http://" + newspaperHost + "/views/specific/mobilejson/searchNpDatebyjson.jsp?npid=%s";
	/**
	 * %02d pads the month and day to two digits, so a month of 3 and a day of 4 give ".03.04"
	 * after the year.
	 */
	public static String newspaperIssueSearchUrl = "http://" + newspaperHost + "/searchNP?channel=searchNP&json=mjson&np_id=%s&date=%d.%02d.%02d&Pages=";
	
	public static String thesisSearchUrl = "http://" + bookHost + "/jsonsearch.jsp?sw=%s&channel=searchThesis&Pages=";
	
	/**
	 * These campus action URLs use a fixed host, and setHosts does not touch them.
	 */
	public static String localBookShelfUrl = "http://m.campus.example/mobilelibraryactions?action=local_book_shelf";
	/**
	 * This is a relative path with no scheme or host, so it only becomes usable once joined to a
	 * base URL.
	 */
	public static String logoutPath = "logout.jspx?backurl=/component/blank.jsp";
	public static String browseHistoryUrl = "http://m.campus.example/mobilelibraryactions?action=browse_history";
	public static String searchHistoryUrl = "http://m.campus.example/mobilelibraryactions?action=search_history";
	public static String readUrl = "http://m.campus.example/mobilelibraryactions?action=read";
	public static String readAbstractParamUrl = "http://m.campus.example/mobilelibraryactions?action=read_abstract&param";
	/**
	 * These templates have no placeholder; the target URL is appended directly after the trailing
	 * "=".
	 */
	public static String readAbstractUrl = "http://m.campus.example/mobilelibraryactions?action=read_abstract&url=";
	public static String downloadUrl = "http://m.campus.example/mobilelibraryactions?action=download";
	
	/**
	 * This has no leading "&" or "?", so whoever appends it must add the separator.
	 */
	public static String showNvFlag = "shownv=false";
	public static String readByUrlUrl = "http://m.campus.example/mobilelibraryactions?action=read&readurl=";
	public static String documentTransmitUrl = "http://m.campus.example/mobilelibraryactions?action=document_transmit";
	public static String downloadByUrlUrl = "http://m.campus.example/mobilelibraryactions?action=download&downurl=";
	
	/**
	 * Ends with "?", so the query parameters are appended with no leading "&".
	 */
	public static String bookSearchIphoneUrl = "http://" + bookHost + "/views/specific/mobilejson/searchbookforiphone.jsp?";
	public static String firstUrlInfoUrl = "http://" + engHost + "/views/specific/mobilejson/getFirstUrlInfo.jsp?dxNumber=%s&d=%s&channel=book";
	
	/**
	 * The submit host is fixed, and these templates end with "?" for the appended parameters.
	 */
	public static String yuntuBookSubmitUrl = "http://www.submit.example/booksubmit.do?";
	public static String yuntuMagSubmitUrl = "http://www.submit.example/magsubmit.do?";
	
	/**
	 * String.format inserts the three %s values as given, so any URL encoding must already be
	 * applied to them.
	 */
	public static String addCommentUrl = "http://" + mcHost + "/api/note/comment/addCommentAPI.jspx?dxid=%s&userName=%s&detail=%s";
	public static String otherGcSearchUrl = "http://" + bookHost + "/views/specific/mobilejson/searchothergc.jsp?";
	/**
	 * This suffix carries its own placeholders (%s start page, %s end page, %d tag), so it must be
	 * formatted with matching arguments.
	 */
	public static String pageRangeSuffix = "&stpage=%s&etpage=%s&fbf.mulutag=%d";
	/**
	 * Takes the search word and the gc domain as two %s values.
	 */
	public static String gcSearchUrl = "http://" + bookHost + "/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";
	
	public static String opacLinkUrl = "http://" + mcHost + "/api/opac/showOpacLink.jspx?newSign";
	public static String bookSearchBaseUrl = "http://" + bookHost + "/search?channel=search&json=mjson&searchtype=1";
	public static String fbookSearchUrl = "http://" + engHost + "/searchFBook?channel=searchFBook&json=mjson";
	/**
	 * %d is the unit id and must be an integer.
	 */
	public static String jourUnitSearchUrl = "http://" + jourHost + "/searchJour?channel=searchJour&json=mjson&searchtype=0&unitid=%d";
	public static String fjourSearchUrl = "http://" + engHost + "/searchFJour?channel=searchFJour&json=mjson";
	
	/**
	 * The host here is written as a literal rather than taken from bookHost, so setHosts leaves it
	 * unchanged. It takes three %s values: the dx number, the unit id and enc.
	 */
	public static String bookDetailUrl = "http://book.m.portal.example/views/specific/mobilejson/searchbookforiphone.jsp?json=mjson&dxNumber=%s&unitid=%s&enc=%s&showdown=1";
	
	/**
	 * Like bookDetailUrl, the host is a literal and setHosts does not change it. It takes four %s
	 * values: body, email, phone and name.
	 */
	public static String feedbackUrl = "http://mc.m.portal.example/api/feed/feedback.jspx?body=%s&email=%s&phone=%s&name=%s";
	
	/**
	 * 设置各服务主机并重新生成依赖主机的api路径
	 */
	public static void setHosts(String mainHost, String bookHost, String engHost, String jourHost, String newspaperHost, String qwHost, String mcHost) {
		// The parameters shadow the static fields, so the class prefix is what makes these
		// assignments reach the fields.
		ApiUrls.mainHost = mainHost;
		ApiUrls.bookHost = bookHost;
		ApiUrls.engHost = engHost;
		ApiUrls.jourHost = jourHost;
		ApiUrls.newspaperHost = newspaperHost;
		ApiUrls.qwHost = qwHost;
		ApiUrls.mcHost = mcHost;
		
		// The rebuilt strings read the parameters, not the fields. Each must match its declaration
		// exactly; a host-based template added above but not rebuilt here stays on the old host
		// after setHosts.
		addSearchUrl = "http://" + mcHost + "/api/hisfav/search/addSearch.jspx?searchDomain=%s&classifyId=%d&userName=&formula=%%28%%E6%%89%%80%%E6%%9C%%89%%E5%%AD%%97%%E6%%AE%%B5%%3D%s%%29&sw=%s&ec=gbk&searchNum=";
		// Reset the aliases, which would otherwise keep the host copied at initialization.
		bookSearchHost = bookHost;
		jourSearchHost = jourHost;
		newspaperSearchHost = newspaperHost;
		bookJsonSearchUrl = "http://" + bookHost + "/jsonsearch.jsp?sw=%s&channel=search&searchtype=1&Sort=3&Pages=";
		bookSearchIphoneUrl = "http://" + bookHost + "/views/specific/mobilejson/searchbookforiphone.jsp?";
		firstUrlInfoUrl = "http://" + engHost + "/views/specific/mobilejson/getFirstUrlInfo.jsp?dxNumber=%s&d=%s&channel=book";
		bookClassifyUrl = "http://" + bookHost + "/views/specific/mobilejson/bookclassifybyjson.jsp";
		bookListByClassUrl = "http://" + bookHost + "/search?channel=search&json=mjson&fenleiID=%s&Pages=%d";
		jourSearchUrl = "http://" + bookHost + "/jsonsearch.jsp?sw=%s&channel=searchJour&Sort=1&Pages=";
		// Campus templates are reassigned to the same literal, so their fixed host survives the
		// call.
		hotJourUrl = "http://m.campus.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=jour";
		jourInfoByDxidUrl = "http://" + jourHost + "/views/specific/mobilejson/searJourInfobydxid.jsp?dxNumber=%s";
		fjourDetailUrl = "http://" + engHost + "/views/specific/mobilejson/searchFJourDetailInfo.jsp?dxNumber=%s&d=%s";
		jourClassifyUrl = "http://" + jourHost + "/views/specific/mobilejson/jourclassifybyjson.jsp";
		magSearchNoChildUrl = "http://" + engHost + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=0";
		magSearchChildUrl = "http://" + engHost + "/magguide?go=magsearch&isort=0&f=%s&json=mjson&pages=%d&choren=1";
		jourInfoUrl = "http://" + jourHost + "/views/specific/mobilejson/searchJourInfobyjson.jsp?showinfo=true&magid=%s&Pages=%d&unitid=%d";
		latestFjourUrl = "http://" + engHost + "/views/specific/mobilejson/searchLatestFJourByJourid.jsp?magid=%s&Pages=%d";
		jourByMagIdUrl = "http://" + jourHost + "/views/specific/mobilejson/searchJourInfobyjson.jsp?magid=%s";
		jourByMagIdUrl = "http://" + jourHost + "/views/specific/mobilejson/searchJourInfobyjson.jsp?magid=%s";
		fmagYearUrl = "http://" + engHost + "/views/specific/mobilejson/searchFMagYearByJson.jsp?magid=%s";
		jourByMagIdYearUrl = "http://" + jourHost + "/views/specific/mobilejson/searchJourInfobyjson.jsp?magid=%s&year=%s";
		fmagYearDetailUrl = "http://" + engHost + "/views/specific/mobilejson/searchFMagYearByJson.jsp?magid=%s&year=%s";
		jourIssueSearchUrl = "http://" + jourHost + "/searchJour?channel=searchJour&json=mjson&jourid=%s&year=%s&qihao=%s&Pages=";
		fjourIssueSearchUrl = "http://" + engHost + "/searchFJour?channel=searchFJour&json=mjson&jourid=%s&sectyear=%s&qihao=%s&Pages=";
		// The newspaper search is rebuilt on bookHost, matching its declaration, not on
		// newspaperHost.
		newspaperSearchUrl = "http://" + bookHost + "/jsonsearch.jsp?sw=%s&allsw=%s&Field=%d&isort=%d&channel=searchNP&Pages=";
		hotNewspaperUrl = "http://m.campus.example/api/group/hotinfo/hotInfo.jspx?schoolid=%d&hot=np";
		newspaperClassifyUrl = "http://" + newspaperHost + "/views/specific/mobilejson/searchNPInfobyjson.jsp?tag=npclassify&page=%d&jpagesize=20";
		newspaperInfoUrl = "http://" + newspaperHost + "/views/specific/mobilejson/searchNPInfobyjson.jsp?showinfo=true&npid=%s&page=%d";
		newspaperDateUrl = "http://" + newspaperHost + "/views/specific/mobilejson/searchNpDatebyjson.jsp?npid=%s";
		newspaperIssueSearchUrl = "http://" + newspaperHost + "/searchNP?channel=searchNP&json=mjson&np_id=%s&date=%d.%02d.%02d&Pages=";
		qwSearchUrl = "http://" + qwHost + "/json?channel=goqw.jsp&sw=%s&xc=json&Page=";
		thesisSearchUrl = "http://" + bookHost + "/jsonsearch.jsp?sw=%s&channel=searchThesis&Pages=";
		addCommentUrl = "http://" + mcHost + "/api/note/comment/addCommentAPI.jspx?dxid=%s&userName=%s&detail=%s";
		otherGcSearchUrl = "http://" + bookHost + "/views/specific/mobilejson/searchothergc.jsp?";
		opacLinkUrl = "http://" + mcHost + "/api/opac/showOpacLink.jspx?newSign";
		gcSearchUrl = "http://" + bookHost + "/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";
		bookSearchBaseUrl = "http://" + bookHost + "/search?channel=search&json=mjson&searchtype=1";
		fbookSearchUrl = "http://" + engHost + "/searchFBook?channel=searchFBook&json=mjson";
		jourUnitSearchUrl = "http://" + jourHost + "/searchJour?channel=searchJour&json=mjson&searchtype=0&unitid=%d";
		// The suffix fields contain no host and are not rebuilt. The fixed-host templates not
		// reassigned above also keep their values after setHosts.
		fjourSearchUrl = "http://" + engHost + "/searchFJour?channel=searchFJour&json=mjson";
	}
	
}
