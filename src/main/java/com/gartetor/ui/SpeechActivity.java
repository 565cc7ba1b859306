/*
 * Voice input screen: it sets up a recognizer on creation, starts listening at once, and shows
 * recognized text in resultText while a heartbeat view animates. The start button toggles
 * listening through the listening flag. The end button and the back key both stop listening and
 * swap in a loading view, after which ShowDialogRunnable takes over. The viewReady flag records
 * that swap, so onResume can rebuild the layout and keep the recognized text.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.document.SpeechInfo;
import com.gartetor.helper.AppInstallHelper;
import com.gartetor.widget.HeartBeatShapeView;
import com.gartetor.widget.LoadingCircleView;

public class SpeechActivity extends Activity implements View.OnClickListener {

	final static String TAG = SpeechActivity.class.getSimpleName();

	/**
	 * False only after onBackPressed has replaced the layout with the loading view; onResume then
	 * rebuilds the views.
	 */
	private boolean viewReady;

	private com.iflytek.speech.b recognizerListener = new SpeechInitListener(this);
	com.iflytek.speech.i recognizer;

	TextView resultText;
	Handler handler = new SpeechHandler(this);
	HeartBeatShapeView heartBeatView;

	boolean listening;
	com.iflytek.speech.c speechListener = new RecognizerCallback(this);
	protected SpeechInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_speech);
		initViews();

		// When the first check returns a null or empty array, a confirm dialog is shown, and its
		// positive button is handled by InstallSpeechListener.
		checkOfflineData();

		if (recognizer == null) {
			com.iflytek.speech.j.a(this).b("YOUR_APP_ID");
			recognizer = new com.iflytek.speech.i(this, recognizerListener);
		}
		// Listening starts right away; the heartbeat view serves only as the view on which the
		// delayed start is posted.
		startListening(heartBeatView);
	}

	private void checkOfflineData() {
		if (com.iflytek.speech.j.a(this).a() == null
				|| com.iflytek.speech.j.a(this).a().length <= 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.download_confirm_msg));
			builder.setNegativeButton(R.string.dialog_cancel_button,
					null);
			builder.setPositiveButton(
					getString(R.string.dialog_confirm_button),
					new InstallSpeechListener(this));
			builder.show();
		}
	}

	private void initViews() {
		viewReady = true;
		View rootView = findViewById(R.id.rootLayout);
		// Posting defers each of these runnables until the view has been attached and laid out.
		rootView.post(new FadeInRunnable(this, rootView));

		Button speakButton = (Button) findViewById(R.id.btnStartSpeech);
		speakButton.post(new SpeakButtonRunnable(this, speakButton));
		Button endButton = (Button) findViewById(R.id.btnEndSpeech);
		endButton.post(new TranslateEndRunnable(this, endButton));
		resultText = (TextView) findViewById(R.id.tvContent);

		speakButton.bringToFront();
		endButton.bringToFront();
		speakButton.setOnClickListener(this);
		endButton.setOnClickListener(this);
		heartBeatView = (HeartBeatShapeView) findViewById(R.id.myHeartBeatShapeView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!viewReady) {
			// The text is read from the old views before setContentView replaces them, then copied
			// into the new resultText.
			CharSequence text = resultText.getText();
			setContentView(R.layout.activity_speech);
			initViews();
			resultText.setText(text);
		}
	}

	final void ensureInstalled(Context context, String installSource, String packageName) {
		if (!AppInstallHelper.isInstalled(context, packageName)) {
			AppInstallHelper.install(context, installSource);
		}
	}

	@Override
	public void onBackPressed() {
		// Cleared first, so a later onResume knows the normal layout has been replaced.
		viewReady = false;
		stopListening();

		LoadingCircleView loadingView = new LoadingCircleView(this);
		setContentView(loadingView);
		loadingView.post(new ShowDialogRunnable(this, loadingView));
	}

	@Override
	protected void onDestroy() {
		heartBeatView.release();
		super.onDestroy();
		if (recognizer != null) {
			recognizer.c(speechListener);
			recognizer.b();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btnStartSpeech) {
			if (!listening) {
				startListening(view);
			} else {
				stopListening();
			}
		} else if (id == R.id.btnEndSpeech) {
			onBackPressed();
		}
	}

	private void stopListening() {
		String text = resultText.getText().toString();
		// When nothing was recognized, a hint is shown in place of the empty text.
		if (text == null || text.equals("")) {
			resultText.setHint("未识别出您的语音。");
		}
		listening = false;
		Log.i(TAG, "stopListening");
		recognizer.b(speechListener);
		recognizer.c(speechListener);
		heartBeatView.stopBeat(new NoOpCallback(this));
	}

	private void startListening(View view) {
		listening = true;
		Log.i(TAG, "startListening");
		recognizer.a("params", "asr_ptt=1");
		// The recognizer parameter is set here, and StartRecognizerRunnable runs 100 ms later on
		// the given view.
		view.postDelayed(new StartRecognizerRunnable(this), 100);
	}

}
