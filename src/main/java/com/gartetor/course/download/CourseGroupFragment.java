/*
 * Stacks two download lists of one module in a vertical layout built in code, each a child
 * CourseDownloadFragment in its own container. The upper list reports changes to this fragment,
 * which then reloads both lists so a finished download moves down.
 */
package com.gartetor.course.download;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gartetor.coursedownload.CourseDownloadFragment;
import com.gartetor.coursedownload.DownloadStateListener;

/**
 * The downloads of a module: the running ones above, the finished ones below. A download that
 * finishes moves to the lower list.
 */
public class CourseGroupFragment extends Fragment implements DownloadStateListener {

	private CourseDownloadFragment activeList;
	private CourseDownloadFragment doneList;

	public static CourseGroupFragment newInstance(int module) {
		CourseGroupFragment fragment = new CourseGroupFragment();
		Bundle args = new Bundle();
		args.putInt("module", module);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(inflater.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		int module = getArguments().getInt("module");
		Bundle args = getArguments();
		// The container ids are made once and kept in the arguments. After recreation the same ids
		// let findFragmentById find the children the child manager restored, instead of adding
		// second copies.
		if (!args.containsKey("activeId")) {
			args.putInt("activeId", View.generateViewId());
			args.putInt("doneId", View.generateViewId());
		}
		int activeId = args.getInt("activeId");
		int doneId = args.getInt("doneId");
		addContainer(layout);
		addContainer(layout);
		layout.getChildAt(0).setId(activeId);
		layout.getChildAt(1).setId(doneId);
		activeList = (CourseDownloadFragment) getChildFragmentManager().findFragmentById(activeId);
		doneList = (CourseDownloadFragment) getChildFragmentManager().findFragmentById(doneId);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// Only a missing child is added: 1 goes to the upper list and 0 to the lower, both for the
		// same module.
		if (activeList == null) {
			activeList = (CourseDownloadFragment) CourseDownloadFragment.newInstance(1, module);
			transaction.add(activeId, activeList);
		}
		if (doneList == null) {
			doneList = (CourseDownloadFragment) CourseDownloadFragment.newInstance(0, module);
			transaction.add(doneId, doneList);
		}
		// Set on every view creation, since activeList may be a restored instance rather than one
		// made here.
		activeList.setListener(this);
		transaction.commit();
		return layout;
	}

	private static int addContainer(LinearLayout layout) {
		LinearLayout child = new LinearLayout(layout.getContext());
		int id = View.generateViewId();
		child.setId(id);
		layout.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return id;
	}

	/**
	 * Switches both lists in or out of edit mode, where a tap deletes a download.
	 */
	public void setLoading(boolean editMode) {
		activeList.setEditMode(editMode);
		doneList.setEditMode(editMode);
	}

	@Override
	public void onChanged() {
		activeList.reloadList();
		doneList.reloadList();
	}
}
