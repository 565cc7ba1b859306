/*
 * Shows a searchable, letter-indexed list of schools and areas, limited to one area, one city or
 * nothing, depending on intent extras. onCreate starts LoadSchoolsThread, whose loadSchools reads
 * the database with SchoolDataManager's cache as fallback, fills allSchools and posts the list to
 * SelectSchoolHandler, which calls updateList to refill displayList and the letter bar. Typing,
 * editor actions and speech results rerun filterSchools over allSchools. Tapping a school saves
 * its ids and opens login; tapping an area opens another copy of this page for that area, and a
 * successful result from either one closes this page too.
 */
package com.gartetor.school;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.document.NamedInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.Logger;
import com.gartetor.helper.PinyinHelper;
import com.gartetor.helper.StringUtils;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.LoginActivity;
import com.gartetor.ui.SpeechActivity;
import com.gartetor.widget.PullToRefreshListView;
import com.gartetor.widget.RefreshListener;
import com.gartetor.widget.SchoolLettersLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校页面：按城市或地区列出学校（或地区），支持关键字/语音搜索和按右侧字母条定位。
 */
public class SelectSchoolActivity extends com.elnoren.core.BaseActivity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener, RefreshListener {

	private final String TAG = SelectSchoolActivity.class.getSimpleName();

	/**
	 * Every entry loaded for this page; loadSchools appends its result here, and filterSchools
	 * always starts from this list.
	 */
	private ArrayList<NamedInfo> allSchools = new ArrayList<NamedInfo>();
	/**
	 * 用于显示学校列表的ListView控件
	 */
	private PullToRefreshListView listView;
	/**
	 * 消息处理器，用于隐藏加载进度条并显示加载到的学校数据。
	 */
	Handler handler = new SelectSchoolHandler(this);
	/**
	 * 进度条
	 */
	ProgressBar progressBar;
	/**
	 * 右侧字母条，滑动时定位到对应字母的条目。
	 */
	private SchoolLettersLinearLayout lettersBar;
	/**
	 * 删除按钮
	 */
	private ImageView deleteButton;
	/**
	 * 加载显示列表数据的线程对象
	 */
	private Thread loadThread;
	/**
	 * The same list instance the adapter shows; it is only cleared and refilled in place, then
	 * notifyDataSetChanged is called.
	 */
	private List<NamedInfo> displayList;
	private SchoolListAdapter adapter;
	private EditText searchEditText;
	private ImageView speechButton;

	private View searchBar;

	private TextView titleView;
	/**
	 * 在非定制模式下显示的后退按钮。
	 */
	private Button backButton;

	/**
	 * 在定制模式下显示的完成按钮，用于返回前一界面。
	 */
	private View doneButton;

	/**
	 * 页面是否已经销毁。
	 */
	boolean destroyed = false;

	/**
	 * 是否可以开始刷新；刷新进行中为false，避免重复启动刷新。
	 */
	boolean pendingLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must exist before findViews looks up views, and bindListeners
		// uses the views that findViews assigned.
		setLayout();
		findViews();
		bindListeners();
		// Loading happens off the main thread, so displayList stays empty until the handler
		// delivers the result.
		loadThread = new LoadSchoolsThread(this);
		loadThread.start();
		if (getIntent().getBooleanExtra("forSearch", false)) {
			// 搜索模式：显示搜索栏并直接列出结果
			searchBar.setVisibility(View.VISIBLE);
			// A null key is treated as empty, which every entry matches; the handler's later
			// updateList replaces whatever this shows.
			filterSchools(null);
			titleView.setText("搜索院校");
		}
		initGestureDetector();

		lettersBar.setScrollListener(new LetterScrollListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// SelectSchoolHandler checks this flag, so a load that finishes after destruction leaves
		// the views alone.
		destroyed = true;
	}

	/**
	 * Subclasses may override this, but the layout they set must still contain every id that
	 * findViews looks up.
	 */
	protected void setLayout() {
		setContentView(R.layout.select_school);
	}

	private void bindListeners() {
		displayList = new ArrayList<NamedInfo>();
		adapter = new SchoolListAdapter(this, displayList);
		// The refresh header and the onRefresh registration are set up only in customization mode.
		if (isCustomization()) {
			listView.initRefreshHeader();
			listView.setOnRefreshListener(this);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		deleteButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		speechButton.setOnClickListener(this);
		searchEditText.setOnEditorActionListener(this);
		searchEditText.addTextChangedListener(this);
	}

	/**
	 * Read from the intent on every call, default false; it picks the visible buttons, enables
	 * pull-to-refresh and chooses the exit animation.
	 */
	private boolean isCustomization() {
		return getIntent().getBooleanExtra("isCustomization", false);
	}

	/**
	 * Null until initGestureDetector runs at the end of onCreate, which is why dispatchTouchEvent
	 * checks it.
	 */
	protected GestureDetector gestureDetector;

	protected void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new SchoolGestureListener(this, this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// The detector's return value is ignored, so every touch still goes through normal
			// dispatch.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void findViews() {
		searchBar = findViewById(R.id.searchBar);
		speechButton = (ImageView) findViewById(R.id.ivSpeech);
		doneButton = findViewById(R.id.btnDone);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setText(R.string.back);
		// Customization mode shows the done button instead of back; both buttons end in
		// finishWithResult.
		if (isCustomization()) {
			backButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.VISIBLE);
		} else {
			doneButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
		}
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		// The title comes from the cityName extra, which nested area pages set to the area's name.
		String cityName = getIntent().getStringExtra("cityName");
		titleView.setText(cityName);
		searchEditText = (EditText) findViewById(R.id.etKeyword);
		deleteButton = (ImageView) findViewById(R.id.ivDelete);

		listView = (PullToRefreshListView) findViewById(R.id.lvSchool);
		progressBar = (ProgressBar) findViewById(R.id.pbWait);
		lettersBar = (SchoolLettersLinearLayout) findViewById(R.id.llLetters);
		if (getIntent().getBooleanExtra("hideRightLetterBar", false)) {
			lettersBar.setVisibility(View.GONE);
		}
	}

	/**
	 * 滚动到指定的characger
	 */
	void scrollToLetter(char character) {
		// Scans the adapter items in order and stops at the first whose key starts with exactly
		// the char given; schools use their sort key, areas use the pinyin of their name, and
		// blank keys are skipped. If nothing matches, the list stays where it is.
		for (int x = 0; x < adapter.getItems().size(); x++) {
			NamedInfo info = adapter.getItems().get(x);
			String pinyin = null;
			if (info instanceof SchoolInfo) {
				SchoolInfo school = (SchoolInfo) info;
				pinyin = school.getSortKey();
			} else if (info instanceof AreaInfo) {
				AreaInfo area = (AreaInfo) info;
				pinyin = PinyinHelper.toPinyin(area.getName());
			}
			if (StringUtils.isBlank(pinyin)) {
				continue;
			}
			if (character == pinyin.charAt(0)) {
				// setSelection counts header views, so the item index is shifted by them; e.g.
				// with one refresh header, item 3 becomes selection 4.
				listView.setSelection(x + listView.getHeaderViewsCount());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Speech uses request code 3, and onActivityResult puts its text result into the search
		// box.
		if (v.equals(speechButton)) {
			// 启动语音识别页
			Intent it = new Intent(this, SpeechActivity.class);
			startActivityForResult(it, 3);
		} else if (v.equals(deleteButton)) {
			// 清除搜索框
			searchEditText.setText("");
			hideKeyboard(v);
		} else if (v.equals(backButton)) {
			finishWithResult();
		} else if (v.equals(doneButton)) {
			finishWithResult();
		}
	}

	@Override
	public void onBackPressed() {
		// Back also goes through finishWithResult, so the exit animation and web-app sync match
		// the buttons.
		finishWithResult();
	}

	/**
	 * 按关键字（名称或拼音）过滤列表
	 */
	private void filterSchools(String key) {
		// The list is rebuilt from allSchools each time, so deleting characters widens the results
		// again. A school matches when its name contains the key as typed, or when its sort key or
		// full pinyin contains the key ignoring case; areas match on name, short pinyin or full
		// pinyin in the same way. An empty key matches everything. Example: key "AB" lowercases to
		// "ab" and matches sort key "XABC".
		displayList.clear();
		if (key == null) {
			key = "";
		}
		displayList.addAll(allSchools);
		List<NamedInfo> schools = new ArrayList<NamedInfo>();
		for (NamedInfo namedInfo : displayList) {
			if (namedInfo instanceof SchoolInfo) {
				SchoolInfo school = (SchoolInfo) namedInfo;
				if (school.getPinyin() == null) {
					// Pinyin is computed once per school and stored on it, so later filters reuse
					// it.
					String pinyin = PinyinHelper.toPinyin(school.getName());
					school.setPinyin(pinyin);
				}
				boolean matched = school.getName().contains(key) || school.getSortKey().toLowerCase().contains(key.toLowerCase())
						|| school.getPinyin().toLowerCase().contains(key.toLowerCase());
				if (matched) {
					schools.add(school);
				}
			} else if (namedInfo instanceof AreaInfo) {
				AreaInfo area = (AreaInfo) namedInfo;
				String shortPinyin = PinyinHelper.toPinyinShort(area.getName());
				String longPinyin = PinyinHelper.toPinyin(area.getName());
				boolean matched = area.getName().contains(key) || shortPinyin.toLowerCase().contains(key.toLowerCase())
						|| longPinyin.toLowerCase().contains(key.toLowerCase());
				if (matched) {
					schools.add(namedInfo);
				}
			}
		}
		updateList(schools);
		// updateList has already copied the entries into displayList, so clearing this temporary
		// list does not empty the display.
		schools.clear();
	}

	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include header views; a tap on a header, or an index past the adapter's items,
		// returns early.
		position = position - listView.getHeaderViewsCount();
		if (position < 0 || position >= adapter.getCount()) {
			return;
		}
		NamedInfo info = adapter.getItems().get(position);
		if (info instanceof SchoolInfo) {
			SchoolInfo schoolInfo = (SchoolInfo) info;
			// The school's area is read from AreaDao and passed to the login page along with the
			// school.
			AreaInfo areaInfo = AreaDao.getInstance(getApplicationContext()).getById(schoolInfo.getAreaId());
			Intent it = new Intent(this, LoginActivity.class);
			it.putExtra("schoolInfo", schoolInfo);
			it.putExtra("areaInfo", areaInfo);
			it.putExtra("isFromSelectSchoolActivity", true);
			// The chosen ids are saved before the login page opens, so they persist even if login
			// ends without success; finishWithResult syncs using the saved school id.
			UserPrefs.saveSchoolId(this, schoolInfo.getId());
			UserPrefs.saveAreaId(this, schoolInfo.getAreaId());
			// The adapter is given the school id, not the list position.
			adapter.setSelectedPosition(schoolInfo.getId());
			// Request code 0; a RESULT_OK coming back closes this page as well.
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		} else if (info instanceof AreaInfo) {
			AreaInfo areaInfo = (AreaInfo) info;
			int parentId = areaInfo.getId();
			// The nested page gets an area id, which loadSchools checks before the city id, so it
			// lists only that area's schools; cityId is passed through unchanged.
			Intent it = new Intent(this, SelectSchoolActivity.class);
			it.putExtra("areaId", parentId);
			it.putExtra("cityId", getIntent().getIntExtra("cityId", -2));
			it.putExtra("cityName", areaInfo.getName());
			// Request code 2; success there closes this page too, so a choice made deep in nested
			// areas unwinds every level.
			startActivityForResult(it, 2);

			// 单击地区统计
			ActionLogger.selectUnit(this);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Search, done, send, next, go and unspecified actions all refilter and hide the keyboard;
		// returning false leaves the editor's default handling in place.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT
				|| actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			filterSchools(searchEditText.getText().toString());
			hideKeyboard(v);
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from login (0) or from a nested area page (2) becomes this page's result
		// before it closes.
		if (requestCode == 0 || requestCode == 2) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finishWithResult();
			}
		} else if (requestCode == 3) {
			// Recognised speech goes into the search box, whose text watcher then filters the
			// list.
			if (resultCode == RESULT_OK && data != null) {
				String result = data.getStringExtra("result");
				searchEditText.setText(result);
			}
		}
	}

	protected void finishWithResult() {
		// overridePendingTransition must follow finish to change this page's exit animation;
		// customization mode uses a different animation pair from the normal mode.
		finish();
		if (isCustomization()) {
			overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		} else {
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		}

		// The saved school id is read and written back unchanged, then web apps are synced for it
		// and the saved username; after a school tap, this is that school.
		int schoolId = UserPrefs.getSchoolId(this);
		UserPrefs.saveSchoolId(this, schoolId);
		String uid = UserPrefs.getUsername(this);
		LoginManager.getInstance().syncWebApps(schoolId, uid, this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every text change reruns the filter, including setText from the delete button or from
		// speech.
		filterSchools(s.toString());
	}

	protected boolean paused;

	@Override
	protected void onPause() {
		super.onPause();
		// refreshListIfVisible does nothing while paused; onResume clears the flag and calls it,
		// which closes a refresh header whose reload finished in the background.
		paused = true;
		ActionLogger.endSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		refreshListIfVisible();
		ActionLogger.initStatistics(this);
	}

	/**
	 * 加载列表。如果指定了地区，则只返回该地区下的学校；
	 * 如果指定了城市编号，则返回该城市的学校及地区；
	 * 如果都没有指定，则返回所有的学校以及地区。
	 * 
	 * @return 学校列表或地区列表，或者都有。
	 */
	final List<NamedInfo> loadSchools() {
		// -2 is the default when an extra is absent. An area id wins over a city id; area results
		// are listed as plain schools, while city and unfiltered results go through
		// addSchoolsWithAreas, which folds areas that have several schools into one area row. This
		// runs on LoadSchoolsThread and is also called from ReloadCallback.
		List<NamedInfo> schoolInfoList = new ArrayList<NamedInfo>();
		int cityId = getIntent().getIntExtra("cityId", -2);
		int areaId = getIntent().getIntExtra("areaId", -2);
		SchoolDao dao = SchoolDao.getInstance(getApplicationContext());
		List<SchoolInfo> schools = null;
		boolean filterByCity = (cityId != -2);
		boolean filterByArea = (areaId != -2);
		if (filterByArea) {
			schools = loadSchoolsByArea(areaId, dao);
			if (schools != null) {
				schoolInfoList.addAll(schools);
			}
		} else if (filterByCity) {
			schools = loadSchoolsByCity(cityId, dao);
			if (schools != null) {
				addSchoolsWithAreas(schools, schoolInfoList);
			}
		} else {
			schools = loadAllSchools(dao);
			if (schools != null) {
				addSchoolsWithAreas(schools, schoolInfoList);
			}
		}
		// The same entries are appended to allSchools, the list that filterSchools reads.
		allSchools.addAll(schoolInfoList);
		return schoolInfoList;
	}

	private List<SchoolInfo> loadAllSchools(SchoolDao dao) {
		List<SchoolInfo> schools = dao.getAll();
		List<SchoolInfo> cacheSchools = SchoolDataManager.getInstance(this).getSchools();
		// The database list is replaced by the sorted cache when it is null or empty, or when a
		// cache exists and is at least as large. E.g. 120 stored and 150 cached uses the cache,
		// while 200 stored and 150 cached keeps the database. With no cache, an empty database
		// gives null.
		if (schools == null || schools.size() <= 0 || (cacheSchools != null && schools.size() <= cacheSchools.size())) {
			if (cacheSchools != null) {
				schools = new ArrayList<SchoolInfo>();
				for (SchoolInfo schoolInfo : cacheSchools) {
					insertSorted(schools, schoolInfo);
				}
			} else {
				schools = null;
			}
		}
		return schools;
	}

	private List<SchoolInfo> loadSchoolsByCity(int cityId, SchoolDao dao) {
		List<SchoolInfo> schools = dao.getByCityId(cityId);
		// The cache is consulted only when the database has nothing for this city, and only its
		// schools with this city id are kept, in sort-key order.
		if (schools == null || schools.size() <= 0) {
			List<SchoolInfo> cacheSchools = SchoolDataManager.getInstance(this).getSchools();
			if (cacheSchools != null) {
				schools = new ArrayList<SchoolInfo>();
				for (SchoolInfo schoolInfo : cacheSchools) {
					if (schoolInfo.getCityId() == cityId) {
						insertSorted(schools, schoolInfo);
					}
				}
			} else {
				schools = null;
			}
		}
		return schools;
	}

	/**
	 * 按排序键插入，保持列表有序。
	 * 
	 * @param schools
	 *            一直是已经排完序的列表
	 */
	private void insertSorted(List<SchoolInfo> schools, SchoolInfo info) {
		// Inserts before the first school with a greater sort key, so the list stays ascending and
		// equal keys keep their arrival order. E.g. with keys [a, c], b goes to index 1 and
		// another c goes after the existing c. Each insert scans the list, so building n items
		// takes up to about n²/2 comparisons.
		if (schools.size() == 0) {
			schools.add(info);
			return;
		}
		for (int i = 0; i < schools.size(); i++) {
			SchoolInfo schoolInfo = schools.get(i);
			if (schoolInfo.getSortKey().compareTo(info.getSortKey()) > 0) {
				schools.add(i, info);
				return;
			}
		}
		schools.add(info);
	}

	private List<SchoolInfo> loadSchoolsByArea(int areaId, SchoolDao dao) {
		List<SchoolInfo> schools = dao.getByAreaId(areaId);
		// Same fallback as the city case, filtered by area id; addSchoolsWithAreas also calls this
		// to count an area's schools.
		if (schools == null || schools.size() <= 0) {
			List<SchoolInfo> cacheSchools = SchoolDataManager.getInstance(this).getSchools();
			if (cacheSchools != null) {
				schools = new ArrayList<SchoolInfo>();
				for (SchoolInfo schoolInfo : cacheSchools) {
					if (schoolInfo.getAreaId() == areaId) {
						insertSorted(schools, schoolInfo);
					}
				}
			} else {
				schools = null;
			}
		}
		return schools;
	}

	/**
	 * 用给定的条目刷新列表和字母条
	 */
	void updateList(List<NamedInfo> infoList) {
		// The letter bar is emptied first, then addLetter is called once per entry that has a key,
		// so any handling of duplicate letters is left to the bar.
		lettersBar.removeAllViews();
		displayList.clear();
		displayList.addAll(infoList);
		adapter.notifyDataSetChanged();
		for (NamedInfo info : infoList) {
			if (info instanceof SchoolInfo) {
				SchoolInfo school = (SchoolInfo) info;
				showLetter(school.getSortKey());
			} else if (info instanceof AreaInfo) {
				AreaInfo areaInfo = (AreaInfo) info;
				showLetter(PinyinHelper.toPinyin(areaInfo.getName()));
			} else {
				Logger.warn(TAG, "named info should be an instance of schoolInfo or areaInfo!");
			}
		}
	}

	/**
	 * 为学校添加地区信息。 
	 */
	private void addSchoolsWithAreas(List<SchoolInfo> schools, List<NamedInfo> infoList) {
		// Turns schools into list rows in their given order; if neither the database nor the cache
		// provides an area list, nothing is added. A school in area 274 becomes its own row
		// without any area lookup.
		List<AreaInfo> areas = loadAreas();
		if (areas != null) {
			for (SchoolInfo school : schools) {
				if (school.getAreaId() == 274) {
					// 该地区的学校直接列出
					infoList.add(school);
					continue;
				} else {
					AreaInfo neededAreaInfo = null;
					for (AreaInfo areaInfo : areas) {
						if (school.getAreaId() == areaInfo.getId()) {
							neededAreaInfo = areaInfo;
						}
					}
					if (neededAreaInfo == null) {
						// Every other school's area id must be in the area list; otherwise the
						// whole load ends with this exception.
						throw new RuntimeException("this should not happen");
					}
					boolean exists = false;
					for (NamedInfo namedInfo : infoList) {
						if (namedInfo instanceof AreaInfo) {
							AreaInfo areaInfo = (AreaInfo) namedInfo;
							if (areaInfo.getId() == neededAreaInfo.getId()) {
								exists = true;
							}
						}
					}
					// The area's school count comes from a separate database or cache lookup made
					// for each school handled here.
					List<SchoolInfo> schoolList = loadSchoolsByArea(neededAreaInfo.getId(), SchoolDao.getInstance(this));
					int schoolCount = 0;
					if (schoolList != null) {
						schoolCount = schoolList.size();
					}
					// Only the first school seen from an area adds anything: the school itself if
					// the area has exactly one school, the area row if it has several, and nothing
					// if it has none. E.g. area A with S1, S2 and S3 gives one row A; area B
					// holding only S4 gives row S4.
					if (!exists) {
						// 该地区还不存在，可选择添加
						// 如果地区下只有一所学校
						if (schoolCount == 1) {
							infoList.add(school);
						} else if (schoolCount > 1) {
							// 地区下有多所学校，则在主列表中显示地区而不是学校
							infoList.add(neededAreaInfo);
						}
					}
				}
			}
		}
	}

	private List<AreaInfo> loadAreas() {
		// The database comes first, and the manager's cached areas are used only when the database
		// has none, so the result can be null.
		List<AreaInfo> areas = AreaDao.getInstance(this).getAll();
		if (areas == null || areas.size() <= 0) {
			areas = SchoolDataManager.getInstance(this).getAreas();
		}
		return areas;
	}

	/**
	 * 按拼音的第一个字母来进行显示
	 */
	private void showLetter(String name) {
		// Null keys are ignored, and only keys longer than one character add a letter, which is
		// their first char unchanged.
		if (name == null) {
			return;
		}
		if (name.length() > 1) {
			char first = name.charAt(0);
			lettersBar.addLetter(first);
		}
	}

	@Override
	public void onRefresh() {
		// pendingLoad is false while a reload is running, so a second pull does not start another.
		if (pendingLoad) {
			startUpdate();
		}
	}

	/**
	 * 重新开始刷新。
	 */
	private void startUpdate() {
		// Cleared here and set again by ReloadCallback. The manager keeps only one listener, so
		// this replaces any earlier one; if a load is already running, reload starts nothing, and
		// that running load notifies this callback when it ends.
		pendingLoad = false;
		SchoolDataManager dataManager = SchoolDataManager.getInstance(this);
		dataManager.setListener(new ReloadCallback(this));
		dataManager.reload();
	}

	final void refreshListIfVisible() {
		// Completes the refresh header only when the page is in front and the list is refreshing.
		if (!paused && listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}
}
