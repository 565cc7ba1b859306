/*
 * Forwards each letter chosen on the letter bar to SelectSchoolActivity.scrollToLetter, which
 * jumps the list to the first entry starting with that letter.
 */
package com.gartetor.school;

import com.gartetor.widget.LetterChangeListener;

class LetterScrollListener implements LetterChangeListener {
	final SelectSchoolActivity activity;
	LetterScrollListener(SelectSchoolActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLetterSelected(char character) {
		activity.scrollToLetter(character);
	}
}
