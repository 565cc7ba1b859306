package com.gartetor.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.other.document.Global;
import com.gartetor.database.AppSettings;
import com.gartetor.database.ScannedRecordsDao;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.ui.CaptureISBNLoading;
import com.gartetor.weibo.WeiboShareActivity;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The about screen (version, update check, contact rows) and the scan history, reached from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndHistoryTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void signInWithAnEmptyHistory() {
		app.getSharedPreferences("user_info", 0).edit().putString("username", "reader1").putString("password", "secret")
				.commit();
		ScannedRecordsDao dao = ScannedRecordsDao.getInstance(app, "reader1");
		for (Map<String, Object> record : dao.getRecords()) {
			dao.delete(((SearchResultInfo) record.get("resultInfo")).getSsnum());
		}
		AppSettings.saveIgnoredVersion(app, "");
	}

	/** Picks an item of the main screen's sliding menu and opens the screen it starts. */
	private static <T extends Activity> T fromMenu(String item, Class<T> type) throws Exception {
		Activity main = AppLauncher.launch();
		ListView menu = (ListView) main.findViewById(com.app.R.id.bottom_sliding_tab);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (item.equals(menu.getAdapter().getItem(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		return open(main, type);
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private AboutSuperlibActivity openAbout() throws Exception {
		SettingsActivity settings = fromMenu("设置", SettingsActivity.class);
		AppLauncher.idle(300);
		settings.findViewById(com.app.R.id.suggestions).findViewById(com.app.R.id.settingsItem2).performClick();
		return open(settings, AboutSuperlibActivity.class);
	}

	private static SearchResultInfo book(String ssnum, String title, String isbn) {
		SearchResultInfo info = new SearchResultInfo();
		info.setSsnum(ssnum);
		info.setDxid("dx" + ssnum);
		info.setTitle(title);
		info.setAuthor("Author " + ssnum);
		info.setIsbn(isbn);
		return info;
	}

	@Test
	public void scanHistoryListsTheUsersBooksDeletesOneAndOpensARecord() throws Exception {
		ScannedRecordsDao dao = ScannedRecordsDao.getInstance(app, "reader1");
		dao.fetchInfo(book("100", "Fortress Besieged", "978-7-02-002420-6"));
		dao.fetchInfo(book("200", "Border Town", "978-7-5302-1102-6"));
		ScannedRecordsDao.getInstance(app, "someoneElse").fetchInfo(book("300", "Not Mine", "9787000000000"));

		ScannedRecordsActivity history = fromMenu("扫描历史", ScannedRecordsActivity.class);
		AppLauncher.idle(500);
		ListView list = (ListView) history.findViewById(com.app.R.id.lvContent);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Border Town", ((TextView) first.findViewById(com.app.R.id.tvTitle)).getText().toString());

		history.findViewById(com.app.R.id.btnLeft).performClick();
		first = list.getAdapter().getView(0, null, list);
		View delete = first.findViewById(com.app.R.id.ivDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		AppLauncher.idle(500);
		assertEquals("删除成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, dao.getCount());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(CaptureISBNLoading.class.getName(), open.getComponent().getClassName());
		assertEquals("9787020024206", open.getStringExtra("CaptureIsbn"));
	}
}
