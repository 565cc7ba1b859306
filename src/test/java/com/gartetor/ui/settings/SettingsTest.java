/*
 * Drives the settings screen opened from the main menu: theme choice, screen brightness, the
 * suggestion form and clearing cached files. Each openSettings call launches the app afresh, so
 * opening twice stands for a restart and checks that choices were stored rather than only held in
 * memory. Server effects are read from the stub portal server's data, and what the user sees is
 * read from toasts and dialogs.
 */
package com.gartetor.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnoren.core.util.ActionConstants;
import com.gartetor.database.AppSettings;
import com.gartetor.document.ThemeStyles;
import com.gartetor.xiamenshitu.AppLauncher;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.PortalServer;

/** The settings screen's jobs, reached from the main menu's settings item. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the app, picks "settings" in the sliding menu and opens the screen it starts. */
	private SettingsActivity openSettings() throws Exception {
		// The device's own brightness setting (a phone always has one).
		android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 128);
		// Mode 0 is manual, so the screen starts from the stored level of 128.
		android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Activity main = AppLauncher.launch();
		ListView menu = (ListView) main.findViewById(com.app.R.id.bottom_sliding_tab);
		int position = -1;
		// If more than one row matches, the last one wins; if none matches, position stays -1.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if ("设置".equals(menu.getAdapter().getItem(i))) {
				position = i;
			}
		}
		menu.performItemClick(null, position, position);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		// Built from the started intent, then idled so the screen finishes loading its stored
		// values.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
		AppLauncher.idle(300);
		return settings;
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * The cast assumes the latest toast's view is a TextView; the method fails if no toast has
	 * been shown.
	 */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void chosenThemeIsSavedAndStaysAfterARestart() throws Exception {
		SettingsActivity settings = openSettings();
		((RadioButton) settings.findViewById(com.app.R.id.btnRedStyle)).performClick();
		// The red button sets style 2 both in the static currentStyle and in AppSettings.
		assertEquals(2, ThemeStyles.currentStyle);
		assertEquals(2, AppSettings.getThemeStyle(app));

		// Resetting the static value stands for a new process, so opening again must restore 2
		// from storage and show the red button checked.
		ThemeStyles.currentStyle = 0;
		SettingsActivity again = openSettings();
		assertEquals(2, ThemeStyles.currentStyle);
		assertTrue(((RadioButton) again.findViewById(com.app.R.id.btnRedStyle)).isChecked());
	}

	@Test
	public void brightnessFollowsTheSliderAndIsKept() throws Exception {
		SettingsActivity settings = openSettings();
		SeekBar bar = (SeekBar) settings.findViewById(com.app.R.id.sbScreenBrightness);
		// The screen's own listener is called around setProgress, because setting progress in code
		// runs no touch callbacks; together this mimics a drag to 30.
		SeekBar.OnSeekBarChangeListener user = shadowOf(bar).getOnSeekBarChangeListener();
		user.onStartTrackingTouch(bar);
		bar.setProgress(30);
		user.onStopTrackingTouch(bar);

		// Progress 30 is stored as 0.3. The window gets 0.7 × 0.0392 + 0.3, about 0.3274, checked
		// to within 0.001.
		assertEquals(0.7f * 0.0392f + 0.3f, settings.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(0.3f, ActionConstants.getBrightnessSetting(app), 0.01f);
		SettingsActivity again = openSettings();
		// A fresh settings screen puts the slider back at 30 from the stored 0.3.
		assertEquals(30, ((SeekBar) again.findViewById(com.app.R.id.sbScreenBrightness)).getProgress());
	}

	@Test
	public void suggestionsNeedALoginAndAreSentWhenWithinTheLimit() throws Exception {
		// A guest is asked to log in first.
		SettingsActivity settings = openSettings();
		View suggestions = settings.findViewById(com.app.R.id.suggestions).findViewById(com.app.R.id.settingsItem1);
		suggestions.performClick();
		// A guest's tap starts no screen and instead shows a dialog asking for a login.
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		AppLauncher.logInFromHeader(AppLauncher.launch(), "reader1", "secret");
		settings = openSettings();
		settings.findViewById(com.app.R.id.suggestions).findViewById(com.app.R.id.settingsItem1).performClick();
		SuggestionActivity form = open(settings, SuggestionActivity.class);
		EditText text = (EditText) form.findViewById(com.app.R.id.etSuggestionContent);
		View submit = form.findViewById(com.app.R.id.btnSubmit);
		// kept is the server's live feedback array, so its length grows as feedback arrives;
		// before records the starting count.
		JSONArray kept = PortalServer.start().data("home").getJSONArray("feedback");
		int before = kept.length();

		submit.performClick();
		// An empty submit is refused with a toast, and nothing is sent.
		assertEquals("反馈内容不能为空", toast());
		// Replacing every \0 in a zero-filled char array builds 201 letter a's, and that length
		// disables the submit button.
		text.setText(new String(new char[201]).replace('\0', 'a'));
		assertFalse(submit.isEnabled());
		assertEquals(before, kept.length());

		text.setText("The reading room needs more power outlets");
		assertTrue(submit.isEnabled());
		submit.performClick();
		AppLauncher.idle(1000);
		// After one second of idling the server holds one more entry, at index before, and its
		// body is the text that was sent.
		assertEquals(before + 1, kept.length());
		assertEquals("The reading room needs more power outlets", kept.getJSONObject(before).getString("body"));
		assertEquals("提交成功，谢谢您的反馈！", toast());
		// The form closes itself once the feedback is sent.
		assertTrue(form.isFinishing());
	}

	@Test
	public void clearCacheEmptiesTheImageAndDownloadFoldersAndKeepsTheChannelCovers() throws Exception {
		// A fresh database with City News subscribed gives the clear a channel whose cover it must
		// keep.
		com.gartetor.ui.rss.RssTestSupport.freshDatabase();
		com.gartetor.ui.rss.RssTestSupport.subscribe("City News");
		SettingsActivity settings = openSettings();

		// No path of the app writes a channel's image under its id any more (its tile's icon goes to its
		// cover), yet the clear backs such an image up as the cover: it is written here.
		java.io.File image = new java.io.File(com.gartetor.image.path.CachePaths.imageFile("channel-city-news"));
		image.getParentFile().mkdirs();
		// Writes 1000 zero bytes so the file exists and has a size to clear.
		java.nio.file.Files.write(image.toPath(), new byte[1000]);
		// A thesis read online leaves its PDF in the download folder.
		Robolectric.buildActivity(com.gartetor.scholarship.ui.ReadOnlinePdf.class, new Intent(app,
				com.gartetor.scholarship.ui.ReadOnlinePdf.class).putExtra("url", "http://jour.m.portal.example/pdf/get.jspx?dxid=t001"))
				.setup();
		// Opening the PDF reader with a dxid=t001 url saves the thesis as download/t001.pdf under
		// Config.rootDir.
		AppLauncher.idle(1000);
		java.io.File download = new java.io.File(com.elnoren.other.config.Config.rootDir, "download/t001.pdf");
		assertTrue(download.exists());
		java.io.File cover = new java.io.File(com.gartetor.image.path.CachePaths.coverFile("channel-city-news"));
		// The cover is deleted first, so finding it after the clear proves that the clear wrote
		// it.
		cover.delete();

		View clear = settings.findViewById(com.app.R.id.offlineDownloadSetting).findViewById(com.app.R.id.settingsItem2);
		clear.performClick();
		// Idles 2.5 s so the clear and the new size measurement finish before the files are
		// checked.
		AppLauncher.idle(2500);

		assertFalse(image.exists());
		assertFalse(download.exists());
		assertTrue(cover.exists());
		// Measured again once cleared.
		TextView size = (TextView) clear.findViewById(com.app.R.id.tvRightDescription);
		// Once nothing is left to count, the size label reads formatSize(0) in parentheses.
		assertEquals("(" + com.elnoren.reader.note.SizeFormatter.formatSize(0) + ")", size.getText().toString());
	}
}
