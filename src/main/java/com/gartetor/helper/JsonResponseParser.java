/*
 * Turns server reply text into the app's data objects with org.json: login and check results,
 * school and area trees, catalogs and channels, news, video and audio lists, book links and search
 * results, web apps and accounts, subscriptions, paging and reward listings. Most public methods
 * first pass the response through NetworkUtils.getResponseContent and treat a null result as
 * failure. They then read fields with the opt getters, so absent keys become empty strings or 0,
 * while the get getters end the parse with a caught JSONException. Results come back as a status
 * code, text or paging object, and records are appended to lists the caller supplies. Some private
 * builders, such as parseWebApp and parsePaging, serve several public parsers, and parseShowList
 * calls itself for nested city lists. Apart from parseUpdateInfo, which writes static Global
 * fields, no state is kept between calls.
 */
package com.gartetor.helper;

import android.text.TextUtils;
import android.util.Log;

import com.elnoren.core.util.StringUtil;
import com.elnoren.other.document.Book;
import com.elnoren.other.document.Global;
import com.elnoren.util.SsidUtil;
import com.elnoren.video.info.AudioInfo;
import com.elnoren.video.info.PageInfo;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.BookMeta;
import com.gartetor.document.ChannelRecord;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.IndexedLabel;
import com.gartetor.document.LoadResult;
import com.gartetor.document.LoginResultInfo;
import com.gartetor.document.MicroVideoInfo;
import com.gartetor.document.NPAreaInfo;
import com.gartetor.document.NPChannelInfo;
import com.gartetor.document.NamedInfo;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.document.PersonalCenterInfo;
import com.gartetor.document.ResourceTypes;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssCloudSubscriptionInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.school.AccountInfo;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.CityInfo;
import com.gartetor.school.document.SchoolInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; list arguments are only appended to, never cleared, so entries already
 * in a caller's list stay ahead of the newly parsed ones.
 */
public class JsonResponseParser {

    /**
     * The reply's result value selects which fields are filled: 0 carries errorCode, 2 carries
     * regCode, and 1 carries the user's phone, email, department and display name. Null content
     * gives result 0 with the fixed unknown-network text and skips JSON parsing entirely.
     */
    public static LoginResultInfo parseLoginResult(String response) {
        LoginResultInfo loginResultInfo = new LoginResultInfo();
        String text = NetworkUtils.getResponseContent(response);
        try {
            if (text == null) {
                loginResultInfo.setResult(0);
                loginResultInfo.setErrorCode("未知网络异常");
            } else {
                JSONObject obj = new JSONObject(text);
                loginResultInfo.setResult(obj.optInt("result"));
                if (obj.optInt("result") == 0) {
                    loginResultInfo.setErrorCode(obj.optString("errorCode"));
                }
                if (obj.optInt("result") == 2) {
                    loginResultInfo.setRegCode(obj.optString("regCode"));
                }
                if (obj.optInt("result") == 1) {
                    loginResultInfo.setPhone(obj.optLong("phone"));
                    loginResultInfo.setEmail(obj.optString("email"));
                    loginResultInfo.setDepartment(obj.optString("department"));
                    loginResultInfo.setDisplayName(obj.optString("displayname"));
                }
                // unableEditInfo is optional. A field marked 1 there is editable, and any other
                // value, including a missing key read as 0, locks it. Example:
                // {"department":1,"email":0} leaves department editable and locks email, display
                // name and phone.
                JSONObject unableEditObj = obj.optJSONObject("unableEditInfo");
                if (unableEditObj != null) {
                    loginResultInfo.setUnableEditDepartment(unableEditObj.optInt("department") != 1);
                    loginResultInfo.setUnableEditEmail(unableEditObj.optInt("email") != 1);
                    loginResultInfo.setUnableEditDisplayName(unableEditObj.optInt("displayname") != 1);
                    loginResultInfo.setUnableEditPhone(unableEditObj.optInt("phone") != 1);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure can come before or after result is stored. If result still holds -1
            // it is reported as 0. A reply that is neither 1 nor 2 and has no error code gets the
            // fixed text, while results 1 and 2 read before the failure are kept as they are.
            if (loginResultInfo.getResult() == -1) {
                loginResultInfo.setResult(0);
            }
            if ((loginResultInfo.getErrorCode() == null || loginResultInfo.getErrorCode().equals(""))
                    && loginResultInfo.getResult() != 1 && loginResultInfo.getResult() != 2) {
                loginResultInfo.setErrorCode("未知网络异常");
            }
        }

        return loginResultInfo;
    }

    /**
     * Returns msg.version. The initial "0" survives when the content cannot be parsed or has no
     * msg object, because getJSONObject throws and the catch keeps it; a msg without version
     * yields an empty string from optString.
     */
    public static String parseVersion(String response) {
        String msg = "0";
        try {
            String text = NetworkUtils.getResponseContent(response);
            JSONObject jsonObject = new JSONObject(text);
            jsonObject.optInt("result");
            JSONObject msgjson = jsonObject.getJSONObject("msg");
            msg = msgjson.optString("version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    private static final String TAG = JsonResponseParser.class.getSimpleName();

    /**
     * Builds one SchoolInfo from a "school" node and appends it. parentId becomes the city id: the
     * hash of the enclosing list's showName, or -1 at the top level. A node without a "school"
     * object throws JSONException back to parseShowList, which then stops with an error text.
     */
    private static void parseSchool(List<SchoolInfo> list, JSONObject object, int parentId)
            throws JSONException {
        if (object != null) {
            SchoolInfo schoolInfo = new SchoolInfo();

            schoolInfo.setName(object.optString("showName"));
            schoolInfo.setCityId(parentId);
            schoolInfo.setPinyin(object.optString("pinyin"));
            schoolInfo.setSortKey(object.optString("simPin"));
            JSONObject schoolObj = object.getJSONObject("school");

            schoolInfo.setId(schoolObj.optInt("schoolId"));

            schoolInfo.setLogo(schoolObj.optString("logoimg"));
            schoolInfo.setAreaId(schoolObj.optInt("areaId"));
            // loginnote is split at ';'. Part 0 becomes the username note, part 1 the password
            // note and part 2 the login note; fewer parts set only the leading notes, and parts
            // past the third are ignored.
            String loginNote = schoolObj.optString("loginnote");
            if (loginNote != null) {
                String[] loginNotes = StringUtil.split(loginNote, ";");
                if (loginNotes.length > 0) {
                    schoolInfo.setUsernameNote(loginNotes[0]);
                }
                if (loginNotes.length > 1) {
                    schoolInfo.setPasswordNote(loginNotes[1]);
                }
                if (loginNotes.length > 2) {
                    schoolInfo.setLoginNote(loginNotes[2]);
                }
            }
            // The domain is the OPAC URL after NetworkUtils.decodeUrl, URL-encoded again with
            // UTF-8, or empty when decoding yields null. UTF-8 is a charset every Java runtime
            // must support, so the catch below is not expected to run.
            try {
                schoolInfo.setOpacUrl(schoolObj.optString("phoneOpacUrl"));
                if (schoolInfo.getOpacUrl() != null) {
                    String decodedUrl = NetworkUtils.decodeUrl(schoolInfo.getOpacUrl());
                    if (decodedUrl != null) {
                        schoolInfo.setDomain(URLEncoder.encode(decodedUrl, "utf-8"));
                    } else {
                        schoolInfo.setDomain("");
                    }
                } else {
                    schoolInfo.setDomain("");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            list.add(schoolInfo);
        }
    }

    /**
     * Fills areaList from msg.areaList, then walks msg.showList into cities and schools. Returns
     * null on success, which is the value of parseShowList; it returns the server's msg text when
     * result is 0, and a fixed unknown-error text for other results, null content or JSON errors.
     * Areas are added before the show list is read, so a later failure still leaves areaList
     * filled.
     */
    public static String parseSchoolList(String response, List<AreaInfo> areaList, List<SchoolInfo> schoolList,
            List<CityInfo> showList) {
        String text = NetworkUtils.getResponseContent(response);
        if (text != null) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                int resultcode = jsonObject.optInt("result");
                if (resultcode == 1) {
                    JSONObject msgjson = jsonObject.getJSONObject("msg");
                    JSONArray aJson = msgjson.getJSONArray("areaList");
                    for (int i = 0; i < aJson.length(); i++) {
                        JSONObject jobj = aJson.optJSONObject(i);
                        if (jobj != null) {
                            areaList.add(parseArea(jobj));
                        }
                    }
                    JSONArray bArray = msgjson.getJSONArray("showList");
                    // The tree walk starts with depth 1 and parent id -1 for top-level entries.
                    return parseShowList(bArray, schoolList, showList, 1, -1);
                } else if (resultcode == 0) {
                    return jsonObject.optString("msg");
                } else {
                    return "未知错误";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "未知错误";
    }

    /**
     * Recursively flattens a tree whose nodes have dataType "list" (a city grouping with a nested
     * "list" array) or "school"; nodes of other types are skipped. A city's id is the hash of its
     * showName, its cityNo is its depth and its parentId is the hash of the enclosing name.
     * Example: top list "A" gives id h(A), cityNo 1, parent -1; its child list "B" gives cityNo 2,
     * parent h(A); a school inside B gets cityId h(B). Two lists with the same name share one id.
     */
    private static String parseShowList(JSONArray array, List<SchoolInfo> list, List<CityInfo> showList, int cityNo,
            int parentId) {
        for (int j = 0; j < array.length(); j++) {
            // school 或者 list
            JSONObject object = null;
            try {
                object = (JSONObject) array.get(j);
            } catch (JSONException e1) {
                e1.printStackTrace();
                // A failing element ends the whole walk with an error text; cities and schools
                // already added stay in their lists.
                return "解析结构错误";
            }

            String dataType = object.optString("dataType");
            if (dataType.equals("list")) {
                CityInfo cityInfo = new CityInfo();
                String name = object.optString("showName");
                cityInfo.setName(name);
                cityInfo.setId(name.hashCode());
                cityInfo.setCityNo(cityNo);
                cityInfo.setPinyin(object.optString("pinyin"));
                cityInfo.setPinyinShort(object.optString("simPin"));
                cityInfo.setParentId(parentId);
                showList.add(cityInfo);
                JSONArray array1;
                try {
                    // The nested call's return value is dropped, so an error below the top level
                    // stops only that sub-list and the outer loop continues. A list node without a
                    // "list" array is logged and left without children.
                    array1 = object.getJSONArray("list");
                    parseShowList(array1, list, showList, cityNo + 1, name.hashCode());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (dataType.equals("school")) {
                try {
                    parseSchool(list, object, parentId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only a school at the current level ends this walk with an error; the caller
                    // sees the text only if this is the top level.
                    return "解析学校信息错误";
                }
            }
        }
        // null means success to parseSchoolList.
        return null;
    }

    /**
     * Copies an area's logo, name, id and its domain fields; absent keys become empty strings or
     * 0. A null node gives null, though parseSchoolList never passes one.
     */
    private static AreaInfo parseArea(JSONObject object) {
        if (object == null) {
            return null;
        }
        AreaInfo areaInfo = new AreaInfo();
        areaInfo.setLogo(object.optString("arealogo"));
        areaInfo.setName(object.optString("areaname"));
        areaInfo.setDomain(object.optString("domain"));
        areaInfo.setBookDomain(object.optString("bookdomain"));
        areaInfo.setEngDomain(object.optString("engdomain"));
        areaInfo.setJourDomain(object.optString("jourdomain"));
        areaInfo.setNpDomain(object.optString("npdomain"));
        areaInfo.setQwDomain(object.optString("qwdomain"));
        areaInfo.setWapDomain(object.optString("wapdomain"));
        areaInfo.setId(object.optInt("areaId"));

        return areaInfo;
    }

    /**
     * Copies result and errorCode. Any exception while reading, including content the JSON parser
     * rejects, leaves result at the LoginResultInfo default and sets the fixed unknown-network
     * text.
     */
    public static LoginResultInfo parseCheckResult(String response) {
        LoginResultInfo loginResultInfo = new LoginResultInfo();
        try {
            String result = NetworkUtils.getResponseContent(response);
            JSONObject obj = new JSONObject(result);
            loginResultInfo.setResult(obj.optInt("result"));
            loginResultInfo.setErrorCode(obj.optString("errorCode"));
        } catch (Exception e) {
            e.printStackTrace();
            loginResultInfo.setErrorCode("未知网络异常");
        }

        return loginResultInfo;
    }

    /**
     * Performs the same steps as parseCheckResult as a separate entry point for action replies.
     */
    public static LoginResultInfo parseActionResult(String response) {

        LoginResultInfo loginResultInfo = new LoginResultInfo();

        try {
            String result = NetworkUtils.getResponseContent(response);

            JSONObject obj = new JSONObject(result);
            loginResultInfo.setResult(obj.optInt("result"));
            loginResultInfo.setErrorCode(obj.optString("errorCode"));

        } catch (Exception e) {
            e.printStackTrace();
            loginResultInfo.setErrorCode("未知网络异常");
        }
        return loginResultInfo;
    }

    /**
     * The content must be a top-level JSON array. Null content or non-array text leaves cataList
     * unchanged; otherwise each element goes through parseCataArray.
     */
    public static void parseCataList(String response, List<RssCataInfo> cataList) {
        String result = NetworkUtils.getResponseContent(response);
        if (result == null) {
            return;
        }

        JSONArray array = null;
        try {
            array = new JSONArray(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        parseCataArray(cataList, array);
    }

    /**
     * Appends resources from channelList and returns totalPage, or 0 when content is null,
     * unparsable or lacks channelList. Each entry's isCata picks the record type: 1 always gives a
     * catalog; 0 gives a web app when resourceType is 15, a channel when it is 5, and nothing for
     * other types. Example: resourceType 5 with isCata values [1, 0, 2] adds a catalog and a
     * channel and skips the third.
     */
    public static int parseResourceList(String response, List<IResourceInfo> cataList, int resourceType) {
        String result = NetworkUtils.getResponseContent(response);
        if (result == null) {
            return 0;
        }

        JSONObject object = null;
        try {
            object = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }

        // totalPage is read before the list; a reply without it returns 0 even when items are
        // added.
        int totalPage = object.optInt("totalPage");

        JSONArray resourceArray = null;
        try {
            resourceArray = object.getJSONArray("channelList");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }

        int len = resourceArray.length();
        JSONObject resourceJson = null;
        for (int i = 0; i < len; i++) {
            try {
                // A slot that is not an object is logged and skipped without ending the loop.
                resourceJson = resourceArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            int isCata = resourceJson.optInt("isCata");
            IResourceInfo resourceInfo = null;
            if (isCata == 0) {
                if (resourceType == 15) {
                    resourceInfo = parseWebApp(resourceJson);
                }
                else if (resourceType == 5) {
                    resourceInfo = parseChannel(resourceJson);
                }
            } else if (isCata == 1) {
                resourceInfo = parseCata(resourceJson);
            }

            if (resourceInfo != null) {
                cataList.add(resourceInfo);
            }
        }
        return totalPage;
    }

    /**
     * Uses the same key-to-setter mapping as the loop body of parseCataArray, returned as an
     * IResourceInfo so catalogs can sit in mixed resource lists; resourceType is converted by
     * ResourceTypes.parseType.
     */
    private static IResourceInfo parseCata(JSONObject jsonRss) {
        RssCataInfo cataInfo = new RssCataInfo();
        cataInfo.setCataId(jsonRss.optString("cataid"));
        cataInfo.setCataName(jsonRss.optString("cataName"));
        cataInfo.setInsertTime(jsonRss.optInt("inserttime"));
        cataInfo.setSorder(jsonRss.optInt("sorder"));
        cataInfo.setIntro(jsonRss.optString("intro"));
        cataInfo.setChildUrl(jsonRss.optString("childUrl"));
        cataInfo.setResType(ResourceTypes.parseType(jsonRss.optString("resourceType")));
        return cataInfo;
    }

    /**
     * Channels from this list are tagged with type 5, the same resourceType that makes
     * parseResourceList choose this builder.
     */
    private static IResourceInfo parseChannel(JSONObject jsonRss) {
        RssChannelInfo channelInfo = new RssChannelInfo();
        channelInfo.setChannelType(5);
        // As in a collection, name holds the site id (the uuid) and cover the title shown.
        channelInfo.setName(jsonRss.optString("uuid"));
        channelInfo.setCover(jsonRss.optString("cataName"));
        channelInfo.setChannelName(jsonRss.optString("channel"));
        channelInfo.setLogo(jsonRss.optString("imgUrl"));
        channelInfo.setSorder(jsonRss.optInt("sorder"));
        channelInfo.setUuid(jsonRss.optString("uuid"));
        return channelInfo;
    }

    /**
     * Public, and also the worker behind parseCataList. Slots that are not objects are skipped,
     * and the rest are appended in array order.
     */
    public static void parseCataArray(List<RssCataInfo> cataList, JSONArray array) {
        JSONObject cataJson;
        int size = array.length();
        for (int i = 0; i < size; i++) {
            try {
                cataJson = array.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
            RssCataInfo cataInfo = new RssCataInfo();
            cataInfo.setCataId(cataJson.optString("cataid"));
            cataInfo.setCataName(cataJson.optString("cataName"));
            cataInfo.setInsertTime(cataJson.optInt("inserttime"));
            cataInfo.setSorder(cataJson.optInt("sorder"));
            cataInfo.setIntro(cataJson.optString("intro"));
            cataInfo.setChildUrl(cataJson.optString("childUrl"));
            cataInfo.setResType(ResourceTypes.parseType(cataJson.optString("resourceType")));
            cataList.add(cataInfo);
        }
    }

    /**
     * Returns the number of array slots visited, not the number of areas added: slots that are not
     * objects are counted but skipped, so [obj, 5, obj] returns 3 and adds 2 areas. Null or
     * non-array content returns 0.
     */
    public static int parseNpAreaList(String response, List<NPAreaInfo> areaList) {
        int count = 0;
        String result = NetworkUtils.getResponseContent(response);
        if (result == null) {
            return count;
        }
        JSONArray array = null;
        try {
            array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                ++count;
                JSONObject areaJson = array.optJSONObject(i);
                if (areaJson == null) {
                    continue;
                }
                NPAreaInfo areaInfo = new NPAreaInfo();
                areaInfo.setAreaId(areaJson.optInt("areaid"));
                areaInfo.setAreaName(areaJson.optString("areaname"));
                areaList.add(areaInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return count;
        }

        return count;
    }

    /**
     * Adds every object in npList, then reads pageInfo into the LoadResult. Because the list is
     * read first, a reply without pageInfo still adds its channels but returns a result without
     * counts; a reply without npList adds nothing and skips the paging too.
     */
    public static LoadResult parseNpChannelList(String response, List<NPChannelInfo> channelList) {
        LoadResult loadResult = new LoadResult();
        String result = NetworkUtils.getResponseContent(response);
        if (result == null) {
            return loadResult;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(result);

            JSONArray array = object.getJSONArray("npList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject channelJson = array.optJSONObject(i);
                if (channelJson == null) {
                    continue;
                }
                NPChannelInfo channelInfo = new NPChannelInfo();
                channelInfo.setCover(channelJson.optString("cover"));
                channelInfo.setDxid(channelJson.optString("dxid"));
                channelInfo.setInsertTime(channelJson.optString("inserttime"));
                channelInfo.setNpName(channelJson.optString("npName"));
                channelInfo.setPubDate(channelJson.optString("pubDate"));
                channelInfo.setSorder(channelJson.optInt("sorder"));
                channelInfo.setUrl(channelJson.optString("url"));
                channelList.add(channelInfo);
            }

            JSONObject pageInfo = object.getJSONObject("pageInfo");
            loadResult.setCount(pageInfo.optInt("count"));
            loadResult.setCpage(pageInfo.optInt("cpage"));
            loadResult.setPages(pageInfo.optInt("pages"));
            // The page size is set to 24 here, not read from the reply.
            loadResult.setPageSize(24);
        } catch (JSONException e) {
            e.printStackTrace();
            return loadResult;
        }
        return loadResult;
    }

    /**
     * The order is the reverse of parseNpChannelList: pageInfo is read first, so a reply without
     * it adds no videos, while a missing videoList keeps the counts already set.
     */
    public static LoadResult parseVideoList(String response, List<ChannelRecord> channelList) {
        LoadResult loadResult = new LoadResult();
        String result = NetworkUtils.getResponseContent(response);
        if (result == null) {
            return loadResult;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            JSONObject pageInfo = object.getJSONObject("pageInfo");
            loadResult.setCount(pageInfo.optInt("count"));
            loadResult.setCpage(pageInfo.optInt("cpage"));
            loadResult.setPages(pageInfo.optInt("pages"));
            JSONArray array = object.getJSONArray("videoList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject videoJson = array.optJSONObject(i);
                if (videoJson == null) {
                    continue;
                }
                ChannelRecord channelInfo = new ChannelRecord();
                channelInfo.setAuthor(videoJson.optString("author"));
                channelInfo.setCover(videoJson.optString("cover"));
                channelInfo.setDxid(videoJson.optString("dxid"));
                channelInfo.setInsertTime(videoJson.optString("inserttime"));
                channelInfo.setKeyword(videoJson.optString("keyword"));
                channelInfo.setSeriesId(videoJson.optString("seriesId"));
                channelInfo.setVideoName(videoJson.optString("videoName"));
                channelList.add(channelInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return loadResult;
        }
        return loadResult;
    }

    /**
     * Follows the same steps as parseVideoList with audioList entries: without pageInfo no audio
     * entries are added and the result keeps its defaults.
     */
    public static LoadResult parseAudioList(String response, List<AudioInfo> channelList) {
        LoadResult loadResult = new LoadResult();
        String result = NetworkUtils.getResponseContent(response);
        if (result == null) {
            return loadResult;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            JSONObject pageInfo = object.getJSONObject("pageInfo");
            loadResult.setCount(pageInfo.optInt("count"));
            loadResult.setCpage(pageInfo.optInt("cpage"));
            loadResult.setPages(pageInfo.optInt("pages"));
            JSONArray array = object.getJSONArray("audioList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject audioJson = array.optJSONObject(i);
                if (audioJson == null) {
                    continue;
                }
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setAuthor(audioJson.optString("author"));
                audioInfo.setDxid(audioJson.optString("dxid"));
                audioInfo.setInsertTime(audioJson.optString("inserttime"));
                audioInfo.setAudioName(audioJson.optString("audioName"));
                channelList.add(audioInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return loadResult;
        }
        return loadResult;
    }

    /**
     * Paging comes from pageInfo with the page total under "totalPage", and items come from
     * channel.items. A missing channel object or items array throws after paging is set, so only
     * the counts are returned. Every item gets readCount 5.
     */
    public static LoadResult parseChannelItems(String response, List<RssChannelItemInfo> itemList) {
        LoadResult loadResult = new LoadResult();
        String result = NetworkUtils.getResponseContent(response);
        if (result == null) {
            return loadResult;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            JSONObject pageInfo = object.getJSONObject("pageInfo");
            loadResult.setCount(pageInfo.optInt("count"));
            loadResult.setCpage(pageInfo.optInt("cpage"));
            loadResult.setPages(pageInfo.optInt("totalPage"));

            // Items are nested one level down, under the channel object.
            JSONArray array = object.getJSONObject("channel").getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject audioJson = array.optJSONObject(i);
                if (audioJson == null) {
                    continue;
                }
                RssChannelItemInfo newsInfo = new RssChannelItemInfo();
                newsInfo.setReadCount(5);
                newsInfo.setTitle(audioJson.optString("adrcover"));
                newsInfo.setTags(audioJson.optString("author"));
                newsInfo.setLink(audioJson.optString("chnlUuid"));
                String desc = audioJson.optString("description");
                // replaceFirst with "[\\s]*" always matches at index 0, possibly with zero length,
                // so only the leading whitespace left after HTML removal is dropped: "  hello
                // world" becomes "hello world" and inner spaces stay.
                if (desc != null)
                    newsInfo.setDescription(HtmlUtils.removeHtml(desc).replaceFirst("[\\s]*", ""));
                newsInfo.setAuthor(audioJson.optString("id"));
                // inserttime is read with optInt and widened to long for the setter.
                newsInfo.setPubDate((long) audioJson.optInt("inserttime"));
                newsInfo.setCategory(audioJson.optString("iphcover"));
                newsInfo.setSource(audioJson.optString("link"));
                newsInfo.setImageUrl(audioJson.optString("pubDate"));
                newsInfo.setSourceUrl(audioJson.optString("source"));
                newsInfo.setDetailUrl(audioJson.optString("sourceUrl"));

                String content = audioJson.optString("title");
                if (content != null)
                    newsInfo.setContent(HtmlUtils.removeHtml(content).replaceFirst("[\\s]*", ""));
                itemList.add(newsInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return loadResult;
        }
        return loadResult;
    }

    /**
     * Returns null when content is null or is not a JSON object, because the detail object is
     * created only after parsing succeeds. Otherwise fields are copied with the same key-to-setter
     * mapping and leading-whitespace trim used for channel items.
     */
    public static RssNewsDetailInfo parseNewsDetail(String response) {
        RssNewsDetailInfo newsInfo = null;
        String result = NetworkUtils.getResponseContent(response);
        if (result == null) {
            return newsInfo;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            newsInfo = new RssNewsDetailInfo();

            newsInfo.setTitle(object.optString("adrcover"));
            newsInfo.setSummary(object.optString("article"));
            newsInfo.setLink(object.optString("chnlUuid"));
            String desc = object.optString("description");
            if (desc != null)
                newsInfo.setDescription(HtmlUtils.removeHtml(desc).replaceFirst("[\\s]*", ""));
            newsInfo.setAuthor(object.optString("id"));
            newsInfo.setPubDate((long) object.optInt("inserttime"));
            newsInfo.setCategory(object.optString("iphcover"));
            newsInfo.setSource(object.optString("link"));
            newsInfo.setImageUrl(object.optString("pubDate"));
            newsInfo.setSourceUrl(object.optString("source"));
            newsInfo.setDetailUrl(object.optString("sourceUrl"));

            String content = object.optString("title");
            if (content != null)
                newsInfo.setContent(HtmlUtils.removeHtml(content).replaceFirst("[\\s]*", ""));

        } catch (JSONException e) {
            e.printStackTrace();
            return newsInfo;
        }
        return newsInfo;
    }

    /**
     * Like parseNewsDetail, returns null for null or unparsable content; otherwise it returns a
     * BookMeta whose title, author and cover come from the three keys read here.
     */
    public static BookMeta parseNewsCovers(String response) {
        BookMeta bookMeta = null;
        String result = NetworkUtils.getResponseContent(response);
        if (result == null) {
            return bookMeta;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            bookMeta = new BookMeta();
            bookMeta.setTitle(object.optString("adrcover"));
            bookMeta.setAuthor(object.optString("chnlUuid"));
            bookMeta.setCover(object.optString("iphcover"));

        } catch (JSONException e) {
            e.printStackTrace();
            return bookMeta;
        }
        return bookMeta;
    }

    /**
     * Returns the server's error text when flag is 0, and null otherwise, including for null
     * content or bad JSON. One BookDetailUrlInfo is appended whenever content is non-null, even if
     * parsing fails, in which case its URLs stay unset.
     */
    public static String parseBookDetailUrl(String response, List<BookDetailUrlInfo> list) {
        BookDetailUrlInfo info = new BookDetailUrlInfo();
        String errorText = null;
        String text = NetworkUtils.getResponseContent(response);
        if (text != null) {
            try {
                JSONObject object = null;
                // The reply may carry a fixed HTML comment around the JSON; it is removed so the
                // JSONObject parser sees only the object.
                if (text.contains("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->")) {
                    text = text.replace("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->", "");
                    object = new JSONObject(text);
                } else {
                    object = new JSONObject(text);
                }

                info.setGcUrl(object.optString("gcurl"));
                info.setReadUrl(object.optString("readurl"));
                info.setDownUrl(object.optString("downurl"));
                info.setEpubUrl(object.optString("epuburl"));
                info.setFirstUrl(object.optString("firsturl"));
                info.setOtherGcUrl(object.optString("othergcurl"));
                info.setWenzhaiUrl(object.optString("wenzhaiurl"));
                info.setCommentUrl(object.optString("commenturl"));
                info.setRecommendBuy(object.optString("recommendbuy"));
                // 0 表示查询失败，1则为成功
                int flag = object.optInt("flag");
                if (flag == 0) {
                    errorText = object.optString("error");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(info);
        }
        return errorText;
    }

    /**
     * Parses like parseBookDetailUrl, plus the optional errorurl and a nested bookinfo array
     * copied into resultInfo. It returns the trimmed content text itself rather than an error, or
     * an empty string when content is null. The info object is appended even when JSON parsing
     * fails.
     */
    public static String parseBookSearch(String response, List<BookDetailUrlInfo> list, SearchResultInfo resultInfo) {
        // Every backslash is removed from the raw response before content extraction, so escaped
        // characters in the JSON text lose their escapes.
        String result = NetworkUtils.getResponseContent(response.replace("\\", ""));
        if (result == null) {
            return "";
        }
        result = result.trim();
        BookDetailUrlInfo info = new BookDetailUrlInfo();
        try {
            JSONObject object = null;
            if (result.contains("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->")) {
                String stripped = result.replace("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->", "");
                object = new JSONObject(stripped);
            } else {
                object = new JSONObject(result);
            }

            info.setGcUrl(object.optString("gcurl"));
            info.setReadUrl(object.optString("readurl"));
            info.setDownUrl(object.optString("downurl"));
            info.setEpubUrl(object.optString("epuburl"));
            info.setFirstUrl(object.optString("firsturl"));
            info.setOtherGcUrl(object.optString("othergcurl"));
            info.setWenzhaiUrl(object.optString("wenzhaiurl"));
            info.setCommentUrl(object.optString("commenturl"));
            info.setRecommendBuy(object.optString("recommendbuy"));
            try {
                info.setErrorUrl(object.optString("errorurl"));
            } catch (Exception e) {
            }

            // bookinfo holds a JSON array serialized as a string. A missing key gives an empty
            // string, which parseBookInfo fails to parse and ignores.
            String bookInfo = object.optString("bookinfo");
            parseBookInfo(bookInfo, resultInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        list.add(info);
        return result;
    }

    /**
     * Only the first element of the array is used. An empty array or a first element that is not
     * an object leaves resultInfo untouched, and parse errors are swallowed without a log.
     */
    private static void parseBookInfo(String jsonString, SearchResultInfo resultInfo) {
        try {
            JSONArray array = new JSONArray(jsonString);
            JSONObject object = array.optJSONObject(0);
            if (object == null) {
                return;
            }
            resultInfo.setAuthor(object.optString("author"));
            resultInfo.setCoverUrl(object.optString("coverurl"));
            resultInfo.setIntroduce(object.optString("introduce"));
            resultInfo.setPdfUrl(object.optString("pdfurl"));
            resultInfo.setReadUrl(object.optString("readurl"));
            resultInfo.setTitle(object.optString("title"));
            resultInfo.setUrl(object.optString("url"));
            resultInfo.setYear(object.optString("year"));
            resultInfo.setPublisher(object.optString("publisher"));
            resultInfo.setIsbn(object.optString("isbn"));
            resultInfo.setSsnum(object.optString("ssnum"));
            resultInfo.setDxid(object.optString("dxid"));

        } catch (JSONException e) {
        }
    }

    /**
     * Returns 2 when content is null or not JSON, and otherwise the reply's result, which is 0
     * when absent. result is stored before scribeList is read, so a reply without scribeList still
     * returns its result with no subscriptions added.
     */
    public static int parseSubscriptions(String response, List<RssCloudSubscriptionInfo> subscriptionList) {
        int result = 2; // 默认解析失败
        String text = NetworkUtils.getResponseContent(response);
        if (text == null) {
            return result;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(text);
            result = object.optInt("result");
            // 2.解析订阅源
            JSONArray array = object.getJSONArray("scribeList");

            if (array != null) {
                int size = array.length();
                JSONObject jsonObj = null;
                for (int i = 0; i < size; ++i) {
                    jsonObj = array.optJSONObject(i);
                    if (jsonObj == null) {
                        continue;
                    }
                    RssCloudSubscriptionInfo info = new RssCloudSubscriptionInfo();
                    info.setCataId(jsonObj.optString("cataid"));
                    info.setCover(jsonObj.optString("cover"));
                    info.setId(jsonObj.optString("id"));
                    info.setInsertTime(jsonObj.optLong("inserttime"));
                    info.setName(jsonObj.optString("name"));
                    info.setPubDate(jsonObj.optString("pubdate"));
                    info.setScribeType(jsonObj.optInt("scribeType"));
                    info.setUnread(jsonObj.optInt("unread"));
                    info.setUserId(jsonObj.optString("userid"));
                    info.setUuid(jsonObj.optString("uuid"));
                    info.setDxid(jsonObj.optString("dxid"));
                    subscriptionList.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only the integer result is read; null content, bad JSON or a missing key all give 0.
     */
    public static int parseResult(String response) {
        int result = 0;
        String text = NetworkUtils.getResponseContent(response);
        if (text == null) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(text);
            result = object.optInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends each opacUrl entry's lend URL and show name, then returns result. Because result is
     * read last, a reply without an opacUrl array returns 0 even when its result is 1.
     */
    public static int parseOpacUrls(String response, List<PersonalCenterInfo> infolist) {
        int result = 0;
        String text = NetworkUtils.getResponseContent(response);
        if (text == null) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(text);
            JSONArray jArray = object.getJSONArray("opacUrl");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                PersonalCenterInfo personalCenterInfo = new PersonalCenterInfo();
                personalCenterInfo.setOpacLendUrl(obj.optString("opaclendurl"));
                personalCenterInfo.setShowName(obj.optString("showName"));
                infolist.add(personalCenterInfo);
            }

            result = object.optInt("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Has the same structure as parseChannelItems, but sets readCount 2 instead of 5 and fills
     * sourceUrl and detailUrl before the description.
     */
    public static LoadResult parseRecommendItems(String response, List<RssChannelItemInfo> itemList) {
        LoadResult loadResult = new LoadResult();
        String result = NetworkUtils.getResponseContent(response);
        if (result == null) {
            return loadResult;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            JSONObject pageInfo = object.getJSONObject("pageInfo");
            loadResult.setCount(pageInfo.optInt("count"));
            loadResult.setCpage(pageInfo.optInt("cpage"));
            loadResult.setPages(pageInfo.optInt("totalPage"));

            JSONArray array = object.getJSONObject("channel").getJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                JSONObject audioJson = array.optJSONObject(i);
                if (audioJson == null) {
                    continue;
                }
                RssChannelItemInfo newsInfo = new RssChannelItemInfo();
                newsInfo.setReadCount(2);
                newsInfo.setTitle(audioJson.optString("adrcover"));
                newsInfo.setTags(audioJson.optString("author"));
                newsInfo.setLink(audioJson.optString("chnlUuid"));
                newsInfo.setSourceUrl(audioJson.optString("source"));
                newsInfo.setDetailUrl(audioJson.optString("sourceUrl"));
                String desc = audioJson.optString("description");
                if (desc != null)
                    newsInfo.setDescription(HtmlUtils.removeHtml(desc).replaceFirst("[\\s]*", ""));
                newsInfo.setAuthor(audioJson.optString("id"));
                newsInfo.setPubDate((long) audioJson.optInt("inserttime"));
                newsInfo.setCategory(audioJson.optString("iphcover"));
                newsInfo.setSource(audioJson.optString("link"));
                newsInfo.setImageUrl(audioJson.optString("pubDate"));
                String content = audioJson.optString("title");
                if (content != null)
                    newsInfo.setContent(HtmlUtils.removeHtml(content).replaceFirst("[\\s]*", ""));
                itemList.add(newsInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return loadResult;
        }
        return loadResult;
    }

    /**
     * Unlike parseNewsDetail, the label is created before parsing, so unparsable content returns
     * an empty IndexedLabel and only null content returns null. msg becomes the label and result
     * the index.
     */
    public static IndexedLabel parseMessageResult(String response) {
        IndexedLabel messageInfo = null;
        String result = NetworkUtils.getResponseContent(response);
        if (result == null) {
            return messageInfo;
        }
        try {

            messageInfo = new IndexedLabel();
            JSONObject object = new JSONObject(result);
            messageInfo.setLabel(object.optString("msg"));
            messageInfo.setIndex(object.optInt("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageInfo;
    }

    /**
     * Writes shared static fields of Global instead of returning a value: the download URL and
     * version are replaced, and each message line is appended to Global.updateInfo followed by a
     * newline. Example: message ["a","b"] appends "a\nb\n". Nothing here resets updateInfo, so a
     * second call adds its lines after the first call's lines.
     */
    public static void parseUpdateInfo(String response) {
        try {
            String text = NetworkUtils.getResponseContent(response);
            if (text == null) {
                return;
            }
            JSONObject obj = new JSONObject(text);
            if (obj != null) {
                Global.downloadUrl = obj.optString("downloadurl");
                Global.verName = obj.optString("version");
            }
            // message is optional; without it updateInfo is left unchanged.
            JSONArray jsonArray = obj.optJSONArray("message");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Global.updateInfo += jsonArray.optString(i);
                    Global.updateInfo += "\n";
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the response as JSON directly, without getResponseContent. Only when result is 1 does
     * it walk msg: apptype 0 entries feed accounts from loginList, 1 feeds apps from list, 2 feeds
     * apps from applist, and other types are ignored. Returns result, or 0 for null input or bad
     * JSON.
     */
    public static int parseAppList(String response, List<WebAppInfo> appList, List<AccountInfo> accountList) {
        int result = 0;
        if (response == null) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(response);
            result = object.optInt("result");
            if (result == 1) {
                JSONArray jArray = object.optJSONArray("msg");
                if (jArray != null) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jobj = jArray.optJSONObject(i);
                        if (jobj == null) {
                            continue;
                        }
                        int appType = jobj.optInt("apptype");
                        if (appType == 0) {
                            parseAccountArray(accountList, jobj.optJSONArray("loginList"));
                        } else if (appType == 1) {
                            parseWebAppArray(appList, jobj.optJSONArray("list"));
                        } else if (appType == 2) {
                            parseWebAppArray(appList, jobj.optJSONArray("applist"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null array does nothing; slots that are not objects are skipped, and each remaining one
     * becomes a WebAppInfo via parseWebApp.
     */
    public static void parseWebAppArray(List<WebAppInfo> appList, JSONArray jArray) {
        if (jArray == null) {
            return;
        }
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject obj = jArray.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            WebAppInfo webAppInfo = parseWebApp(obj);
            appList.add(webAppInfo);
        }
    }

    /**
     * isWebapp becomes a boolean that is true only for exactly 1; the other integer flags are
     * stored as sent, or 0 when absent. Also used by parseResourceList for type-15 resources.
     */
    private static WebAppInfo parseWebApp(JSONObject obj) {
        WebAppInfo webAppInfo = new WebAppInfo();
        webAppInfo.setAppId(obj.optString("appid"));
        webAppInfo.setAppName(obj.optString("appname"));
        webAppInfo.setAppUrl(obj.optString("appurl"));
        webAppInfo.setAvailable(obj.optInt("available"));
        webAppInfo.setAndroidPhoneImage(obj.optString("androidphoneimage"));
        webAppInfo.setAndroidPhoneImageH(obj.optString("androidphoneimageh"));
        webAppInfo.setAndroidPhoneLogo(obj.optString("androidphonelogo"));
        webAppInfo.setAndroidPhoneLogoH(obj.optString("androidphonelogoh"));
        webAppInfo.setNeedLogin(obj.optInt("needLogin"));
        webAppInfo.setNeedRegist(obj.optInt("needRegist"));
        webAppInfo.setLoginId(obj.optInt("loginId"));
        webAppInfo.setBind(obj.optInt("bind"));
        webAppInfo.setFocus(obj.optInt("focus"));
        webAppInfo.setWebapp(obj.optInt("isWebapp") == 1);
        webAppInfo.setUseClientTool(obj.optInt("useClientTool"));

        return webAppInfo;
    }

    /**
     * A null array does nothing. loginNote is optional; without it the account keeps only its id,
     * URL and encoding fields.
     */
    public static void parseAccountArray(List<AccountInfo> accountList, JSONArray jArray) {
        if (jArray == null) {
            return;
        }
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject obj = jArray.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setLoginId(obj.optInt("loginId"));
            accountInfo.setUrl(obj.optString("url"));
            accountInfo.setEncodeSize(obj.optInt("encodeSize"));
            accountInfo.setEncodeType(obj.optString("encodeType"));
            JSONObject jo = obj.optJSONObject("loginNote");
            if (jo != null) {
                accountInfo.setInfo(jo.optString("info"));
                accountInfo.setUserName(jo.optString("userName"));
                accountInfo.setPassWord(jo.optString("passWord"));
            }
            accountList.add(accountInfo);
        }
    }

    /**
     * Returns result, defaulting to 0. On result 1 it reads msg and maps cover to the cover URL
     * and path to the PDF URL. If msg is missing the exception is logged, but result 1 is still
     * returned with info unfilled.
     */
    public static int parseSearchResult(String response, SearchResultInfo info) {
        String text = NetworkUtils.getResponseContent(response);
        int result = 0;
        if (text == null) {
            return result;
        }
        try {
            JSONObject obj = new JSONObject(text);
            result = obj.optInt("result", 0);
            if (result == 1) {
                obj = obj.getJSONObject("msg");
                info.setAuthor(obj.optString("author"));
                info.setTitle(obj.optString("title"));
                info.setCoverUrl(obj.optString("cover"));
                info.setPdfUrl(obj.optString("path"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null only for null content; otherwise it returns a PageInfo that keeps its defaults
     * unless result is 1. On success the paging and courses come from msg. The catch covers any
     * exception, so a failure midway returns the paging already set and the courses added so far.
     */
    public static PageInfo parseOpenCourseList(String response, List<OpenCourseRecommendInfo> subscriptionList) {
        String text = NetworkUtils.getResponseContent(response);
        if (text == null) {
            return null;
        }
        PageInfo pageInfo = new PageInfo();
        try {
            JSONObject object = new JSONObject(text);
            int result = object.optInt("result", 0);
            if (result == 1) {
                JSONObject jo = object.getJSONObject("msg");
                parsePaging(pageInfo, jo);
                JSONArray jArray = jo.getJSONArray("list");
                int size = jArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = jArray.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    OpenCourseRecommendInfo info = new OpenCourseRecommendInfo();
                    info.setCollege(obj.optString("college"));
                    info.setKeyword(obj.optString("keyword"));
                    info.setLecturer(obj.optString("lecturer"));
                    info.setLecturerCover(obj.optString("lecturercover"));
                    info.setPeriod(obj.optInt("period"));
                    info.setPosition(obj.optString("position"));
                    info.setSearchTag(obj.optString("searchtag"));
                    info.setSort(obj.optString("sort"));
                    info.setSource(obj.optString("source"));
                    info.setSummary(obj.optString("summary"));
                    info.setVideoBigCover(obj.optString("videobigcover"));
                    info.setVideoCover(obj.optString("videocover"));
                    info.setVideoId(obj.optInt("videoid"));
                    info.setVideoName(obj.optString("videoname"));
                    info.setInstructors(obj.optString("instructors"));
                    subscriptionList.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageInfo;
    }

    /**
     * Shared by the open-course, category and micro-video parsers; reads allCount, page, pageSize
     * and pageCount from the msg object.
     */
    private static void parsePaging(PageInfo pageInfo, JSONObject obj) {
        pageInfo.setAllCount(obj.optInt("allCount"));
        pageInfo.setPage(obj.optInt("page"));
        pageInfo.setPageSize(obj.optInt("pageSize"));
        pageInfo.setPageCount(obj.optInt("pageCount"));
    }

    /**
     * Follows the same flow as parseOpenCourseList, mapping catename and cataId into NamedInfo,
     * but catches only JSONException.
     */
    public static PageInfo parseCategoryList(String response, List<NamedInfo> subscriptionList) {
        String text = NetworkUtils.getResponseContent(response);
        if (text == null) {
            return null;
        }
        PageInfo pageInfo = new PageInfo();
        try {
            JSONObject object = new JSONObject(text);
            int result = object.optInt("result", 0);
            if (result == 1) {
                JSONObject jo = object.getJSONObject("msg");
                parsePaging(pageInfo, jo);
                JSONArray jArray = jo.getJSONArray("list");
                int size = jArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = jArray.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    NamedInfo info = new NamedInfo();
                    info.setName(obj.optString("catename"));
                    info.setId(obj.optInt("cataId"));
                    subscriptionList.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pageInfo;
    }

    /**
     * Treats any non-zero result as success. Result 0 returns a PageInfo with pageCount 0. Any
     * JSON error returns null, even though entries already added stay in the list, because paging
     * is read only after the loop.
     */
    public static PageInfo parseBestLibsList(String response, List<Map<String, BestLibsInfo>> subscriptionList) {
        String text = NetworkUtils.getResponseContent(response);
        if (text == null) {
            return null;
        }
        PageInfo pageInfo = null;
        try {
            JSONObject object = new JSONObject(text);
            int result = object.optInt("result");
            pageInfo = new PageInfo();
            if (result != 0) {
                JSONObject jo = object.getJSONObject("msg");
                JSONArray jArray = jo.getJSONArray("list");
                int size = jArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = jArray.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    BestLibsInfo info = new BestLibsInfo();
                    // Each record is wrapped in its own single-entry map under the key
                    // "bestLibsInfo".
                    Map<String, BestLibsInfo> map = new HashMap<String, BestLibsInfo>();
                    info.setId(obj.optInt("id"));
                    info.setContent(obj.optString("content"));
                    info.setDisplayName(obj.optString("displayName"));
                    info.setGoodSize(obj.optInt("goodSize"));
                    info.setImage(obj.optString("image"));
                    info.setInsertTime(obj.optLong("insertTime"));
                    info.setNumber(obj.optString("number"));
                    info.setPhone(obj.optString("phone"));
                    info.setSchoolId(obj.optInt("schoolId"));
                    info.setSchoolName(obj.optString("schoolName"));
                    info.setIsCheck(obj.optInt("isCheck"));
                    info.setCheckMsg(obj.optString("checkMsg"));
                    info.setOrders(obj.optString("orders"));
                    map.put("bestLibsInfo", info);
                    subscriptionList.add(map);
                }
                pageInfo.setAllCount(jo.optInt("allCount"));
                pageInfo.setPage(jo.optInt("page"));
                pageInfo.setPageCount(jo.optInt("pageCount"));
                pageInfo.setPageSize(jo.optInt("pageSize"));
            } else {
                pageInfo.setPageCount(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pageInfo = null;
        }
        return pageInfo;
    }

    /**
     * Returns the fixed connection-failed text for null content, errorMsg for result 0, and the
     * msg text prefixed with "$" for result 1, so a leading "$" marks the success case. Any other
     * result, or bad JSON, returns null.
     */
    public static String parseErrorMessage(String response) {
        String text = NetworkUtils.getResponseContent(response);
        if (text == null) {
            return "连接服务器失败";
        }
        String errorMessage = null;
        try {
            JSONObject object = new JSONObject(text);
            int result = object.optInt("result");
            if (result == 0) {
                errorMessage = object.optString("errorMsg");
            } else if (result == 1) {
                errorMessage = "$" + object.optString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errorMessage;
    }

    /**
     * Builds an HTML listing of reward winners into strBuilder and returns 2 on success. Result 0,
     * or a status other than 2, gives 0, and an empty or absent rewards array also gives 0.
     * Results other than 0 and 1 are returned unchanged. A JSON error sets 0 but leaves any text
     * already appended.
     */
    public static int parseRewardList(String response, StringBuffer strBuilder) {
        String text = NetworkUtils.getResponseContent(response);
        int r = 0;
        if (text != null) {
            try {
                JSONObject obj = new JSONObject(text);
                r = obj.optInt("result");
                // Result 0 needs no work; r is already 0 and is returned as is.
                if (r == 0) {

                } else if (r == 1) {
                    obj = obj.getJSONObject("msg");
                    // From here r holds msg.status; only status 2 has rewards to list, and it
                    // becomes the return value.
                    r = obj.optInt("status");
                    if (r != 2) {
                        r = 0;
                    } else {
                        JSONArray rewardArray = obj.getJSONArray("rewards");
                        if (rewardArray == null || rewardArray.length() <= 0) {
                            return 0;
                        }
                        // The first pass finds the longest school name and display name across all
                        // groups, so the second pass can pad both columns to a common width.
                        int displayMaxLen = 0, schoolMaxLen = 0;
                        for (int i = 0; i < rewardArray.length(); i++) {
                            JSONObject jobj = rewardArray.optJSONObject(i);
                            if (jobj == null)
                                continue;

                            JSONArray userArray = jobj.optJSONArray("users");
                            if (userArray == null)
                                continue;
                            for (int j = 0; j < userArray.length(); j++) {
                                JSONObject userObject = userArray.optJSONObject(j);
                                if (userObject == null)
                                    continue;

                                if (userObject.optString("displayName").length() > displayMaxLen)
                                    displayMaxLen = userObject.optString("displayName").length();
                                if (userObject.optString("schoolName").length() > schoolMaxLen)
                                    schoolMaxLen = userObject.optString("schoolName").length();
                            }
                        }
                        Log.d("reward", "schoolName : " + schoolMaxLen + "-----------");
                        Log.d("reward", "userName : " + displayMaxLen + "------------");
                        // The second pass writes each group's name in bold red, then one grey line
                        // per user with school, display name and phone.
                        for (int i = 0; i < rewardArray.length(); i++) {
                            JSONObject jobj = rewardArray.getJSONObject(i);
                            if (jobj == null)
                                continue;
                            strBuilder.append("<font color='#af1f1f'><b>");
                            strBuilder.append(jobj.optString("name"));
                            strBuilder.append("</b></font><br/>");

                            JSONArray userArray = jobj.getJSONArray("users");
                            if (userArray == null)
                                continue;
                            for (int j = 0; j < userArray.length(); j++) {
                                JSONObject userObject = userArray.getJSONObject(j);
                                if (userObject == null)
                                    continue;
                                strBuilder.append("<font color='#666666'>");
                                String schoolName = userObject.optString("schoolName");
                                strBuilder.append(schoolName);
                                // Padding uses full-width spaces (U+3000), and each name is
                                // followed by maxLen + 2 − length of them. With schoolMaxLen 4, a
                                // 3-character school gets 3 spaces and the longest school gets 2.
                                if (schoolName.length() <= schoolMaxLen) {
                                    for (int k = 0; k < schoolMaxLen + 2 - schoolName.length(); k++) {
                                        strBuilder.append("　");
                                    }
                                }
                                String displayName = userObject.optString("displayName");
                                strBuilder.append(displayName);
                                if (displayName.length() <= displayMaxLen) {
                                    for (int k = 0; k < displayMaxLen + 2 - displayName.length(); k++) {
                                        strBuilder.append("　");
                                    }
                                }
                                strBuilder.append(userObject.optString("phone"));
                                strBuilder.append("</font>");
                                // <br/> separates users within a group and <p> separates groups,
                                // with none after the last user or the last group.
                                if (j < userArray.length() - 1) {
                                    strBuilder.append("<br/>");
                                }
                            }
                            if (i < rewardArray.length() - 1) {
                                strBuilder.append("<p>");
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                r = 0;
            }

        }
        return r;
    }

    /**
     * Returns 1 only when result is 1 and msg is an object; in that case des, endTime, image,
     * reward and startTime are stored as StringBuffers under those keys. Result 0 stores errorMsg
     * under "errorMsg" and returns 0. Content that StringUtil.isEmpty reports as empty returns 0
     * at once.
     */
    public static int parseActivityInfo(String response, HashMap<String, StringBuffer> activityMap) {
        int result = 0;
        String text = NetworkUtils.getResponseContent(response);
        if (StringUtil.isEmpty(text)) {
            return result;
        }
        try {
            JSONObject object = new JSONObject(text);
            int r = object.optInt("result");
            if (r == 0) {
                activityMap.put("errorMsg", new StringBuffer(object.optString("errorMsg")));
            } else if (r == 1) {
                // A result-1 reply without a msg object is logged and returns 0 with nothing
                // stored.
                object = object.optJSONObject("msg");
                if (object != null) {
                    activityMap.put("des", new StringBuffer(object.optString("des")));
                    activityMap.put("endTime", new StringBuffer(object.optString("endTime")));
                    activityMap.put("image", new StringBuffer(object.optString("image")));
                    activityMap.put("reward", new StringBuffer(object.optString("reward")));
                    activityMap.put("startTime", new StringBuffer(object.optString("startTime")));
                    result = 1;
                } else {
                    Logger.log("activity", "msg is null");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Follows the same flow as parseOpenCourseList for micro videos: null content gives null, and
     * the broad catch keeps whatever was parsed before a failure.
     */
    public static PageInfo parseMicroVideoList(String response, List<MicroVideoInfo> subscriptionList) {
        String text = NetworkUtils.getResponseContent(response);
        if (text == null) {
            return null;
        }
        PageInfo pageInfo = new PageInfo();
        try {
            JSONObject object = new JSONObject(text);
            int result = object.optInt("result", 0);
            if (result == 1) {
                JSONObject jo = object.getJSONObject("msg");
                parsePaging(pageInfo, jo);
                JSONArray jArray = jo.getJSONArray("list");
                int size = jArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = jArray.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    MicroVideoInfo info = new MicroVideoInfo();
                    info.setAuthor(obj.optString("author"));
                    info.setAuIntroductor(obj.optString("auIntroductor"));
                    info.setKeyword(obj.optString("keyword"));
                    info.setCover(obj.optString("cover"));
                    info.setDownloadTimes(obj.optInt("downloadTimes"));
                    info.setInsertTime(obj.optLong("inserttime"));
                    info.setIphoneAddr(obj.optString("iphoneAddr"));
                    info.setLonger(obj.optString("longer"));
                    info.setPath(obj.optString("path"));
                    info.setPlaytimes(obj.optInt("playtimes"));
                    info.setSource(obj.optString("source"));
                    info.setSummary(obj.optString("summary"));
                    info.setUnit(obj.optString("unit"));
                    info.setVideoName(obj.optString("videoName"));
                    info.setVideoDxid(obj.optString("videodxid"));
                    subscriptionList.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageInfo;
    }

    /**
     * Parses the raw response, not the extracted content, and returns backurl, or an empty string
     * when parsing fails.
     */
    public static String parseBackUrl(String response) {
        String backurl = "";
        try {
            JSONObject object = new JSONObject(response);
            backurl = object.optString("backurl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backurl;
    }

    /**
     * Parses the raw response into a Book and returns null if the text is not a JSON object,
     * because the Book is created only after parsing. The type gets a leading "." before
     * Book.getBookType, so "pdf" is looked up as ".pdf".
     */
    public static Book parseBook(String response) {
        Book book = null;
        try {
            JSONObject object = new JSONObject(response);
            book = new Book();
            String bookType = object.optString("type");
            String ssid = object.optString("uniqueID");
            String bookProtocol = object.optString("remoteUrl");
            String title = object.optString("bookName");
            object.optString("message");
            String cover = object.optString("coverUrl");
            if (bookType != null) {
                book.bookType = Book.getBookType("." + bookType);
            }
            book.cover = cover;
            book.title = title;
            book.bookProtocol = bookProtocol;
            // When uniqueID is empty the ssid is taken from remoteUrl by SsidUtil.extractFromUrl;
            // in both cases it then goes through SsidUtil.normalize.
            if (TextUtils.isEmpty(ssid)) {
                ssid = SsidUtil.extractFromUrl(bookProtocol);
            }
            book.ssid = SsidUtil.normalize(ssid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return book;
    }

}
