/*
 * Shows the capture layout and returns to its caller through setResult and finish, either with the
 * scanned text or with a flag for manual entry. Frames reach decodeFrame from outside. Each frame
 * is wrapped whole as a luminance source, binarised by HybridBinarizer and passed to the shared
 * MultiFormatReader, which is reset after every attempt. BeepManager is created in onCreate and
 * refreshed in onResume.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Barcode capture screen. Each camera preview frame handed to {@link #decodeFrame} is decoded;
 * the first barcode found beeps and is returned to the caller as the "CaptureIsbn" extra. The
 * manual entry button returns "inputIsbn" instead.
 */
public class CaptureActivity2 extends Activity implements View.OnClickListener {

  private BeepManager beepManager;
  /**
   * One reader is reused for every frame and is reset after each one in decodeFrame.
   */
  private final MultiFormatReader reader = new MultiFormatReader();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.capture);
    findViewById(R.id.btnInputIsbn).setOnClickListener(this);
    beepManager = new BeepManager(this);
  }

  @Override
  public void onClick(View v) {
    // The manual entry button returns RESULT_OK with inputIsbn true and no scanned text.
    Intent data = new Intent();
    data.putExtra("inputIsbn", true);
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The sound and vibration settings may have changed while away.
    beepManager.updatePrefs();
  }

  /**
   * Decodes one preview frame, whose first width*height bytes are its luminance.
   * @return true when a barcode was found; the screen then finishes with it
   */
  public boolean decodeFrame(byte[] yuvData, int width, int height) {
    // The crop rectangle is the whole frame, so the full image is searched.
    CroppedYuvSource source = new CroppedYuvSource(yuvData, width, height, 0, 0, width, height, false);
    Result result;
    try {
      result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
    } catch (NotFoundException e) {
      return false;
    } finally {
      // Runs on success and on failure alike, so no reader state carries over into the next frame.
      reader.reset();
    }
    // Reached only on success; any runtime exception from decoding passes to the caller after the
    // reset.
    handleDecode(result);
    return true;
  }

  private void handleDecode(Result result) {
    // The beep plays before the result is set and the screen finishes.
    beepManager.playBeepSoundAndVibrate();
    Intent data = new Intent();
    data.putExtra("CaptureIsbn", result.getText());
    setResult(RESULT_OK, data);
    finish();
  }
}
