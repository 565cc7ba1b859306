/*
 * Screen for open courses: a hosted OpenCourseFragment shows the course pages, while a drop-down
 * grid lets the user pick a course category. A NamedInfoLoadTask loads the categories and reports
 * to this activity as its TaskListener. onPreExecute resets the list to a lone "all" entry,
 * onUpdateProgress appends each category, and onPostExecute marks the data ready. Page changes
 * from the fragment decide which header controls show, and a keyword returned from the search
 * screen reloads the courses.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.elnoren.core.AppGlobal;
import com.gartetor.document.NamedInfo;
import com.gartetor.helper.Logger;
import com.gartetor.helper.ToastUtil;
import com.gartetor.task.TaskListener;
import com.gartetor.logic.NamedInfoLoadTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OpenCourseActivity extends AppGlobal implements View.OnClickListener, AdapterView.OnItemClickListener,
		TaskListener, PageSelectListener {

	private static final String TAG = OpenCourseActivity.class.getSimpleName();

	GridView classGrid;
	private TextView titleView;
	private View allContainer;
	private TextView allText;
	private ImageView searchButton;
	private Button editButton;
	private OpenCourseFragment courseFragment;	

	/**
	 * Filled by the load task callbacks; after onPreExecute, index 0 holds the synthetic "all"
	 * entry, so a size above 1 means at least one real category arrived.
	 */
	List<NamedInfo> classes = new ArrayList<NamedInfo>();
	private NamedInfoLoadTask loadTask;
	/**
	 * Set only by onPostExecute and cleared before a manual reload; while it is false, the all
	 * button only shows a waiting toast.
	 */
	private boolean dataReady = false;
	private OpenCourseAdapter classAdapter;
	/** 当前选中的分类 */
	int selectedIndex = 0;
	private boolean gridVisible = false;
	private boolean editMode = false;
	ImageView overlayView;
	/**
	 * True for the load started in onCreate, which fills the list silently; a reload started from
	 * the all button instead opens the grid or shows a failure toast when it ends.
	 */
	private boolean initialLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opencourse);
		
		classGrid = (GridView) findViewById(R.id.gvAllClass);
		classAdapter = new OpenCourseAdapter(this);
		classGrid.setAdapter(classAdapter);
		classGrid.setOnItemClickListener(this);
		findViewById(R.id.ivTransBlack).setOnClickListener(this);
		overlayView = (ImageView) findViewById(R.id.ivTransBlack);

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("公开课");
		searchButton = (ImageView) findViewById(R.id.ivSearch);
		searchButton.setOnClickListener(this);
		editButton = (Button) findViewById(R.id.btnEdit);
		editButton.setOnClickListener(this);

		allContainer = findViewById(R.id.llAll);
		allContainer.setOnClickListener(this);
		allText = (TextView) findViewById(R.id.tvAll);

		Button backButton = (Button) findViewById(R.id.btnBack);
		backButton.setText("首页");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		courseFragment = OpenCourseFragment.attachTo(getSupportFragmentManager(), R.id.fragmentContainer);
		initialLoad = true;
		loadCatalog();

		Logger.info(TAG, "onCreate");
	}
	
	private void loadCatalog() {
		Logger.info(TAG, "loadCata " + new Date().toLocaleString());
		// Any previous task is cancelled and detached first, so a stale task stops reporting into
		// classes while the list is rebuilt.
		cancelLoad();
		loadTask = new NamedInfoLoadTask();
		loadTask.setListener(this);
		loadTask.execute(new Void[] {});
	}

	@Override
	protected void onDestroy() {
		if (courseFragment != null) {
			// commitAllowingStateLoss is used because the activity state may already be saved when
			// onDestroy runs, and a plain commit throws in that case.
			getSupportFragmentManager().beginTransaction().remove(courseFragment).commitAllowingStateLoss();
		}
		super.onDestroy();

		Logger.info(TAG, "onDestroy");
		cancelLoad();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(TAG, "onResume");
	}

	/**
	 * 取消分类加载任务
	 */
	private void cancelLoad() {
		if (loadTask != null) {
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
			}
			// Clearing the listener as well as cancelling keeps a task that has already passed the
			// cancellation check from calling back into this activity.
			loadTask.setListener(null);
			loadTask = null;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btnBack) {
			hideClassGrid();
			finish();
		} else if (id == R.id.llAll) {
			if (dataReady) {
				// With only the "all" entry, the earlier load fetched no categories, so the tap
				// retries the load instead of opening an empty grid; for example, size 1 leads to
				// loadCatalog with initialLoad false.
				if (classes.size() > 1) {
					if (gridVisible) {
						hideClassGrid();
					} else {
						showClassGrid();
					}
				} else {
					dataReady = false;
					initialLoad = false;
					loadCatalog();
				}
			} else {
				ToastUtil.showToast(this, "正在载入，请稍后");
			}
		} else if (id == R.id.ivSearch) {
			hideClassGrid();
			Logger.debug(TAG, "btnSearch onclick");
			Intent search = new Intent(this, OpenCourseSearchActivity.class);
			search.putExtra("channel", 6);
			startActivityForResult(search, 0);
		} else if(id == R.id.btnEdit){
			editMode = !editMode;
			if(editMode){
				editButton.setText(R.string.done);
			} else {
				editButton.setText(R.string.edit);
			}
			courseFragment.setLoading(editMode);
		} else if (id == R.id.ivTransBlack) {
			hideClassGrid();
		}
	}

	private void showClassGrid() {
		// Guarded so repeated calls don't restart the animations; gridVisible is set before the
		// slide-in starts, so a quick second tap on the all button takes the hide path.
		if (!gridVisible) {
			animateOverlay(true);
			// SelectTabRunnable runs 600 ms later, after the 500 ms overlay fade has finished.
			classGrid.postDelayed(new SelectTabRunnable(this), 600);
			gridVisible = true;
			classGrid.setVisibility(View.VISIBLE);
			Animation animShow = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
			classGrid.startAnimation(animShow);
		}
	}

	private void hideClassGrid() {
		// The flag is cleared at once, but the grid's visibility is not changed here; only the
		// slide-out starts, with HideListAnimationListener attached to its end.
		if (gridVisible) {
			gridVisible = false;
			animateOverlay(false);
			Animation animHide = AnimationUtils.loadAnimation(this, R.anim.slide_out_top);
			animHide.setAnimationListener(new HideListAnimationListener(this));
			classGrid.startAnimation(animHide);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used when the search screen is started; a cancelled search or
		// a null intent leaves the course list as it is.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// 处理搜索
					courseFragment.loadCourses(data.getStringExtra("searchKeyWord"));
				}
			}
		}
	}

	private void animateOverlay(boolean show) {
		if (show) {
			// The overlay fades from alpha 0 to 1 over 500 ms, and ShowViewAnimationListener is
			// called when the fade ends.
			AlphaAnimation anim = new AlphaAnimation(0, 1);
			anim.setDuration(500);
			anim.setAnimationListener(new ShowViewAnimationListener(this));
			overlayView.startAnimation(anim);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1, 0);
			anim.setDuration(500);
			anim.setAnimationListener(new HideViewAnimationListener(this));
			overlayView.startAnimation(anim);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onPageSelected(int position) {
		// Page 1 is the catalog page, which swaps the title for the category selector and search
		// button. Only page 2 shows the edit button. Position 0 shows the title and hides the
		// category, search and edit controls.
		boolean isCatalog = (position == 1);
		titleView.setVisibility(isCatalog ? View.GONE : View.VISIBLE);
		allContainer.setVisibility(isCatalog ? View.VISIBLE : View.GONE);
		searchButton.setVisibility(isCatalog ? View.VISIBLE : View.GONE);
		boolean isCollection = (position == 2);
		editButton.setVisibility(isCollection ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The chosen category's name replaces the all label, and its id goes to the fragment; -1
		// is the id given to the all entry.
		selectedIndex = position;
		NamedInfo info = (NamedInfo) classAdapter.getItem(position);
		allText.setText(info.getName());
		hideClassGrid();
		courseFragment.loadCourseByIndex(info.getId());
	}

    @Override
    public void onPreExecute() {
		// Runs before each load, so a reload starts from just the all entry instead of appending
		// duplicates.
		classes.clear();
		addAllEntry();
	}

    @Override
    public void onPostExecute(Object result) {
		// Set even when no category arrived, so a later tap on the all button can retry.
		dataReady = true;
		if (!initialLoad) {
			if (classes.size() > 1) {
				showClassGrid();
			} else {
				ToastUtil.showToast(this, "获取讲堂分类信息失败");
			}
		}
	}

    @Override
    public void onUpdateProgress(Object progress) {
		// Each progress value is one category, appended in the order the task reports it.
		NamedInfo info = (NamedInfo) progress;
		classes.add(info);
	}

	private void addAllEntry() {
		NamedInfo info = new NamedInfo();
		// -1 marks the entry that does not stand for a real category.
		info.setId(-1);
		info.setName("全部");
		classes.add(info);
	}

}
