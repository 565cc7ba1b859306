/*
 * Opens the about and winners screens from the best-library activity's title bar and checks what
 * each shows from the stub's contest data. Each click only starts an activity, so the test takes
 * the started intent from the shadow and builds the target screen from it. The about screen fills
 * its reward and end fields and loads its rules into a web view. The winners screen lists every
 * prize in one text view.
 */
package com.gartetor.bestlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gartetor.ui.BestBeatifulLibActivity;
import com.gartetor.ui.BestBeautifulLibWinningActivity;
import com.gartetor.ui.BestBeautifulLibsAbout;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About the contest and its winners, opened from the best-library screen's title bar. */
@RunWith(RobolectricTestRunner.class)
public class ContestTest {

	@Test
	public void aboutShowsTheContestAndWinnersListsEachPrize() throws Exception {
		AppLauncher.launch();
		Activity screen = Robolectric.buildActivity(BestBeatifulLibActivity.class).setup().get();
		AppLauncher.idle(500);

		screen.findViewById(com.app.R.id.ivAbout).performClick();
		// getNextStartedActivity removes the intent it returns, so the later call yields only the
		// winners intent.
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(BestBeautifulLibsAbout.class.getName(), open.getComponent().getClassName());
		Activity about = Robolectric.buildActivity(BestBeautifulLibsAbout.class, open).setup().get();
		AppLauncher.idle(1000);
		assertEquals("Ten e-readers and a year of free loans", ((TextView) about.findViewById(com.app.R.id.tvreward)).getText().toString());
		assertEquals("2026-12-31", ((TextView) about.findViewById(com.app.R.id.tvEndDate)).getText().toString());
		// The rules are loaded as data with a base URL, so the HTML is read back from the shadow
		// WebView instead of from a rendered page.
		assertTrue(shadowOf((android.webkit.WebView) about.findViewById(com.app.R.id.wvContent)).getLastLoadDataWithBaseURL().data
				.contains("Photograph the library you love best"));

		// The winners button shows on the last tab.
		((android.widget.RadioButton) screen.findViewById(com.app.R.id.rbtnMine)).setChecked(true);
		// Idle lets the tab switch finish before the winners icon is clicked.
		AppLauncher.idle(300);
		screen.findViewById(com.app.R.id.ivWinning).performClick();
		open = shadowOf(screen).getNextStartedActivity();
		Activity winners = Robolectric.buildActivity(BestBeautifulLibWinningActivity.class, open).setup().get();
		AppLauncher.idle(1000);
		String shown = ((TextView) winners.findViewById(com.app.R.id.tvContent)).getText().toString();
		// The shown text is passed as the failure message, so a failed check prints what the
		// screen actually held.
		assertTrue(shown, shown.startsWith("First prize") && shown.contains("Lin Wei") && shown.contains("Second prize")
				&& shown.contains("Wang Fang"));
	}
}
