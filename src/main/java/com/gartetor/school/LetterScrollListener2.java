/*
 * Passes each letter picked in the letter bar to its SchoolAreaFragment, which scrolls the city
 * list.
 */
package com.gartetor.school;

import com.gartetor.widget.LetterChangeListener;

class LetterScrollListener2 implements LetterChangeListener {

	final SchoolAreaFragment owner;
	
	LetterScrollListener2(SchoolAreaFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLetterSelected(char letter) {
		owner.scrollToLetter(letter);
	}
}
