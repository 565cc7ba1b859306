/*
 * Opens the newcomer guide directly and pages through its four pictures, checking that every
 * attached page has an image. It then takes the button found on the last page and checks that it
 * starts the main screen and finishes the guide.
 */
package com.gartetor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.gartetor.R;
import com.gartetor.xiamenshitu.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The newcomer guide (opened as the splash opens it): its pictures page by page, and the last page's button. */
@RunWith(RobolectricTestRunner.class)
public class NewhandNavigationTest {

	@Test
	public void pagesThroughThePicturesAndTheLastButtonOpensTheMainScreen() throws Exception {
		Activity main = AppLauncher.launch();
		Activity guide = Robolectric.buildActivity(NewhandNavigationActivity.class,
				new Intent(main, NewhandNavigationActivity.class)).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.myContentContainer);
		int pages = pager.getAdapter().getCount();
		assertEquals(4, pages);
		Button start = null;
		for (int i = 0; i < pages; i++) {
			pager.setCurrentItem(i);
			AppLauncher.idle(300);
			assertEquals(i, pager.getCurrentItem());
			// The pager keeps neighbouring pages attached as children, so every attached page is
			// checked, and the button is taken from whichever page's container has a second child.
			for (int c = 0; c < pager.getChildCount(); c++) {
				ViewGroup page = (ViewGroup) pager.getChildAt(c).findViewById(R.id.container);
				assertNotNull(((ImageView) page.findViewById(R.id.imageView)).getDrawable());
				start = page.getChildCount() > 1 ? (Button) page.getChildAt(1) : start;
			}
		}
		// If no page had a second child, start is still null and this line throws.
		assertEquals("马上启航!", start.getText().toString());
		start.performClick();
		Intent next = AppLauncher.waitForStartedActivity(2000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
