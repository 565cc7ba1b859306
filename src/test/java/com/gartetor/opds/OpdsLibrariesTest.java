/*
 * Opens the library list through the bookshelf and checks its rules. It shows three built-in
 * sources. The add dialog refuses an empty name, an address not starting with http, and an address
 * that is already listed. A context menu offering Edit and Delete appears only for sources the
 * user added. The helpers fill the latest dialog, open a row's context menu and pick a menu item
 * by title.
 */
package com.gartetor.opds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.gartetor.document.OpdsLibraryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The OPDS library list, reached from the bookshelf: built-in sources, add, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class OpdsLibrariesTest {

	static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Names are read from the adapter, so rows that are not laid out still count.
			out.add(((OpdsLibraryInfo) list.getAdapter().getItem(i)).getName());
		}
		return out;
	}

	/** Fills the add/edit dialog that is showing and presses its OK button. */
	static Dialog submit(String name, String url) {
		// A refused submit leaves the dialog open, so each try refills the same one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(com.app.R.id.myedit1)).setText(name);
		((EditText) dialog.findViewById(com.app.R.id.myedit2)).setText(url);
		dialog.findViewById(com.app.R.id.btn_yes).performClick();
		return dialog;
	}

	@Test
	public void listsBuiltInSourcesAndAddsOnlyNamedValidOnes() throws Exception {
		OpdsLibrariesActivity screen = OpdsApp.openLibraries();
		ListView list = (ListView) screen.findViewById(com.app.R.id.lvContent);
		assertEquals(java.util.Arrays.asList("书仓", "电子书库", "电子书订阅"), names(list));

		screen.findViewById(com.app.R.id.addLibrary).performClick();
		Dialog dialog = submit("", "http://opds.example/catalog");
		assertEquals("标题不能为空", OpdsApp.toast());
		// Refused input keeps the dialog open for another try.
		assertTrue(dialog.isShowing());
		submit("Mine", "opds.example/catalog");
		assertEquals("链接为无效链接,请输入以http开头的有效链接", OpdsApp.toast());
		submit("Mine", "http://opds.example/catalog");
		assertFalse(dialog.isShowing());
		assertEquals(java.util.Arrays.asList("书仓", "电子书库", "电子书订阅", "Mine"), names(list));

		// The same address again is refused, naming the source that has it.
		screen.findViewById(com.app.R.id.addLibrary).performClick();
		// Only the address decides a duplicate; a different name does not get it through.
		submit("Again", "http://opds.example/catalog");
		assertEquals("书源已存在！书源名为：Mine", OpdsApp.toast());
	}

	/** Long-presses a row and returns its context menu's items (none for a built-in source). */
	static ListView contextMenu(ListView list, int position) {
		// The list is given a size first, so its rows exist as children that can be long-pressed.
		list.layout(0, 0, 480, 800);
		list.showContextMenuForChild(list.getChildAt(position));
		// The menu dialog is shown through the main looper, so the looper is idled before the
		// dialog is looked for.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog shown = ShadowDialog.getLatestDialog();
		// The latest dialog may be an older, closed one, so only a showing AlertDialog counts;
		// otherwise null, as for a built-in source.
		return shown instanceof android.app.AlertDialog && shown.isShowing() ? ((android.app.AlertDialog) shown).getListView() : null;
	}

	static void choose(ListView menu, String item) {
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(((android.view.MenuItem) menu.getAdapter().getItem(i)).getTitle()))) {
				// Clicking the menu's list at the item's position selects it as a user tap would.
				menu.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	@Test
	public void userSourcesAreEditedAndDeletedBuiltInOnesAreNot() throws Exception {
		OpdsLibrariesActivity screen = OpdsApp.openLibraries();
		ListView list = (ListView) screen.findViewById(com.app.R.id.lvContent);
		screen.findViewById(com.app.R.id.addLibrary).performClick();
		submit("Mine", "http://opds.example/catalog");

		// Row 1 is a built-in source, so no menu opens; row 3 is the source just added.
		assertEquals(null, contextMenu(list, 1));
		choose(contextMenu(list, 3), "Edit");
		Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("http://opds.example/catalog", ((EditText) edit.findViewById(com.app.R.id.myedit2)).getText().toString());
		// The edit dialog comes pre-filled and is submitted through the same helper as the add
		// dialog, changing both name and address.
		submit("Mine too", "http://opds.example/other");
		assertEquals(java.util.Arrays.asList("书仓", "电子书库", "电子书订阅", "Mine too"), names(list));
		assertEquals("http://opds.example/other", ((OpdsLibraryInfo) list.getAdapter().getItem(3)).getUrl());

		choose(contextMenu(list, 3), "Delete");
		assertEquals(java.util.Arrays.asList("书仓", "电子书库", "电子书订阅"), names(list));
	}
}
