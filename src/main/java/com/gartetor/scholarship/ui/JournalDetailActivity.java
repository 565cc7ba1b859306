/*
 * Hosts JournalDetailFragment as the whole content view, passing it only the searchResultInfo
 * extra, and brackets each visible period with ActionLogger statistics calls.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.BaseFragmentActivity;
import com.gartetor.helper.ActionLogger;
import com.gartetor.scholarship.ResAnim;

public class JournalDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(android.R.id.content);
        // A fragment already in the content container, as after recreation, is reused, so a second
        // copy is never added.
        if (fragment == null) {
        	fragment = new JournalDetailFragment();
        	Bundle arguments = new Bundle();
        	arguments.putParcelable("searchResultInfo", getIntent().getParcelableExtra(
    				"searchResultInfo"));
        	fragment.setArguments(arguments);
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
    
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit animation is set after the base back handling finishes the activity.
		overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
	}
    
    @Override
	protected void onPause() {
		super.onPause();
		ActionLogger.endSession(this);
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		ActionLogger.initStatistics(this);
	}
}
