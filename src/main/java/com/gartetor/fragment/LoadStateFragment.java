/*
 * Overlays a loading, error or retry state on a container and reports retry taps to a
 * RetryListener. attachLoadState adds or re-shows the single instance kept under TAG and passes an
 * optional icon in the arguments. onActivityCreated uses a non-zero icon to show the status
 * container instead of the progress view. Callers then switch the display through showError or
 * showRetry, and only showRetry enables the clickable retry layout. removeSelf takes the overlay
 * away.
 */
package com.gartetor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.gartetor.helper.Logger;

public class LoadStateFragment extends Fragment implements View.OnClickListener, LoadStateView {

	public static final String TAG = LoadStateFragment.class.getSimpleName();
	private RetryListener retryListener;
	private RelativeLayout retryLayout;
	private View loadContainer;
	private View progressView;
	private ImageView statusImage;
	private TextView statusText;

	public LoadStateFragment() {
	}

	public LoadStateFragment(RetryListener listener) {
		retryListener = listener;
	}

	public static Fragment attachLoadState(RetryListener listener, FragmentManager fm, int id) {
		return attachLoadState(listener, fm, id, 0);
	}

	/**
	 * An icon of 0 keeps the progress view up. Only a newly created fragment receives the bundle
	 * and listener; an existing one is replaced in place and keeps its earlier arguments and
	 * listener. Commits allow state loss, so the call does not throw after the activity has saved
	 * its state.
	 */
	public static Fragment attachLoadState(RetryListener listener, FragmentManager fm, int id, int iconResId) {
		Fragment f = fm.findFragmentByTag(TAG);
		Bundle bundle = new Bundle();
		bundle.putInt("key_state_loading", iconResId);
		if (f == null) {
			f = new LoadStateFragment(listener);
			f.setArguments(bundle);
			Logger.debug(TAG, "newInstanceAndCommit add");
			fm.beginTransaction().add(id, f, TAG).commitAllowingStateLoss();
		} else {
			Logger.debug(TAG, "newInstanceAndCommit replace");
			fm.beginTransaction().replace(id, f, TAG).commitAllowingStateLoss();
		}
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_load_state, container, false);
		retryLayout = (RelativeLayout) v.findViewById(R.id.rlPbWait);
		loadContainer = v.findViewById(R.id.loadContainer);
		progressView = v.findViewById(R.id.progress);
		statusImage = (ImageView) v.findViewById(R.id.ivLoad);
		statusText = (TextView) v.findViewById(R.id.tvLoad);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments().getInt("key_state_loading") != 0) {
			progressView.setVisibility(View.GONE);
			loadContainer.setVisibility(View.VISIBLE);
			statusImage.setImageResource(getArguments().getInt("key_state_loading"));
		}
		retryLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is set only through the one-argument constructor, so an instance made with
		// the no-argument constructor just shows the loading text.
		statusText.setText(R.string.isLoading);
		if (retryListener != null) {
			retryListener.onRetry();
		}
	}

	@Override
	public void showError(String info, int resId) {
		// A resId of 0 falls back to the progress view and hides the status container; a non-zero
		// resId changes only the icon and leaves visibility as it was. Either way, retry taps are
		// disabled.
		if (info != null) {
			statusText.setText(info);
		} else {
			statusText.setText(R.string.isLoading);
		}
		if (resId == 0) {
			statusImage.setImageResource(R.drawable.state_loading_fail);
			loadContainer.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			statusImage.setImageResource(resId);
		}
		retryLayout.setEnabled(false);
	}
	
	@Override
	public void showRetry(String retryText, int resId) {
		if (retryText != null) {
			statusText.setText(retryText);
		} else {
			statusText.setText(R.string.retry_load);
		}
		loadContainer.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		if (resId == 0) {
			statusImage.setImageResource(R.drawable.state_loading_fail);
		} else {
			statusImage.setImageResource(resId);
		}
		retryLayout.setEnabled(true);
	}

	@Override
	public void removeSelf(FragmentManager fm) {
		fm.beginTransaction().remove(this).commitAllowingStateLoss();
	}

}
