/*
 * Pull-to-refresh header that inflates a label, an arrow and a progress bar into itself and
 * switches them between pull, release and refreshing states. The flip methods turn the arrow a
 * half-turn over 150 ms and set the matching label. showRefreshing swaps the arrow for the
 * progress bar. The constructor measures the header once, so getHeadContentHeight gives its
 * natural height before any layout pass.
 */
package com.gartetor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.gartetor.R;

public class PullToRefreshHeader extends FrameLayout {

	/**
	 * Both rotations keep their end angle after finishing, and each starts where the other ends,
	 * so alternating flips turn the arrow back and forth without a jump.
	 */
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	private int headContentHeight;

	private String releaseLabel;
	private String pullLabel;
	private String refreshingLabel;

	private final TextView titleText;
	private final ProgressBar progressBar;
	private final ImageView arrowImage;

	public PullToRefreshHeader(Context context, final int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		// With this as the root, the layout's views become children of this FrameLayout, so the
		// lookups below search its own subtree.
		final ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header2, this);
		this.titleText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		this.arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		this.progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		
		final LinearInterpolator lr = new LinearInterpolator();
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(lr);
		rotateUpAnimation.setDuration(150); 
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(lr);
		rotateDownAnimation.setDuration(150); 
		rotateDownAnimation.setFillAfter(true);

		this.measureView(this);

		// Taken once here; later label or size changes do not update it.
		this.headContentHeight = this.getMeasuredHeight();

		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;

		// Mode 2 and every other mode set the same arrow drawable.
		switch(mode) {
		case 2:
			arrowImage.setImageResource(R.drawable.refresh_gray_arrow);
			break;
		default:
			arrowImage.setImageResource(R.drawable.refresh_gray_arrow);
			break;
		}
	}

	public int getHeadContentHeight() {
		return headContentHeight;
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A zero parent spec is UNSPECIFIED, so the width is unconstrained unless the params give
		// a fixed size.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive fixed height is measured exactly; MATCH_PARENT, WRAP_CONTENT or 0 let
		// the view report its natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void resetHeader() {
		titleText.setText(pullLabel);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
	public void flipToPull() {
		titleText.setText(pullLabel);

		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateDownAnimation);
	}

	/**
	 * The setters only store the text; it appears at the next state change, not on the label
	 * already shown.
	 */
	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void showRefreshing() {
		titleText.setText(refreshingLabel);

		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void flipToRelease() {
		titleText.setText(releaseLabel);

		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateUpAnimation);
	}
	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void setTextColor(int color) {
		titleText.setTextColor(color);
	}
}
