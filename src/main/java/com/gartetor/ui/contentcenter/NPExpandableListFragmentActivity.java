/*
 * Hosts a ContentCenterFragment in the content container, adding it only when the container is
 * empty so that a fragment restored after recreation is not duplicated.
 */
package com.gartetor.ui.contentcenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class NPExpandableListFragmentActivity extends FragmentActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		if(fm.findFragmentById(android.R.id.content)==null){
			ContentCenterFragment frag = new ContentCenterFragment();
			fm.beginTransaction().add(android.R.id.content, frag).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
