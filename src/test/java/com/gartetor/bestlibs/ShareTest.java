/*
 * Drives the whole sharing path in one test. First it binds Sina and Renren accounts through their
 * sign-in web views, opened from the main menu's account entry. Then it opens a poster in the
 * image viewer and shares it. The server's "weibo" data records what the Sina side receives, while
 * the Renren side is read from a static list in the renn SDK class. The @Before step empties that
 * list and drops the cached account DAO, so bindings from earlier tests cannot leak in. The rule
 * is set on the two data sets this test changes.
 */
package com.gartetor.bestlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.ui.BestBeautifulLibImageActivity;
import com.gartetor.weibo.WeiboManagerActivity;
import com.gartetor.weibo.WeiboShareActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.PortalServer;

/** Binding sharing accounts from the main menu, then sharing a poster's text and image to them. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@org.junit.Rule
	public final org.junit.rules.TestRule data = Posters.keep("posters", "weibo");

	@Before
	public void noAccounts() throws Exception {
		// The DAO keeps its instance in a private static field; nulling it by reflection discards
		// the one cached by an earlier test.
		java.lang.reflect.Field dao = com.gartetor.weibo.dao.WeiboAccountDao.class.getDeclaredField("instance");
		dao.setAccessible(true);
		dao.set(null, null);
		com.renn.rennsdk.e.shared.clear();
	}

	@Test
	public void boundAccountsReceiveTheSharedPoster() throws Exception {
		PortalServer server = PortalServer.start();
		// Gives the 15th poster an image URL with a {type} placeholder; the assertions below
		// expect the shared image with "mid" put in its place.
		server.data("posters").getJSONArray("posters").getJSONObject(14).put("image", "http://mc.m.portal.example/posters/115_{type}.jpg");
		Activity main = AppLauncher.launch();
		ListView menu = (ListView) main.findViewById(com.app.R.id.bottom_sliding_tab);
		// The item is found by its label rather than by position, so the test does not depend on
		// the menu's order.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if ("账户绑定".equals(menu.getAdapter().getItem(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(WeiboManagerActivity.class.getName(), open.getComponent().getClassName());
		Activity accounts = Robolectric.buildActivity(WeiboManagerActivity.class, open).setup().get();
		// Sina (first row) and renren (third row): the platforms' sign-in redirects with their tokens.
		signIn(accounts, 0, "api.weibo.example/oauth2/authorize", "#access_token=sina-tok&uid=linwei");
		// The Sina redirect carries its token in the fragment and the Renren one in the query
		// string; each uid is then what the accounts list shows for that platform.
		signIn(accounts, 2, "graph.renren.example/oauth/authorize", "?access_token=renn-tok&uid=lin.wei");
		ViewGroup rows = (ViewGroup) accounts.findViewById(android.R.id.content);
		// Tencent was never signed in, so its row shows "-" in place of a user.
		assertEquals("[Sina Weibo  linwei, Tencent Weibo  -, Renren  lin.wei]", com.gartetor.xiamenshitu.AppLauncher.texts(rows).toString());

		Activity screen = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		GridView grid = (GridView) screen.findViewById(com.app.R.id.gridview);
		assertTrue(Posters.waitFor(() -> grid.getAdapter().getCount() == 15));
		int at = 0;
		// Searches the fragment's static list for the poster with id 115, so the tap lands on its
		// grid cell whatever order the grid loaded in.
		while (BestLibsFragment2.libsList.get(at).get("bestLibsInfo").getId() != 115) {
			at++;
		}
		grid.performItemClick(grid.getChildAt(at), at, at);
		Activity viewer = Robolectric.buildActivity(BestBeautifulLibImageActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// Lets the viewer's pager lay out its pages before they are searched.
		AppLauncher.idle(300);
		ViewPager pager = (ViewPager) viewer.findViewById(com.app.R.id.pager);
		View page = null;
		// The pager's children are found by their counter text, not by child index: for grid
		// position 3 the page is the one whose counter starts with "4/". If none matches, page
		// stays null and the click below throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (((TextView) pager.getChildAt(i).findViewById(com.app.R.id.tvPage)).getText().toString().startsWith((at + 1) + "/")) {
				page = pager.getChildAt(i);
			}
		}
		page.findViewById(com.app.R.id.ivShare).performClick();
		open = shadowOf(viewer).getNextStartedActivity();
		assertEquals(WeiboShareActivity.class.getName(), open.getComponent().getClassName());
		Activity share = Robolectric.buildActivity(WeiboShareActivity.class, open).setup().get();
		AppLauncher.idle(300);
		// The share screen shows the Sina row, which was bound, and hides Tencent, which was not.
		assertEquals(View.VISIBLE, share.findViewById(com.app.R.id.rlSinaWeibo).getVisibility());
		assertEquals(View.GONE, share.findViewById(com.app.R.id.rlTencentWeibo).getVisibility());
		((WeiboShareActivity) share).onClick(findButton(share));

		JSONArray shared = server.data("weibo").getJSONArray("shared");
		// The server records the share some time after the click, so the test polls for the single
		// entry.
		assertTrue(Posters.waitFor(() -> shared.length() == 1));
		String image = "http://mc.m.portal.example/posters/115_mid.jpg";
		// Sina gets the fixed prefix, the poster's title and the update URL as status, plus the
		// image URL with {type} replaced by mid. Renren gets only the title and the same image.
		assertEquals("sina|sina-tok|来说说我的最美图书馆 Spiral stair " + com.gartetor.weibo.WeiboConfig.apkUpdateUrl + "|" + image, shared.getJSONObject(0).getString("platform") + "|"
				+ shared.getJSONObject(0).getString("token") + "|" + shared.getJSONObject(0).getString("status") + "|"
				+ shared.getJSONObject(0).getString("image"));
		assertEquals(1, com.renn.rennsdk.e.shared.size());
		assertEquals("Spiral stair|" + image, com.renn.rennsdk.e.shared.get(0).text + "|" + com.renn.rennsdk.e.shared.get(0).imageUrl);
		// Once it has posted to both accounts, the share screen finishes itself.
		assertTrue(share.isFinishing());
	}

	/** Taps the platform's row, checks the sign-in page it opens and follows the sign-in redirect. */
	private static void signIn(Activity accounts, int row, String page, String redirect) {
		// The content view's first child is the layout root. After a row is tapped, its children
		// are the platform rows with the sign-in web view last.
		ViewGroup root = (ViewGroup) ((ViewGroup) accounts.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(row).performClick();
		WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://" + page));
		// Feeding the callback URL to the view's WebViewClient plays the platform's redirect; the
		// assertion requires the client to claim it by returning true.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.portal.example/weibo/callback" + redirect));
	}

	private static View findButton(Activity share) {
		ViewGroup root = (ViewGroup) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
		// The share layout root's second child is the control that sends the share.
		return root.getChildAt(1);
	}
}
