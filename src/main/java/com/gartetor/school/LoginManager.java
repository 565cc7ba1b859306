/*
 * LoginManager is a process-wide singleton that keeps the credentials, area id and school id of
 * the latest login. It runs that login on a LoginThread and starts web-app syncs on a
 * WebAppSyncThread. syncRssCollections reconciles the locally stored collections with a fetched
 * list of web apps. Login failures reach LoginHandler as message 1 carrying a reason text, and
 * dismissing the complete-info dialog notifies every registered listener.
 */
package com.gartetor.school;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Handler;

import com.elnoren.core.util.StringUtil;
import com.gartetor.ApiUrls;
import com.gartetor.database.CollectionDao;
import com.gartetor.database.CollectionRequestSender;
import com.gartetor.document.DocumentConverter;
import com.gartetor.document.LoginResultInfo;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.helper.Logger;
import com.gartetor.helper.ToastUtil;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class LoginManager implements OnDismissListener {

	final String TAG = LoginManager.class.getSimpleName();

	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls still share one
	 * object.
	 */
	private static LoginManager instance;
	
	private Thread loginThread;
	private WebAppSyncThread syncThread;
	private Dialog dialog;

	/**
	 * These four fields hold the values from the last login() call; buildLoginParams and
	 * handleLoginResult read them later.
	 */
	String username;
	String password;
	int areaId;
	int schoolId;

	/**
	 * Forwards events to every added listener; onDismiss reports onError(0) through it.
	 */
	CompositeListener statusListener = new CompositeListener();
	Handler handler = new LoginHandler(this);

	private LoginManager() {

	}

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerListener(LoginListener listener) {
		this.statusListener.addListener(listener);
	}

	public void unregisterListener(LoginListener listener) {
		this.statusListener.removeListener(listener);
	}

	/**
	 * 登录服务.第一步先校验是否合法
	 */
	public void login(String username, String password, SchoolInfo school, AreaInfo area,
                      Context context) {
		// With a null area or school, the method shows a toast and returns before any stored field
		// changes.
		if (area == null || school == null) {
			ToastUtil.showToast(context, "后台正在更新数据，请稍后再试");
			return;
		}

		this.areaId = area.getId();
		this.schoolId = school.getId();
		this.username = username;
		this.password = password;
		// ApiUrls is switched to this area before the login thread starts.
		ApiUrls.applyAreaInfo(area);
		
		// While a login thread is alive, no second one starts here; the call only replaces the
		// stored values.
		if (loginThread == null || !loginThread.isAlive()) {
			Logger.log(TAG, "try logining");
			loginThread = new LoginThread(this, context);
			loginThread.start();
		}
	}
	
	public void syncWebApps(int type, String tag, Context context) {
		// A running sync is kept only if its type and tag both match. Otherwise the old thread is
		// flagged cancelled and a new one starts.
		if (syncThread == null || !syncThread.isAlive()
				|| syncThread.getType() != type
				|| !syncThread.getTag().equals(tag)) {
			if (syncThread != null) syncThread.setCancelled(true);
			syncThread = new WebAppSyncThread(this, type, tag, context);
			syncThread.start();
		}
	}

	/**
	 * Merges stored collections with apps and empties the caller's list. For example, take stored
	 * A and B and apps B' and C. A has no match, so a request with action 1 is sent, and A is
	 * deleted locally when that returns false. B is updated if B' differs. C gets an action 2
	 * request, or a local insert if that returns false.
	 */
	final synchronized boolean syncRssCollections(int type, String tag, List<WebAppInfo> apps, Context context) {
		CollectionDao collectionDao = CollectionDao.getInstance(context);
		boolean isGuest;
		List<RssCollectionsInfo> rssList;
		// The tag "guest" selects guest collections; any other tag is matched against the school
		// field. Both lookups cover types 0 and 10.
		if (tag.equals("guest")) {
			rssList = collectionDao.getGuestCollectionsByTypes(new int[] { 0, 10 }, type);
			isGuest = true;
		} else {
			rssList = collectionDao.getByTypesAndSchool(new int[] { 0, 10 }, type, tag);
			isGuest = false;
		}
		boolean flag = false;
		for (int i = 0; i < rssList.size(); i++) {
			RssCollectionsInfo collectionInfo = rssList.get(i);
			boolean flag2 = false;
			int j = 0;
			do {
				if (j >= apps.size()) {
					break;
				}
				WebAppInfo infoItem = apps.get(j);
				if (!collectionInfo.getName().equals(infoItem.getName())) {
					j++;
					continue;
				}
				// When the converted stored entry differs, a replacement is built that keeps the
				// old item count and has rank set to type and url set to tag.
				if (!infoItem.equals(DocumentConverter.toWebAppInfo(collectionInfo, context))) {
					RssCollectionsInfo newCollectionInfo = DocumentConverter.toCollectionsInfo(infoItem, context);
					newCollectionInfo.setItemCount(collectionInfo.getItemCount());
					newCollectionInfo.setRank(type);
					newCollectionInfo.setUrl(tag);
					collectionDao.update(collectionInfo, newCollectionInfo);
					flag = true;
				}
				// A matched app is removed, so only unmatched apps are left for insertion below.
				apps.remove(j);
				flag2 = true;
				break;
			} while (true);
			// a guest only loses the collections whose like count is 1
			if (!flag2 && (!isGuest || collectionInfo.getLikeCount() == 1)) {
				if (!sendCollectionRequest(context, collectionInfo.getName(), null, tag, 1, 0))
					collectionDao.delete(collectionInfo.getName(), type, tag);
				flag = true;
			}
		}

		if (apps.size() > 0) {
			// k starts at minus the leftover count and increases only for default apps. With three
			// leftovers of which two are defaults, those two get item counts -3 and -2.
			int k = -apps.size();
			for (WebAppInfo info : apps) {
				if (!sendCollectionRequest(context, info.getName(), null, tag, 2, 0)) {
					RssCollectionsInfo collectionInfo = DocumentConverter.toCollectionsInfo(info, context);
					collectionInfo.setUrl(tag);
					collectionInfo.setRank(type);
					if (info.getDefaultFlag() == 1)
						collectionInfo.setItemCount(k++);
					collectionDao.insert(collectionInfo);
				}
			}
			apps.clear();
			// Returns true whenever apps were left, even if every request succeeded and nothing
			// was inserted.
			return true;
		}
		return flag;
	}

	private boolean sendCollectionRequest(Context context, String name, String category,
			String from, int action, int type) {
		// The application context is passed rather than the caller's context.
		return CollectionRequestSender.getInstance(context.getApplicationContext()).send(
				name, category, from, action, type);
	}

	/**
	 * 生成URL接口参数
	 */
	protected String buildLoginParams() {
		// If encoding throws, the method returns an empty string. Username and password are
		// encoded once before formatting, then the whole formatted URL is encoded again.
		String encodedUsername = "";
		String encodedPassword = "";
		String encodedUrl = "";
		try {
			encodedUsername = URLEncoder.encode(username, "UTF-8");
			encodedPassword = URLEncoder.encode(password, "UTF-8");
			encodedUrl = URLEncoder.encode(String.format(ApiUrls.opacLoginUrl, schoolId, encodedUsername, encodedPassword), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodedUrl;
	}

	/**
	 * 提交邮箱信息
	 */
	public void showCompleteInfoDialog(LoginResultInfo info, Context context) {
		Dialog completeDialog = InfoCompleteDialog.createCompleteDialog(context, info, new LoginCallback(this, info, context));
		completeDialog.setOnDismissListener(this);
		completeDialog.show();
	}
	
	private boolean isEmailAddress(String s) {
		return !StringUtil.isEmpty(s) && s.contains("@");
	}

	boolean needsEmailComplete(LoginResultInfo info) {
		// An email is needed when the phone is positive and the email is empty or lacks '@'.
		return info != null && info.getPhone() > 0 && !isEmailAddress(info.getEmail());
	}

	void handleLoginResult(int type, LoginResultInfo info, Context context) {
		// Result 1 saves the account, blanks the saved school and name, and marks all four profile
		// fields editable before starting a new login thread.
		if (info.getResult() == 1) {
			UserPrefs.saveAccount(context, username, password, areaId, schoolId, info.getPhone(), info.getEmail());
			UserPrefs.saveMode(context, UserPrefs.MODE_LOGGING_IN);
			UserPrefs.saveSchool(context, "");
			UserPrefs.saveName(context, "");
			UserPrefs.saveSchoolEditable(context, true);
			UserPrefs.saveEmailEditable(context, true);
			UserPrefs.saveNameEditable(context, true);
			UserPrefs.savePhoneEditable(context, true);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			loginThread = new LoginThread(this, context);
			loginThread.start();
		} else {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			String reason;
			// Known codes map to fixed texts; any other message is shown unchanged.
			if (info.getMessage().equals("001")) 
				reason = "提交参数有误";
			else if (info.getMessage().equals("002"))
				reason = "借阅证号不能为空";
			else if (info.getMessage().equals("003"))
				reason = "借阅证密码不能为空";
			else if (info.getMessage().equals("004"))
				reason = "对不起，您的链接有误";
			else if (info.getMessage().equals("005"))
				reason = "手机号不能为空";
			else if (info.getMessage().equals("006"))
				reason = "手机号输入有误";
			else if (info.getMessage().equals("007"))
				reason = "手机号已经存在";
			else if (info.getMessage().equals("008"))
				reason = "邮箱不能为空";
			else if (info.getMessage().equals("009"))
				reason = "您输入的邮箱格式不正确";
			else if (info.getMessage().equals("010"))
				reason = "个人账号的密码两次输入不一致";
			else if (info.getMessage().equals("011"))
				reason = "开始时间要小于结束时间";
			else
				reason = info.getMessage();
			
			handler.obtainMessage(1, reason).sendToTarget();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dismissal of the complete-info dialog reports onError(0).
		statusListener.onError(0);
	}

}
