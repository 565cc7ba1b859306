/*
 * Shows the user's bound share accounts with on/off sync switches and posts shared text to the
 * accounts switched on. onResume starts WeiboService and binds to it. onServiceConnected keeps the
 * WeiboBinder, caches its account list, draws one row per platform code 2, 1 and 3 through
 * updateAccounts, and registers a WeiboAccountListener, which onPause removes before unbinding.
 * Toggling a switch writes the new sync state through WeiboAccountDao. share posts nothing until
 * the service has connected and at least one authorized account has sync on.
 */
package com.gartetor.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.R;
import com.elnoren.core.CoreApplication;
import com.gartetor.helper.Logger;
import com.gartetor.helper.StringUtils;
import com.gartetor.weibo.WeiboBinder;
import com.gartetor.weibo.WeiboConfig;
import com.gartetor.weibo.WeiboDataListener;
import com.gartetor.weibo.WeiboManagerActivity;
import com.gartetor.weibo.WeiboService;
import com.gartetor.weibo.WeiboAccount;
import com.gartetor.weibo.dao.WeiboAccountDao;
import com.gartetor.widget.Switch;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.b.b;

import java.util.List;

public class WeiboShareFragment extends Fragment implements ServiceConnection, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public static final String TAG = WeiboShareFragment.class.getSimpleName();
	/**
	 * Null until onServiceConnected; postToAccounts returns early while it is null.
	 */
	private WeiboBinder weiboBinder;
	private WeiboDataListener listener;
	private WeiboAccountDao accountStore;
	/**
	 * Account list cached from the binder; the switches find their account through the row view
	 * tags, not through this list.
	 */
	private List<WeiboAccount> accounts;
	private Button bindButton;
	private View tencentItem;
	private View renrenItem;
	private View sinaItem;
	private TextView tencentName;
	private TextView sinaName;
	private TextView tencentUser;
	private TextView sinaUser;
	private Switch tencentSwitch;
	private Switch sinaSwitch;
	private Switch renrenSwitch;
	private TextView renrenName;
	private TextView renrenUser;
	/**
	 * Host activity set in onAttach; used for binding the service, getting the DAO and creating
	 * the renn client.
	 */
	private Activity activity = null;
	// 分享最大内容
	private final int maxContentLength = 140;
	private TextView shareToLabel = null;
	private View weiboDivider = null;

	public WeiboShareFragment() {
	}

	/**
	 * Reuses the instance registered under TAG if there is one, so each manager holds a single
	 * instance; commits allow state loss.
	 */
	public static WeiboShareFragment attach(int containerId,
			FragmentManager fm) {
		WeiboShareFragment f = (WeiboShareFragment) fm
				.findFragmentByTag(TAG);
		if (f == null) {
			f = new WeiboShareFragment();
			fm.beginTransaction()
					.add(containerId, f, TAG)
					.commitAllowingStateLoss();
		} else {
			fm.beginTransaction()
					.replace(containerId, f, TAG)
					.commitAllowingStateLoss();
		}
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_to_weibo, null);
		bindViews(view);
		bindListeners();
		return view;
	}

	/**
	 * The three rows reuse the same child IDs, so each lookup is scoped to its own row view.
	 */
	private void bindViews(View view) {
		bindButton = (Button) view.findViewById(R.id.btnBindWeibo);
		shareToLabel = (TextView) view.findViewById(R.id.tvShareTo);
		// 腾讯微博
		tencentItem = view.findViewById(R.id.rlTencentWeibo);
		tencentName = (TextView) tencentItem.findViewById(R.id.tvWeiboName);
		tencentUser = (TextView) tencentItem.findViewById(R.id.tvUsername);
		tencentSwitch = (Switch) tencentItem.findViewById(R.id.swhWeiboOpen);
		// 新浪微博
		sinaItem = view.findViewById(R.id.rlSinaWeibo);
		sinaName = (TextView) sinaItem.findViewById(R.id.tvWeiboName);
		sinaUser = (TextView) sinaItem.findViewById(R.id.tvUsername);
		sinaSwitch = (Switch) sinaItem.findViewById(R.id.swhWeiboOpen);
		// 人人网
		renrenItem = view.findViewById(R.id.rlRenRenWeibo);
		renrenName = (TextView) renrenItem.findViewById(R.id.tvWeiboName);
		renrenUser = (TextView) renrenItem.findViewById(R.id.tvUsername);
		renrenSwitch = (Switch) renrenItem.findViewById(R.id.swhWeiboOpen);
		// 设置开关选择监听器
		tencentSwitch.setOnCheckedChangeListener(this);
		sinaSwitch.setOnCheckedChangeListener(this);
		renrenSwitch.setOnCheckedChangeListener(this);
		weiboDivider = view.findViewById(R.id.viewWeibo);
		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);
	}

	private void bindListeners() {
		bindButton.setOnClickListener(this);
	}

	public void share(String content, String imagePath) {
		
		// Posts nothing if the service has not connected yet.
		postToAccounts(content, imagePath);
		
		Logger.info("lxy", "cotent = <<<<<<<<<<<<<<" + content);
		Logger.info("lxy", "imagrUrl = <<<<<<<<<<<" + imagePath);
	}

	/**
	 * Whether an authorized account has syncing switched on.
	 */
	private boolean hasBoundAccount() {
		// Relies on weiboBinder being non-null, which postToAccounts checks first.
		if (accounts == null) {
			accounts = weiboBinder.getAccounts();
		}

		if (accounts != null && accounts.size() > 0) {
			int am = 0;
			int syncCount = 0;

			for (WeiboAccount a : accounts) {
				if (a.isAuthorized()) {
					am++;
					if (a.getSyncState() == 1) {
						syncCount++;
					}
				}
			}

			if (syncCount > 0) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * Each account with sync state 1 is handled by its platform code. Code 2, or code 1 with a
	 * non-blank uid, goes through weiboBinder.shareToAll; code 3 with a non-blank uid goes through
	 * shareToRenren. content must be non-null because its length is read. content is reassigned
	 * after each post, so later accounts start from the text formatted for the earlier one.
	 */
	private void postToAccounts(String content, String imageUrl) {
		String url = WeiboConfig.apkUpdateUrl;

		if (weiboBinder == null) {
			return;
		}

		if (!hasBoundAccount()) {
			return;
		}

		if (StringUtils.isBlank(url)) {
			url = WeiboConfig.apkUpdateUrl;
		}

		if (accounts == null || accounts.size() == 0) {
			accounts = weiboBinder.getAccounts();
		}
		for (WeiboAccount a : accounts) {
			String result = "";

			if (a.getSyncState() == 1) {
				if ((a.getPlatform() == 2 || (a.getPlatform() == 1 && !StringUtils.isBlank(a.getUid())))) {
					// Text too long to fit beside the 10-character tag is cut and joined with a
					// two-character ellipsis and the tag. Example: a 200-character text keeps 140
					// - 10 - 2 = 128 characters, giving 128 + 2 + 10 = 140. Shorter text is sent
					// as it is, and blank text is replaced by the tag alone.
					if (content.length() + "来说说我的最美图书馆".length() > maxContentLength) {
						result = content.substring(0, maxContentLength - "来说说我的最美图书馆".length() - 2);
						StringBuffer sb = new StringBuffer(result);
						sb.append("……").append("来说说我的最美图书馆");
						result = sb.toString();
					} else {
						if (content.trim().equals("")) {
							result = "来说说我的最美图书馆";
						} else {
							result = content;
						}
					}
					weiboBinder.shareToAll("来说说我的最美图书馆", result, url, imageUrl, null, null);
					content = result;

				} else if (a.getPlatform() == 3 && !StringUtils.isBlank(a.getUid())) {
					content = shareToRenren(content, imageUrl, url);
				}
			}

		}
	}

	/**
	 * Blank text is replaced by a fixed phrase. The full text goes into the request through a. e
	 * gets the text capped at 20 characters plus a two-character ellipsis, so 30 characters become
	 * 22, and that capped text is returned to the caller. A thrown b is printed, and the capped
	 * text is still returned.
	 */
	private String shareToRenren(String content, String imageUrl, String url) {
		String result = content;
		RennClient rennClient;
		rennClient = RennClient.getInstance(activity);
		if (StringUtils.isBlank(result)) {
			result = "我参加了示例书苑的最美图书馆活动";
		}

		com.renn.rennsdk.d.a requestParam = new com.renn.rennsdk.d.a();
		requestParam.b("我参加了示例书苑的最美图书馆活动");
		requestParam.a(result);
		if (result.length() > 20) {
			String substring = result.substring(0, 20);
			result = substring + "……";
		}
		requestParam.e(result);
		requestParam.c(WeiboConfig.apkUpdateUrl);
		if (!StringUtils.isBlank(imageUrl)) {
			requestParam.d(imageUrl);
		}
		requestParam.f(WeiboConfig.apkUpdateUrl);
		try {
			// Both callbacks of RennShareCallback end in onStateChanged.
			rennClient.e().a(requestParam, new RennShareCallback(this));
		} catch (b e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each row's tag holds the account set by updateAccounts. A switch changed before the rows
		// are drawn finds no account and is ignored. accountStore is set in onResume and must
		// exist by the time a switch is toggled.
		if (buttonView.equals(tencentSwitch)) {
			WeiboAccount account = (WeiboAccount) tencentItem.getTag();
			if (account != null) {
				account.setSyncState(isChecked ? 1 : 0);
				accountStore.update(account);
			}
		} else if (buttonView.equals(sinaSwitch)) {
			WeiboAccount account = (WeiboAccount) sinaItem.getTag();
			if (account != null) {
				account.setSyncState(isChecked ? 1 : 0);
				accountStore.update(account);
			}
		} else if (buttonView.equals(renrenSwitch)) {
			WeiboAccount account = (WeiboAccount) renrenItem.getTag();
			if (account != null) {
				account.setSyncState(isChecked ? 1 : 0);
				accountStore.update(account);
			}
		}
		
	}
	
	

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Creates a new listener on each connection; onPause removes it from the binder.
		this.weiboBinder = (WeiboBinder) service;
		if (weiboBinder != null) {
			accounts = weiboBinder.getAccounts();
			refreshAccounts();
			this.listener = new WeiboAccountListener(this);
			weiboBinder.addListener(listener);
		}
	}

	final void refreshAccounts() {
		updateAccounts();
	}

	private View line1;
	private View line2;
	/**
	 * Platform codes pick the row: 2 for tencentItem, 1 for sinaItem and 3 for renrenItem; other
	 * codes are skipped. A row is visible only for an authorized account. If several accounts
	 * share a code, the last one decides the row's text, switch and tag. A null list leaves the
	 * views unchanged.
	 */
	private void updateAccounts() {
		if (accounts != null) {
			boolean hasRenRen = false;
			boolean hasSina = false;
			boolean hasTencent = false;
			boolean hasAuthorized = false;
			for (WeiboAccount account : accounts) {
				if (account.getPlatform() == 2) {
					if (account.isAuthorized()) {
						tencentItem.setVisibility(View.VISIBLE);
						hasTencent = true;
						hasAuthorized = true;
					} else {
						tencentItem.setVisibility(View.GONE);
					}
					
					tencentName.setText(R.string.weibo_tencent);
					if (account.getUid() != null)
						tencentUser.setText(account.getUid());

					if (account.getSyncState() == 1) {
						tencentSwitch.setChecked(true);
					} else {
						tencentSwitch.setChecked(false);
					}

					tencentItem.setTag(account);
				} else if (account.getPlatform() == 1) {
					if (account.isAuthorized()) {
						sinaItem.setVisibility(View.VISIBLE);
						hasSina = true;
						hasAuthorized = true;
					} else {
						sinaItem.setVisibility(View.GONE);
					}
					sinaName.setText(R.string.weibo_sina);
					if (account.getUid() != null)
						sinaUser.setText(account.getUid());

					if (account.getSyncState() == 1) {
						sinaSwitch.setChecked(true);
					} else {
						sinaSwitch.setChecked(false);
					}

					sinaItem.setTag(account);
				} else if (account.getPlatform() == 3) {
					if (account.isAuthorized()) {
						renrenItem.setVisibility(View.VISIBLE);
						hasRenRen = true;
						hasAuthorized = true;
					} else {
						renrenItem.setVisibility(View.GONE);
					}
					renrenName.setText(R.string.weibo_renren);
					if (account.getUid() != null)
						renrenUser.setText(account.getUid());

					if (account.getSyncState() == 1) {
						renrenSwitch.setChecked(true);
					} else {
						renrenSwitch.setChecked(false);
					}

					renrenItem.setTag(account);
				}
			}
			// The separators start hidden. line1 shows only when the tencentItem row is shown with
			// another row, and line2 only when the renrenItem row is shown with another row.
			// Example: sina and renren authorized without tencent leaves line1 hidden and line2
			// visible.
			line1.setVisibility(View.INVISIBLE);
			line2.setVisibility(View.INVISIBLE);
			if ((hasTencent && hasSina) || (hasTencent && hasRenRen)) {
				line1.setVisibility(View.VISIBLE);
			}
			if ((hasRenRen && hasTencent) || (hasRenRen && hasSina)) {
				line2.setVisibility(View.VISIBLE);
			}
			if(!hasTencent)
				line1.setVisibility(View.INVISIBLE);

			// The label and divider are hidden when no account is authorized.
			if (hasAuthorized) {
				shareToLabel.setVisibility(View.VISIBLE);
				weiboDivider.setVisibility(View.VISIBLE);
			} else {
				shareToLabel.setVisibility(View.GONE);
				weiboDivider.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		accountStore = WeiboAccountDao.getInstance(activity);
		// bindService is called with flags 0, which does not create the service, so startService
		// runs first so that there is a service to bind to.
		Intent serviceIntent = new Intent(activity, WeiboService.class);
		activity.startService(serviceIntent);
		activity.bindService(serviceIntent, this, 0);
		((CoreApplication) activity.getApplication()).registerService(WeiboService.SERVICE_NAME);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The listener added in onServiceConnected is removed before unbinding; weiboBinder itself
		// stays set.
		if (weiboBinder != null && listener != null) {
			weiboBinder.removeListener(listener);
		}
		activity.unbindService(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBindWeibo) {
			Intent intent = new Intent(activity, WeiboManagerActivity.class);
			// Started from the host activity with request code 1, so the result goes to the
			// activity, not to this fragment.
			getActivity().startActivityForResult(intent, 1);
			activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		}
	}

	final synchronized void onStateChanged() {
	}

}
