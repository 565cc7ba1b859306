/*
 * Holds a start offset and a list of candidate Chinese words; addChineseWord appends, and
 * getChineseWords hands out the live list, so changes made through it show here.
 */
package com.gartetor.document;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One recognised word slot: where it begins and its candidate Chinese words.
 */
public class WordInfo implements Serializable {
	private int begin;

	public void setBegin(int begin) {
		this.begin = begin;
	}
	private List<ChineseWordInfo> chineseWords = new ArrayList<ChineseWordInfo>();

	public void addChineseWord(ChineseWordInfo word) {
		chineseWords.add(word);
	}
	public List<ChineseWordInfo> getChineseWords() {
		return chineseWords;
	}
}
