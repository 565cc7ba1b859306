package com.gartetor.xiamenshitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.gartetor.database.CollectionDao;
import com.gartetor.document.RssCollectionsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherSeedsTheLibraryAndOpensTheHomeGridWithTheSubscriptions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RssCollectionsInfo channel = new RssCollectionsInfo();
		channel.setName("channel-city-news");
		channel.setCover("City News");
		channel.setUrl("guest");
		channel.setRank(UserPrefs.getSchoolId(app));
		channel.setSubscribeCount(5);
		CollectionDao.getInstance(app).save(channel);

		Activity screen = AppLauncher.launch();

		assertEquals(MainActivity.class, screen.getClass());
		assertEquals("Xiamen City Library", SchoolDao.getInstance(app).getById(653).getName());
		assertTrue(AreaDao.getInstance(app).exists(3502));
		List<String> shown = AppLauncher.texts(screen.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("City News"));
		assertTrue(shown.toString(), shown.contains("My bookshelf"));
	}
}
