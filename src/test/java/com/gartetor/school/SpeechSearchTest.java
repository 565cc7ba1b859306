/*
 * Runs a speech search from the school search screen. The microphone tap starts the speech screen,
 * which the test builds itself with canned recognition results queued on i. The test waits until
 * that screen finishes on its own, then hands its result back to the search screen and checks the
 * filtered list. SleepingClock makes SystemClock.sleep block the calling thread for real as well
 * as advance the clock. words builds one JSON recognition result per call, with each word as its
 * own entry.
 */
package com.gartetor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;

import com.gartetor.R;
import com.gartetor.ui.SpeechActivity;
import com.iflytek.speech.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;

/** Speech search: the school search's microphone, the recognised words, then the filtered list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeechSearchTest.SleepingClock.class)
public class SpeechSearchTest {

	/**
	 * The speech screen's animation threads pace themselves with SystemClock.sleep, which the host
	 * clock only advances: here they sleep for real too, as on a device, so the main looper drains.
	 */
	@Implements(SystemClock.class)
	public static class SleepingClock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			try {
				// The sleep is at least 1 ms, so even a zero-length sleep pauses the thread.
				Thread.sleep(Math.max(millis, 1));
			} catch (InterruptedException e) {
				// Sets the interrupt flag again instead of dropping it, so a thread being stopped
				// still sees it.
				Thread.currentThread().interrupt();
			}
			// Then advances the shadow clock by the same amount, keeping uptime in step with the
			// real pause.
			ShadowPausedSystemClock.sleep(millis);
		}
	}

	private static String words(String... words) {
		StringBuilder ws = new StringBuilder();
		for (String w : words) {
			// Each word becomes a ws entry with a single candidate, and entries after the first
			// are preceded by a comma. Example: words("a", "b") gives two entries joined by one
			// comma.
			ws.append(ws.length() == 0 ? "" : ",").append("{\"bg\":0,\"cw\":[{\"w\":\"").append(w).append("\",\"sc\":90}]}");
		}
		return "{\"sn\":1,\"ls\":false,\"bg\":0,\"ed\":0,\"ws\":[" + ws + "]}";
	}

	@Test
	public void spokenWordsFillTheSearchAndFilterTheSchools() throws Exception {
		SchoolApp.launch();
		Activity picker = Robolectric.buildActivity(SchoolDistrictActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SchoolDistrictActivity.class)).setup().get();
		SchoolApp.idle(1500);
		picker.findViewById(R.id.ivSearch).performClick();
		Activity search = SchoolApp.open(SchoolApp.next());
		SchoolApp.idle(500);

		search.findViewById(R.id.ivSpeech).performClick();
		Intent speechIntent = SchoolApp.next();
		assertEquals(SpeechActivity.class.getName(), speechIntent.getComponent().getClassName());
		// The results list is static, so it is cleared first in case entries remain from another
		// test.
		i.results.clear();
		// The two queued results are expected to come back joined with nothing between them.
		// "Quan" + "zhou" + " Library" gives "Quanzhou Library", with the second result's leading
		// space kept.
		i.results.add(words("Quan", "zhou"));
		i.results.add(words(" Library"));
		ActivityController<SpeechActivity> controller = Robolectric.buildActivity(SpeechActivity.class, speechIntent).setup();
		SpeechActivity speech = controller.get();
		// Listening starts 100 ms after the screen opens; once the words are in, it goes back by itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Polls up to 50 times at 100 ms each, about five seconds, for the screen to finish by
		// itself.
		for (int n = 0; n < 50 && !speech.isFinishing(); n++) {
			SchoolApp.idle(100);
		}
		assertTrue(speech.isFinishing());
		ShadowActivity shadow = shadowOf(speech);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("Quanzhou Library", shadow.getResultIntent().getStringExtra("result"));
		controller.destroy();

		// The result is delivered by hand, with the same intent the search screen started, because
		// the two activities were built separately.
		shadowOf(search).receiveResult(speechIntent, shadow.getResultCode(), shadow.getResultIntent());
		SchoolApp.idle(200);
		assertEquals("Quanzhou Library", ((EditText) search.findViewById(R.id.etKeyword)).getText().toString());
		assertEquals("[Quanzhou Library]", SchoolApp.rows((ListView) search.findViewById(R.id.lvSchool)).toString());
	}
}
