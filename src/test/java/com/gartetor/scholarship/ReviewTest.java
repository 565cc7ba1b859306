/*
 * Drives the review screen of book 100003 against PortalServer: it opens the hub and the book
 * detail, waits for the review list, pages the list by scrolling to its end, and then posts a
 * blank review and a real one. The until helper polls the main looper instead of waiting a fixed
 * time. The asked helper turns PortalServer's request log into text, so each assertion can print
 * the log as its message. Positions assume that the adapter holds a header at position 0, the
 * reviews from position 1, and the footer rows after them.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.BookReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stub.PortalServer;

/** Job 5: a book's reviews, twenty a page, the next page asked for at the list's end; posting one. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	/** Runs the main looper until the condition holds, up to 5 s. */
	private static void until(Callable<Boolean> condition) throws Exception {
		// The condition is checked before every wait, so a condition that already holds costs no
		// idle time. After 50 rounds the loop simply returns, and the next assertion reports the
		// failure.
		for (int i = 0; i < 50 && !condition.call(); i++) {
			Scholar.idle(100);
		}
	}

	private static String asked() throws Exception {
		return PortalServer.start().requests.toString();
	}

	@Test
	public void reviewsArePagedAndAPostedOneIsStoredAndShownFirstButAnEmptyOneIsRefused() throws Exception {
		Scholar.openHub();
		BookDetailActivity detail = BookDetailTest.open("100003", "Harbour of the poetry 3");
		// The review button opens the list once the detail (with its comment address) has come.
		until(() -> {
			// The click is repeated on each poll because it starts nothing until the detail has
			// arrived. Peeking leaves the started intent queued for Scholar.next.
			detail.findViewById(IdRes.book_review).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		BookReviewActivity reviews = (BookReviewActivity) Scholar.next();
		ListView list = (ListView) reviews.findViewById(IdRes.lvReview);
		// Header, the load-more footer and the empty notice around the rows.
		until(() -> list.getAdapter().getCount() == 23);
		// There are 23 reviews, newest first: page 1 holds numbers 23 down to 4, so position 1
		// shows review 23.
		assertEquals("Review number 23.", Scholar.texts(list.getAdapter().getView(1, null, list)).get(1));
		assertFalse(asked(), asked().contains("dxid=100003&pageSize=20&pageNum=2"));

		// Scrolled to its end, the list asks for page 2 and drops the load-more footer once all are in.
		list.setSelection(list.getAdapter().getCount() - 1);
		// Page 2 adds the last three reviews and the footer goes away: 23 rows plus the header
		// plus the empty notice gives 25, and position 23 is review 1.
		until(() -> list.getAdapter().getCount() == 25);
		assertTrue(asked(), asked().contains("getComments.jspx?dxid=100003&pageSize=20&pageNum=2"));
		assertEquals("Review number 1.", Scholar.texts(list.getAdapter().getView(23, null, list)).get(1));

		EditText text = (EditText) reviews.findViewById(IdRes.etBookReview);
		// A text of only spaces counts as empty; the single addCommentAPI counted below shows that
		// this attempt sent nothing.
		text.setText("   ");
		reviews.findViewById(IdRes.ibtnReview).performClick();
		assertEquals("评论内容不能为空！", Scholar.toast());

		text.setText("Calm and exact");
		reviews.findViewById(IdRes.ibtnReview).performClick();
		// Posted, the list is read again from page 1, the new review first.
		until(() -> list.getAdapter().getCount() > 3
				&& Scholar.texts(list.getAdapter().getView(1, null, list)).contains("Calm and exact"));
		assertEquals("评论成功", Scholar.toast());
		assertEquals("", text.getText().toString());
		assertTrue(asked(), asked().contains("addCommentAPI.jspx?dxid=100003&userName="));
		// Counts occurrences: a text with one "addCommentAPI" splits into two pieces, giving 1.
		// The log text ends with "]", so split drops no trailing piece.
		assertEquals(1, asked().split("addCommentAPI").length - 1);
		assertEquals("Calm and exact", Scholar.texts(list.getAdapter().getView(1, null, list)).get(1));
		// The server now keeps the 23 earlier reviews plus the one just posted.
		assertEquals(24, PortalServer.start().data("scholarship").getJSONObject("reviews").getJSONArray("100003").length());
	}
}
