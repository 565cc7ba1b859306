/*
 * For each helperCode from 0 to 4, the hint screen is built afresh. Only the image at that index
 * in IMAGES may be visible, every image must still have a drawable, and a tap on the root layout
 * must finish the screen.
 */
package com.gartetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gartetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hint screen shows the one image its helperCode names, and a tap anywhere closes it. */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	/**
	 * Order matters: position i is the image that helperCode i must show.
	 */
	private static final int[] IMAGES = { R.id.iv_add_helper, R.id.iv_slide_change_page_helper, R.id.iv_edit_item_helper,
			R.id.iv_right_back_home_helper, R.id.iv_left_right_change_page_helper };

	@Test
	public void eachHelperCodeShowsItsOwnHintAndATapClosesIt() {
		for (int code = 0; code < IMAGES.length; code++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelperActivity.class).putExtra("helperCode", code);
			HelperActivity helper = Robolectric.buildActivity(HelperActivity.class, intent).setup().get();
			for (int i = 0; i < IMAGES.length; i++) {
				ImageView image = (ImageView) helper.findViewById(IMAGES[i]);
				// For example, code 2 expects iv_edit_item_helper visible and the other four gone.
				assertEquals("code " + code + ", image " + i, i == code ? View.VISIBLE : View.GONE, image.getVisibility());
				assertNotNull(image.getDrawable());
			}
			helper.findViewById(R.id.rlHelperView).performClick();
			assertTrue(helper.isFinishing());
		}
	}
}
