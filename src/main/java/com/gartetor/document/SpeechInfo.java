/*
 * Collects recognised words in order through addWord and records the voice settings as write-only
 * ints and a paused flag. It is Serializable, so serialising fails if the list holds a WordInfo
 * that is not itself Serializable.
 */
package com.gartetor.document;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A speech recognition result: its words and the voice settings it was spoken with.
 */
public class SpeechInfo implements Serializable {
	private boolean paused;
	private int pitch;
	private int speed;
	private int volume;

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	public void setPitch(int pitch) {
		this.pitch = pitch;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	public void setVolume(int volume) {
		this.volume = volume;
	}
	private List<WordInfo> words = new ArrayList<WordInfo>();

	public void addWord(WordInfo word) {
		words.add(word);
	}
	public List<WordInfo> getWords() {
		return words;
	}
}
