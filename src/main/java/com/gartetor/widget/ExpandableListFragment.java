/*
 * Hosts an ExpandableListView in a layout built in code, which stacks a centred progress spinner
 * under a content frame holding an empty-text view and the list; only one layer is visible at a
 * time. ensureList runs from onViewCreated and from the public accessors. It finds those views by
 * id, registers this fragment for expand, collapse and child clicks, and shows the list if an
 * adapter is stored, or the spinner otherwise. onDestroyView drops every view reference, so the
 * next ensureList resolves the recreated views.
 */
package com.gartetor.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.gartetor.R;
import com.gartetor.helper.DisplayUtil;

public class ExpandableListFragment extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {

    private static final String TAG = ExpandableListView.class.getSimpleName();
    
    /**
     * Survives view destruction; while no list exists setAdapter only stores it, and ensureList
     * later hands it to the new list.
     */
    ExpandableListAdapter adapter;
    ExpandableListView listView;
    /**
     * Looked up only when the layout has no pullToRefreshEmpty TextView; when found it takes
     * precedence over emptyText.
     */
    View emptyView;
    TextView emptyTextView;
    /**
     * Kept across view recreation so ensureList can put the text back on the new empty TextView;
     * null means no empty view has been attached yet.
     */
    CharSequence emptyText;
    View contentContainer;
    View progressContainer;
    /**
     * True while the content layer is visible and the spinner hidden; setListShownInternal
     * compares against it and skips switches to the state already shown.
     */
    boolean listShown;

    private final Handler uiHandler = new Handler();
    /**
     * Posted at the end of ensureList and removed in onDestroyView, because ListFocusRunnable
     * dereferences listView, which is null once the view is destroyed.
     */
    private final Runnable focusRunnable = new ListFocusRunnable(this);
    
    public ExpandableListFragment() {
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	FragmentActivity context = this.getActivity();
    	
    	// FrameLayout draws children in insertion order, so the content frame added second sits
    	// above the progress layer; visibility decides which one shows.
    	FrameLayout root = new FrameLayout(context);
        
        // ------------------------------------------------------------------
        
        LinearLayout progressLayout = new LinearLayout(context);
        // ensureList finds the layers by these ids, so changing them here breaks the lookup and
        // makes setListShown throw IllegalStateException.
        progressLayout.setId(R.id.pullToRefreshProgressContainer);
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        progressLayout.setVisibility(View.GONE);
        progressLayout.setGravity(Gravity.CENTER);

        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressLayout.addView(progress, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(progressLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // ---------------------------------------------------------------------------
        
        FrameLayout layout = new FrameLayout(context);
        layout.setId(R.id.pullToRefreshContentContainer);

        TextView empty = new TextView(this.getActivity());
        empty.setId(R.id.pullToRefreshEmpty);
        empty.setGravity(Gravity.CENTER);
        layout.addView(empty, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // ---------------------------------------------------------------------------
        
        ExpandableListView list = new ExpandableListView(this.getActivity());
        // The id ensureList requires; a missing view, or a view with this id that is not an
        // ExpandableListView, makes it throw RuntimeException.
        list.setId(android.R.id.list);
        list.setDrawSelectorOnTop(false);
        layout.addView(list, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        root.addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(lp);
        
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.ensureList();
    }

    @Override
    public void onDestroyView() {
        // Drops the pending focus step so it cannot run against the listView cleared just below.
        this.uiHandler.removeCallbacks(this.focusRunnable);
        // Nulling the references makes the next ensureList look up the views of the recreated
        // layout instead of returning early.
        this.listView = null;
        this.listShown = false;
        this.progressContainer = null;
        this.contentContainer = null;
        this.emptyView = null;
        this.emptyTextView = null;
        super.onDestroyView();
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        // Only going from no adapter to an adapter can switch the layers; replacing one adapter
        // with another leaves visibility alone.
        final boolean hadAdapter = this.adapter != null;
        this.adapter = adapter;
        if (this.listView != null) {
            this.listView.setAdapter(adapter);
            if (!this.listShown && !hadAdapter) {
                // The list was hidden, and previously didn't have an
                // adapter. It is now time to show it.
                final boolean resumed = this.getView().getWindowToken() != null;
                // A window token exists only while the view is attached to a window, so the
                // cross-fade runs only then.
                setListShownInternal(true, resumed);
            }
        }
    }
    
    public ListView getListView() {
        // Forces view resolution, so calling this before onCreateView has produced a view throws
        // IllegalStateException.
        this.ensureList();
        return this.listView;
    }

    public void setEmptyText(CharSequence text) {
        this.ensureList();
        // Null when the content is a bare ExpandableListView or the layout lacks the
        // pullToRefreshEmpty TextView.
        if (this.emptyTextView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        this.emptyTextView.setText(text);
        // Only the first text attaches the TextView as the empty view; later calls just replace
        // the text.
        if (this.emptyText == null) {
            this.listView.setEmptyView(this.emptyTextView);
        }
        this.emptyText = text;
    }

    public void setListShown(boolean shown) {
        // The public switch never animates; only setAdapter's first-adapter path can pass animate
        // as true.
        this.setListShownInternal(shown, false);
    }

    private void setListShownInternal(final boolean shown, final boolean animate) {
        this.ensureList();
        
        if (this.progressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        
        if (this.listShown != shown) {
            this.listShown = shown;
            if (shown) {
                if (animate) {
                    this.progressContainer.startAnimation(AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_out));
                    this.contentContainer.startAnimation(AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_in));
                } else {
                    // Clearing leftover fades stops an unfinished animation from still showing a
                    // layer after its visibility has changed.
                    this.progressContainer.clearAnimation();
                    this.contentContainer.clearAnimation();
                }
                this.progressContainer.setVisibility(View.GONE);
                this.contentContainer.setVisibility( View.VISIBLE);
            } else {
                if (animate) {
                    this.progressContainer.startAnimation(AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_in));
                    this.contentContainer.startAnimation(AnimationUtils.loadAnimation(this.getActivity(), android.R.anim.fade_out));
                } else {
                    this.progressContainer.clearAnimation();
                    this.contentContainer.clearAnimation();
                }
                this.progressContainer.setVisibility(View.VISIBLE);
                this.contentContainer.setVisibility( View.GONE);
            }
        }
    }
    
    private void ensureList() {
        if (this.listView != null) {
            return;
        }
        
        View content = this.getView();        
        if (content == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        
        // A bare list as content has no containers or empty view, so setEmptyText and setListShown
        // then throw IllegalStateException.
        if (content instanceof ExpandableListView) {
            this.listView = (ExpandableListView) content;
        } else {
            this.emptyTextView = (TextView) content.findViewById(R.id.pullToRefreshEmpty);
            if (this.emptyTextView == null) {
                this.emptyView = content.findViewById(android.R.id.empty);
            } else {
                // Kept hidden until an empty text exists; once it is set as the list's empty view,
                // the list manages its visibility.
                this.emptyTextView.setVisibility(View.GONE);
            }
            this.contentContainer = content.findViewById(R.id.pullToRefreshContentContainer);
            this.progressContainer = content.findViewById(R.id.pullToRefreshProgressContainer);
            View rawListView = content.findViewById(android.R.id.list);
            // Both a missing view and a plain ListView fail here, since an ExpandableListView is
            // required.
            if (!(rawListView instanceof ExpandableListView)) {
                if (rawListView == null) {
                    throw new RuntimeException(
                            "Your content must have a ListView whose id attribute is " +
                            "'android.R.id.list'");
                }
                throw new RuntimeException(
                        "Content has view with id attribute 'android.R.id.list' "
                        + "that is not a ListView class");
            }
            this.listView = (ExpandableListView) rawListView;
            // Example: a layout with android.R.id.empty but no pullToRefreshEmpty uses that view
            // and ignores any stored emptyText.
            if (this.emptyView != null) {
                this.listView.setEmptyView(this.emptyView);
            } else if (this.emptyText != null) {
                this.emptyTextView.setText(emptyText);
                this.listView.setEmptyView(this.emptyTextView);
            }
        }
        
        this.listShown = true;
        this.listView.setOnGroupExpandListener(this);
        this.listView.setOnGroupCollapseListener(this);
        this.listView.setOnChildClickListener(this);
        if (this.adapter != null) {
            ExpandableListAdapter adapter = this.adapter;
            // Clearing the field first makes setAdapter see no previous adapter; since listShown
            // is already true, it only attaches the adapter to the new list.
            this.adapter = null;
            this.setAdapter(adapter);
        } else {
            // We are starting without an adapter, so assume we won't
            // have our data right away and start with the progress indicator.
            if (this.progressContainer != null) {
                // Skipped for a bare list, which has no progress layer to show.
                this.setListShownInternal(false, false);
            }
        }

        // Runs as a later message on the handler's thread rather than inside ensureList.
        this.uiHandler.post(this.focusRunnable);
    }

	@Override
	public void onGroupExpand(int groupPosition) {
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}
	
	/**
	 * 不改变 ExpandableListView.getWidth 的基础上，将 indicator 固定到右边
	 */
	protected void updateIndicator() {
	    // Example: if the shorter screen side is 1080 px and dipToPx(75) returns 225, the bounds
	    // are 855 to 1080.
	    Log.i(TAG, "indicator right:" + (this.listView.getRight() - DisplayUtil.dipToPx(getActivity(), 75))
	    		+ ", width:" + this.listView.getWidth());
	    int width = 0;
	    // Uses the smaller screen dimension as the right edge; the list's own right position and
	    // width are only logged.
	    if (DisplayUtil.getScreenWidth(getActivity()) < DisplayUtil.getScreenHeight(getActivity())) {
	    	width = DisplayUtil.getScreenWidth(getActivity());
	    } else {
	    	width = DisplayUtil.getScreenHeight(getActivity());
	    }
	    // The left bound is that edge minus dipToPx(75), so the indicator occupies a strip ending
	    // at that width.
	    this.listView.setIndicatorBounds(width - DisplayUtil.dipToPx(getActivity(), 75), width);
	}
}
