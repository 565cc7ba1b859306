/*
 * From book 100001's detail, llDocument opens BookDocumentTransfer for page delivery. A table of
 * bad ranges must each produce its toast and never send booksubmit.do. After that, the range 10 to
 * 60 is accepted, and PortalServer's stored delivery must carry the same dxid and bounds.
 */
package com.gartetor.scholarship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.BookDocumentTransfer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

	@Test
	public void bookPagesAreDeliveredWithinFiftyPagesOfTheBookAndTheServerTakesTheRequest() throws Exception {
		Scholar.openHub();
		BookDetailActivity detail = BookDetailTest.open("100001", "Harbour of the physics 1");
		detail.findViewById(IdRes.llDocument).performClick();
		BookDocumentTransfer transfer = (BookDocumentTransfer) Scholar.next();
		// The notice shows the book's 110 pages, the upper limit for any page number.
		assertTrue(((TextView) transfer.findViewById(IdRes.tvPageNumNotice)).getText().toString().contains("110"));
		EditText start = (EditText) transfer.findViewById(IdRes.startPage).findViewById(IdRes.editInfo);
		EditText end = (EditText) transfer.findViewById(IdRes.endPage).findViewById(IdRes.editInfo);

		// Each row holds start, end and the expected toast. The span is end minus start: 10 to 61
		// gives 51, which is over 50; 10 to 10 gives 0, which is under 1. 100 to 120 passes the
		// span check but goes past page 110.
		String[][] refused = { { "", "9", "请输入起始页和结束页" }, { "10", "61", "传递页数不能大于50" },
				{ "10", "10", "传递页数不能小于1" }, { "100", "120", "页码无效，本书共有110页" } };
		for (String[] c : refused) {
			start.setText(c[0]);
			end.setText(c[1]);
			transfer.findViewById(IdRes.btnSubmit).performClick();
			assertEquals(c[2], Scholar.toast());
		}
		// No refused range reached the server.
		assertFalse(PortalServer.start().requests.toString().contains("booksubmit.do"));

		// 10 to 60 spans exactly 50, so the upper bound is inclusive.
		start.setText("10");
		end.setText("60");
		transfer.findViewById(IdRes.btnSubmit).performClick();
		Scholar.idle(1000);
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		// If no alert is showing, the message prints whatever dialog was shown last.
		assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), answer != null && answer.isShowing());
		// Index 0 is taken, so this is the first delivery in the store.
		JSONObject stored = PortalServer.start().data("scholarship").getJSONArray("deliveries").getJSONObject(0);
		assertEquals("100001", stored.getString("dxid"));
		assertEquals(10, stored.getInt("from"));
		assertEquals(60, stored.getInt("to"));
	}
}
