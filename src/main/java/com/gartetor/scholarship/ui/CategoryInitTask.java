/*
 * A BaseAsyncTask tied to CategoryActivity whose back gesture closes that activity with
 * ActivityTransition's finishing animation.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.helper.ActivityTransition;
import com.gartetor.helper.BaseAsyncTask;

class CategoryInitTask extends BaseAsyncTask {

	final CategoryActivity activity;

	CategoryInitTask(CategoryActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onBackGesture() {
		ActivityTransition.finishWithAnimation(activity);
	}
}
