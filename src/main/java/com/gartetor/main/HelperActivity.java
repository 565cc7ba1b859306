/*
 * Shows one hint image chosen by the intent's helperCode extra over the helper layout, and closes
 * when that layout is tapped or back is pressed, using the same exit animation in both cases.
 */
package com.gartetor.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.gartetor.R;

public class HelperActivity extends Activity implements OnClickListener{

	private View helperView;
	private ImageView addHelperImage, slideChangeHelperImage, editItemHelperImage,backHomeHelperImage,leftRightHelperImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helper);
		initViews();
		// The click listener sits on the rlHelperView container, so a tap on it dismisses the
		// hint.
		helperView.setOnClickListener(this);
		Intent intent = getIntent();
		if(intent != null){
			// A missing extra defaults to 0, so the add hint is shown.
			int helperCode = intent.getIntExtra("helperCode", 0);
			showHelperHint(helperCode);
		}
	}
	
	private void initViews() {
		helperView = findViewById(R.id.rlHelperView);
		addHelperImage = (ImageView)findViewById(R.id.iv_add_helper);
		slideChangeHelperImage = (ImageView)findViewById(R.id.iv_slide_change_page_helper);
		editItemHelperImage = (ImageView)findViewById(R.id.iv_edit_item_helper);
		backHomeHelperImage = (ImageView)findViewById(R.id.iv_right_back_home_helper);
		leftRightHelperImage = (ImageView)findViewById(R.id.iv_left_right_change_page_helper);
	}

	private void showHelperHint(int helperCode) {
		// Codes 0 to 4 each reveal one image; any other code leaves every image as the layout set
		// it.
		switch (helperCode) {
		case 0:
			addHelperImage.setVisibility(View.VISIBLE);
			break;

		case 1:
			slideChangeHelperImage.setVisibility(View.VISIBLE);
			break;

		case 2:
			editItemHelperImage.setVisibility(View.VISIBLE);
			break;

		case 3:
			backHomeHelperImage.setVisibility(View.VISIBLE);
			break;
			
		case 4:
			leftRightHelperImage.setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		finish();
		// Called after finish so the closing transition uses the hold and alpha_out animations
		// instead of the default.
		overridePendingTransition(R.anim.hold, R.anim.alpha_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.hold, R.anim.alpha_out);
	}

}
