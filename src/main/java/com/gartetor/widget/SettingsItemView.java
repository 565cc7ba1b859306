/*
 * Settings row that inflates the settings_item_view layout into itself and exposes setters for its
 * title button, a right-side and a lower description, and a right arrow. Every constructor
 * inflates and looks up the child views, so the setters work right after construction; each one
 * forwards to its child view.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.app.R;

public class SettingsItemView extends RelativeLayout {
	
	private TextView rightDescriptionView;
	private TextView downDescriptionView;
	private ImageView rightArrowView;
	private Button titleButton;
	/**
	 * Field initializers run after super(...) returns and before the constructor body, so layoutId
	 * is set when initViews reads it.
	 */
	private int layoutId = R.layout.settings_item_view;

	public SettingsItemView(Context context) {
		super(context);
		initViews();
	}
	
	public SettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SettingsItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Passing this as root attaches the inflated views as children of this RelativeLayout,
		// where findViewById then finds them.
		LayoutInflater.from(getContext()).inflate(layoutId, this);
		titleButton = (Button) findViewById(R.id.btnTitle);
		rightDescriptionView = (TextView) findViewById(R.id.tvRightDescription);
		downDescriptionView = (TextView) findViewById(R.id.tvDownDescription);
		rightArrowView = (ImageView) findViewById(R.id.ivRightArrow);
	}
	
	public void setTitle(CharSequence title){
		titleButton.setText(title);
	}

	public void setTitle(int resId){
		titleButton.setText(resId);
	}
	
	public void setRightDescription(CharSequence description){
		rightDescriptionView.setText(description);
	}
	
	public void setRightDescription(int resId){
		rightDescriptionView.setText(resId);
	}
	
	public void setDownDescription(CharSequence description){
		downDescriptionView.setText(description);
	}
	
	public void setDownDescription(int resId){
		downDescriptionView.setText(resId);
	}
	
	public void setRightDescriptionVisibility(int visibility){
		rightDescriptionView.setVisibility(visibility);
	}
	
	public void setDownDescriptionVisibility(int visibility){
		downDescriptionView.setVisibility(visibility);
	}
	
	public void setRightArrowVisibility(int visibility){
		rightArrowView.setVisibility(visibility);
	}
}
