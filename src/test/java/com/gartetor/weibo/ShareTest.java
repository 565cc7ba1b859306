package com.gartetor.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.ui.BestBeautifulLibImageActivity;
import com.gartetor.weibo.dao.WeiboAccountDao;
import com.gartetor.xiamenshitu.AppLauncher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stub.PortalServer;

/** An account bound from the main menu, then a poster shared from the viewer to it. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void forgetTheAccountsOfEarlierTests() throws Exception {
		Field instance = WeiboAccountDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void anAccountBoundFromTheMenuGetsThePosterTextAndImage() throws Exception {
		Activity main = AppLauncher.launch();
		ListView menu = (ListView) main.findViewById(com.app.R.id.bottom_sliding_tab);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if ("账户绑定".equals(menu.getAdapter().getItem(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		WeiboManagerActivity manager = Robolectric.buildActivity(WeiboManagerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		AppLauncher.idle(200);

		// Sina's sign-in page opens; its redirect hands back the token and the user.
		manager.rows[0].performClick();
		assertTrue(shadowOf(manager.signInView).getLastLoadedUrl().startsWith("http://api.weibo.example/oauth2/authorize"));
		shadowOf(manager.signInView).getWebViewClient().shouldOverrideUrlLoading(manager.signInView,
				WeiboConfig.redirectUrl + "#access_token=tok-1&uid=reader1");
		assertTrue(manager.rows[0].getText().toString().endsWith("reader1"));

		// The viewer's share opens the share screen with the poster's text and image.
		Activity posters = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		GridView grid = (GridView) posters.findViewById(com.app.R.id.gridview);
		for (int i = 0; i < 50 && grid.getChildCount() == 0; i++) {
			AppLauncher.idle(100);
		}
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity viewer = Robolectric.buildActivity(BestBeautifulLibImageActivity.class,
				shadowOf(posters).getNextStartedActivity()).setup().get();
		AppLauncher.idle(300);
		ViewPager pager = (ViewPager) viewer.findViewById(com.app.R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (((TextView) pager.getChildAt(i).findViewById(com.app.R.id.tvPage)).getText().toString().startsWith("1/")) {
				pager.getChildAt(i).findViewById(com.app.R.id.ivShare).performClick();
			}
		}
		Intent share = shadowOf(viewer).getNextStartedActivity();
		WeiboShareActivity sharing = Robolectric.buildActivity(WeiboShareActivity.class, share).setup().get();
		AppLauncher.idle(200);
		sharing.sendButton.performClick();

		JSONArray posts = PortalServer.start().data("weibo").getJSONArray("posts");
		for (int i = 0; i < 50 && posts.length() == 0; i++) {
			AppLauncher.idle(100);
		}
		assertEquals(1, posts.length());
		JSONObject post = posts.getJSONObject(0);
		assertEquals("sina", post.getString("platform"));
		assertEquals("tok-1", post.getString("access_token"));
		assertTrue(post.getString("status"), post.getString("status").contains(share.getStringExtra("content")));
		assertEquals(share.getStringExtra("img"), post.optString("url"));
	}
}
