/*
 * Runs one animation step on a HeartBeatShapeView per message and redraws: 0 eases beatLevel
 * toward targetLevel, 1 advances xPos and fades alpha, 2 steps both back until finished.
 */
package com.gartetor.widget;

import android.os.Handler;
import android.os.Message;

class HeartBeatHandler extends Handler {

	final HeartBeatShapeView owner;

	HeartBeatHandler(HeartBeatShapeView view) {
		owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Moves one unit per message with a 3-unit dead band: beatLevel 10 moving toward
			// target 20 stops at 17.
			if (owner.beatLevel < owner.targetLevel - 3) {
				owner.beatLevel = owner.beatLevel + 1;
			} else if (owner.beatLevel > owner.targetLevel + 3) {
				owner.beatLevel = owner.beatLevel - 1;
			}

			owner.invalidate();
			break;
		case 1:
			owner.updateWave();
			if (owner.xPos > 300) {
				owner.xPos = owner.startPos;
				owner.firstPass = false;
			}
			owner.xPos = owner.xPos + 1.0f;

			// Alpha fades linearly as xPos grows; for example, xPos 150 gives 127.
			owner.alpha = (int) (255F * (300 - owner.xPos) / 300f);

			owner.invalidate();
			break;
		case 2:
			owner.xPos = owner.xPos - 1.0f;
			owner.beatLevel = owner.beatLevel - 1;

			owner.alpha = (int) (255F * (300 - owner.xPos) / 300f);

			if (owner.xPos < owner.startPos && owner.beatLevel < owner.startPos) {
				owner.finishListener.onFlipFinished();
				owner.targetLevel = 0;
				owner.beatLevel = 0;
			}
			owner.invalidate();
			break;
		default:
			break;
		}
	}
}
