/*
 * Robolectric tests of the school picker, opened the way LoginDialogListener opens it and then
 * left idle while the school list loads. The first test walks from city to area to school and
 * checks the saved ids and the login screen that opens. The second checks that search matches
 * names, full pinyin in any case, and short pinyin. The third changes the stub's version and
 * school list to check when the city and school tables are reloaded, counting list requests with
 * listLoads.
 */
package com.gartetor.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.gartetor.R;
import com.gartetor.school.database.CityDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.ui.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolPickerTest {

	/**
	 * The one application context that both the picker and the DAOs and preferences read here use.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The picker as LoginDialogListener opens it, once the school list has loaded. */
	private Activity openPicker() throws Exception {
		Activity picker = Robolectric.buildActivity(SchoolDistrictActivity.class,
				new Intent(app, SchoolDistrictActivity.class)).setup().get();
		SchoolApp.idle(1500);
		return picker;
	}

	@Test
	public void cityThenAreaThenSchoolSavesTheChoiceAndOpensLogin() throws Exception {
		SchoolApp.launch();
		Activity picker = openPicker();

		ListView cities = (ListView) picker.findViewById(android.R.id.list);
		// The cities come sorted, and the letter bar holds one initial per city.
		assertEquals("[Quanzhou, Xiamen]", SchoolApp.rows(cities).toString());
		assertEquals("[Q, X]", SchoolApp.texts(picker.findViewById(R.id.llLetters)).toString());
		// After the list has loaded, the city table holds both cities at level 1 and the school
		// table holds school 654.
		assertEquals(2, CityDao.getInstance(app).getByLevel(1).size());
		assertEquals("Siming District Library", SchoolDao.getInstance(app).getById(654).getName());

		// Xiamen's two schools share one area, which opens a nested list.
		SchoolApp.tapRow(cities, "Xiamen");
		Activity city = SchoolApp.open(SchoolApp.next());
		SchoolApp.idle(500);
		ListView rows = (ListView) city.findViewById(R.id.lvSchool);
		assertEquals("Xiamen", SchoolApp.text(city, R.id.tvTitle));
		// Both Xiamen schools belong to one area, so the city screen shows a single area row.
		assertEquals("[思明区]", SchoolApp.rows(rows).toString());
		SchoolApp.tapRow(rows, "思明区");
		Activity area = SchoolApp.open(SchoolApp.next());
		SchoolApp.idle(500);
		rows = (ListView) area.findViewById(R.id.lvSchool);
		assertEquals("[Siming District Library, Xiamen City Library]", SchoolApp.rows(rows).toString());

		SchoolApp.tapRow(rows, "Siming District Library");
		Intent login = SchoolApp.next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Picking a school saves its school id, 654, and its area id, 3502, before login opens.
		assertEquals(654, UserPrefs.getSchoolId(app));
		assertEquals(3502, UserPrefs.getAreaId(app));
		assertEquals("Siming District Library", SchoolApp.text(SchoolApp.open(login), R.id.tvSchoolName));
	}

	@Test
	public void searchFiltersByNameAndPinyin() throws Exception {
		SchoolApp.launch();
		Activity picker = openPicker();
		picker.findViewById(R.id.ivSearch).performClick();
		Activity search = SchoolApp.open(SchoolApp.next());
		SchoolApp.idle(500);
		EditText keyword = (EditText) search.findViewById(R.id.etKeyword);
		ListView rows = (ListView) search.findViewById(R.id.lvSchool);

		// "smq" matches only the area's short pinyin; upper-case "QUANZHOU" matches the library
		// regardless of case.
		keyword.setText("smq");
		SchoolApp.idle(100);
		assertEquals("[思明区]", SchoolApp.rows(rows).toString());
		keyword.setText("QUANZHOU");
		SchoolApp.idle(100);
		assertEquals("[Quanzhou Library]", SchoolApp.rows(rows).toString());
		keyword.setText("zzz");
		SchoolApp.idle(100);
		// The header views are subtracted so that an empty result counts as 0.
		assertEquals(0, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
	}

	@Test
	public void aNewerVersionReplacesTheTablesAndTheSameVersionDoesNot() throws Exception {
		PortalServer server = PortalServer.start();
		JSONObject data = server.data("school");
		// The second entry of showList holds Quanzhou's schools, where a new school is appended
		// below.
		JSONArray quanzhou = data.getJSONArray("showList").getJSONObject(1).getJSONArray("list");
		SchoolApp.launch();
		openPicker();
		assertEquals("2", UserPrefs.getVersion(app));
		try {
			data.put("version", "3");
			quanzhou.put(new JSONObject().put("dataType", "school").put("showName", "Jinjiang Library")
					.put("pinyin", "jinjiangtushuguan").put("simPin", "jjtsg")
					.put("school", new JSONObject().put("schoolId", 656).put("areaId", 3505).put("loginnote", "")));
			// a list that fails to come keeps the old version, so the next check loads it
			PortalServer.Route schools = server.route("/apis/unit/appSchools.jspx");
			// Requests with vsAll=true still get the real answer, while the others, which
			// listLoads counts as list loads, fail with 500.
			server.route("/apis/unit/appSchools.jspx", (s, q, b) -> "true".equals(q.get("vsAll"))
					? schools.answer(s, q, b) : new PortalServer.Reply(500, "down"));
			try {
				openPicker();
			} finally {
				server.route("/apis/unit/appSchools.jspx", schools);
			}
			// The failed load must leave the version at 2, so the next opening loads the list
			// again and stores version 3.
			assertEquals("2", UserPrefs.getVersion(app));
			openPicker();
			assertEquals("3", UserPrefs.getVersion(app));
			assertEquals("Jinjiang Library", SchoolDao.getInstance(app).getById(656).getName());

			// With the version unchanged, a further opening must make no new list request.
			int loads = listLoads(server);
			openPicker();
			assertEquals(loads, listLoads(server));
		} finally {
			// This restores the shared stub data: version 2, and entry 1 removed, which the test
			// expects to be the school it appended.
			data.put("version", "2");
			quanzhou.remove(1);
		}
	}

	private static int listLoads(PortalServer server) {
		int n = 0;
		// The request list is read under its own lock while it is counted.
		synchronized (server.requests) {
			for (String request : server.requests) {
				// Only list loads are counted; requests carrying vsAll are left out.
				if (request.contains("/apis/unit/appSchools.jspx") && !request.contains("vsAll")) {
					n++;
				}
			}
		}
		return n;
	}
}
