/*
 * A single callback that receives the letter as a char, one letter per call.
 */
package com.gartetor.widget;

/**
 * Told by SchoolLettersLinearLayout which letter the finger is on.
 */
public interface LetterChangeListener {

	public void onLetterSelected(char letter);
}
