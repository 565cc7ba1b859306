/*
 * A word with an int score. It is Serializable, so it can go into serialized extras.
 */
package com.gartetor.document;

import java.io.Serializable;

/**
 * One candidate word of a speech recognition result with its score.
 */
public class ChineseWordInfo implements Serializable {
	private String word;
	private int score;

	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
}
