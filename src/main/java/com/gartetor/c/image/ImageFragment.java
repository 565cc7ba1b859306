/*
 * Base fragment that shows a bundled drawable. withArguments stores the resource id and a name,
 * onAttach reads the name into imageName, and onActivityCreated sets the resource on the image
 * view. Subclasses give a layout containing R.id.imageView and handle clicks on it.
 */
package com.gartetor.c.image;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;

public abstract class ImageFragment extends Fragment implements View.OnClickListener {
	protected ImageView imageView;

	protected String imageName;

	/**
	 * Returns the same fragment for chaining. The arguments have to be in place before onAttach,
	 * which reads them.
	 */
	public static ImageFragment withArguments(
			ImageFragment theImageFragment,
			int imageRes, String imgName) {
		Bundle args = new Bundle();
		args.putInt("image_resource", imageRes);
		args.putString("image_name", imgName);
		theImageFragment.setArguments(args);
		return theImageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setOnClickListener(this);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		imageName = getArguments().getString("image_name");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getInt returns 0 when no resource id was stored.
		int imageRes = getArguments().getInt("image_resource");
		imageView.setImageResource(imageRes);
	}

	/**
	 * get layout id
	 */
	protected abstract int getLayoutId();
}
