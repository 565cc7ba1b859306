/*
 * Deferred step from ExpandableListFragment: reports the fragment's list as an available focusable
 * view, then repositions its group indicator.
 */
package com.gartetor.widget;

import android.widget.ExpandableListView;

class ListFocusRunnable implements Runnable {
	
	final ExpandableListFragment owner;
	
	ListFocusRunnable(ExpandableListFragment exlf) {
		owner = exlf;
	}
        
        public void run() {
        	ExpandableListView lv = owner.listView;
        	lv.focusableViewAvailable(lv);
        	owner.updateIndicator();
        }
    }
