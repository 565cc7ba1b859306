/*
 * Turns RecognizerCallback's messages into UI changes on the speech screen. Volume (1) drives the
 * heartbeat view and a "recognising" hint, text (0) is appended to the result field, start (2)
 * resets the counters and asks the user to speak, and stop (3) may show a "not recognised" hint
 * and stops the beat, which can then close the screen. hasText, volumeCount and pendingCount carry
 * over between messages.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;

class SpeechHandler extends Handler {

	final SpeechActivity activity;

	private int volumeCount = 0;

	private boolean hasText;
	
	/**
	 * Counts results announced by message 4 and not yet appended by message 0; the "not
	 * recognised" hint waits for it to return to 0.
	 */
	private int pendingCount = 0;

	SpeechHandler(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String text = activity.resultText.getText().toString();
		switch (msg.what) {
		case 1: {
			int volume = (Integer) msg.obj;
			if (volume > 10) {
				volumeCount++;
			}
			// The hint changes only after more than five samples above 10 while listening with an
			// empty field, e.g. on the sixth such sample.
			if (volumeCount > 5 && activity.listening
					&& (text == null || text.equals(""))) {
				activity.resultText.setHint("正在识别...");
			}
			activity.heartBeatView.updateVolume(volume);
			break;
		}
		case 0:
			String result = (String) msg.obj;
			if (result != null && !result.equals("")) {
				hasText = true;
			}
			// Appends rather than replaces, so successive results build up the text.
			activity.resultText.setText(text + result);
			--pendingCount;
			break;
		case 2:
			if (text == null || text.equals("")) {
				hasText = false;
				volumeCount = 0;
				activity.resultText.setHint("请开始讲话");
			}
			activity.heartBeatView.startBeat();
			break;
		case 3:
			// Without any text and with no result still pending, the hint reports that the speech
			// was not recognised.
			if (!hasText && pendingCount == 0) {
				activity.resultText.setHint("未识别出您的语音。");
			}
			activity.heartBeatView.stopBeat(new BackPressListener(this));
			break;
		case 4:
			// Falls through to default, which only breaks.
			++pendingCount;
		default:
			break;
		}
	}
}
