/*
 * Turns speech recognizer callbacks into messages for SpeechActivity's handler. A non-last result
 * is parsed from JSON into a SpeechInfo, stored on the activity, and its words are joined and
 * posted as message 0, preceded by message 4 so the handler can count results still to be shown.
 * The last result, a(), and the error method b(int) post 3, with the latter two also clearing the
 * activity's listening flag. b() posts 2 and a(int) posts the volume as 1.
 */
package com.gartetor.ui;

import android.util.Log;

import com.gartetor.document.ChineseWordInfo;
import com.gartetor.document.SpeechInfo;
import com.gartetor.document.WordInfo;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.d;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecognizerCallback extends d {

	final SpeechActivity activity;

	RecognizerCallback(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(RecognizerResult result, boolean isLast) {
		// The last result only posts 3, leaving the text already shown unchanged.
		if (!isLast) {
			// Sent before message 0 on the same handler queue, so the pending count rises before
			// the text arrives.
			activity.handler.sendEmptyMessage(4);
			SpeechInfo info = parseResult(result.a());
			activity.info = info;
			String output = "";
			if (info != null) {
				for (WordInfo word : info.getWords()) {
					for (ChineseWordInfo chineseWord : word.getChineseWords()) {
						// Every candidate of every word is appended, e.g. words [["a"],["b","c"]]
						// give "abc".
						output += chineseWord.getWord();

						Log.d(SpeechActivity.TAG, "onResult "
								+ chineseWord.getWord() + ", " + chineseWord.getScore());
					}
				}
			}
			// The joined text, possibly empty, goes as the message object; the handler appends it
			// to the current field text.
			activity.handler.obtainMessage(0, output).sendToTarget();
		} else {
			activity.handler.sendEmptyMessage(3);
		}
		Log.i(SpeechActivity.TAG, "onResult " + result.a() + ", isLast "
				+ isLast);
	}

	/**
	 * Reads top-level sn, ls, bg and end, then each ws entry's bg and its cw list of w and sc;
	 * absent fields become 0, false or "" through the opt getters. On a JSONException the info
	 * built so far is returned, so malformed input yields a partial or empty SpeechInfo, not null.
	 */
	private SpeechInfo parseResult(String result) {
		SpeechInfo info = null;
		try {
			info = new SpeechInfo();
			JSONObject object = new JSONObject(result);
			info.setSpeed(object.optInt("sn"));
			info.setPaused(object.optBoolean("ls"));
			info.setVolume(object.optInt("bg"));
			info.setPitch(object.optInt("end"));

			JSONArray words = object.optJSONArray("ws");
			for (int index = 0; index < words.length(); index++) {
				JSONObject word = ((JSONObject) words.opt(index));
				WordInfo wordInfo = new WordInfo();
				wordInfo.setBegin(word.optInt("bg"));

				JSONArray chineseWords = word.optJSONArray("cw");
				for (int j = 0; j < chineseWords.length(); j++) {
					ChineseWordInfo chineseWordInfo = new ChineseWordInfo();
					JSONObject chineseWord = ((JSONObject) chineseWords.opt(j));
					chineseWordInfo.setWord(chineseWord.optString("w"));
					chineseWordInfo.setScore(chineseWord.optInt("sc"));
					wordInfo.addChineseWord(chineseWordInfo);
				}
				info.addWord(wordInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	public void a() {
		Log.i(SpeechActivity.TAG, "onEndOfSpeech");
		activity.handler.sendEmptyMessage(3);
		activity.listening = false;
	}

	@Override
	public void b(int errorCode) {
		Log.i(SpeechActivity.TAG, "onError " + errorCode);
		activity.handler.sendEmptyMessage(3);
		activity.listening = false;
	}

	@Override
	public void a(int volume) {
		// The volume is boxed into an Integer that the handler's case 1 unboxes.
		activity.handler.obtainMessage(1, volume).sendToTarget();
	}

	@Override
	public void b() {
		Log.i(SpeechActivity.TAG, "onBeginOfSpeech");
		activity.handler.sendEmptyMessage(2);
	}
}
