/*
 * Runs the activity's loadSchools on its own thread and posts the list to the activity's handler
 * as message 0, where SelectSchoolHandler puts it on screen.
 */
package com.gartetor.school;

import java.util.List;

class LoadSchoolsThread extends Thread {
	final SelectSchoolActivity activity;
	LoadSchoolsThread(SelectSchoolActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		List data = activity.loadSchools();
		activity.handler.obtainMessage(0, data).sendToTarget();
	}
}
