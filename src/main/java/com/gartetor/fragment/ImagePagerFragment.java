/*
 * Shows a swipeable pager of images taken from the in-memory bitmap cache. onCreateView inflates
 * the layout and finds the ViewPager. onActivityCreated then builds an empty page list and
 * adapter, reads the requested position from the arguments and adds one page per cached URI. Last,
 * it selects that position, which has been shifted to account for skipped URIs. Arguments must be
 * set before the fragment is shown.
 */
package com.gartetor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.scholarship.ui.ViewListPagerAdapter;

import java.util.ArrayList;

public class ImagePagerFragment extends Fragment {

	protected ViewPager viewPager;
	protected ArrayList<View> pageViews;
	protected ViewListPagerAdapter adapter;
	protected int imagePosition;
	protected static final String TAG = ImagePagerFragment.class.getSimpleName();

	public ImagePagerFragment() {
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pageViews = new ArrayList<View>();
		adapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		imagePosition = getArguments().getInt("imageposition", 0);
		loadImages();
		viewPager.setCurrentItem(imagePosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.rss_channel_content_viewpager, null);
		viewPager = (ViewPager) v.findViewById(R.id.vpReadContent);
		return v;
	}


	/**
	 * start counts the pages actually added, so it is both the next page index and the index
	 * passed to applyImageSize; a null array leaves the pager empty.
	 */
	protected void loadImages(){
		String[] imageUris = getArguments().getStringArray("imageuris");
		if (imageUris != null) {
			int start = 0;
			for (int i = 0; i < imageUris.length; i++) {
				start = loadImage(imageUris[i], start, i);
			}
		}
	}
	
	/**
	 * URIs that are not cached get no page. Example: URIs A (not cached), B and C with
	 * imagePosition 2: A lowers the position to 1, B and C become pages 0 and 1, and
	 * setCurrentItem(1) lands on C as requested.
	 */
	private int loadImage(String imageUri, int start, final int index){
		Bitmap bitmap = BitmapMemoryCache.getInstance().getBitmap(imageUri);
		if (bitmap != null) {
			pageViews.add(createPageView());
			adapter.notifyDataSetChanged();
			applyImageSize(bitmap, start, false).setImageBitmap(bitmap);
			start += 1;
		} else if (imagePosition > index){
			// a missing image before the selected one shifts the selected page back
			imagePosition--;
		}
		return start;
	}
	
	protected View createPageView(){
		View v = getActivity().getLayoutInflater().inflate(R.layout.rss_channel_content_image, null);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		v.setTag(image);
		return v;
	}
	
	/**
	 * Sizes the ImageView stored as the page's tag. An image narrower than a quarter of the screen
	 * gets a minimum size of four times its own: on a screen 1080 wide, a 200x150 image is under
	 * 270, so it gets at least 800x600. Any other image gets the full screen size as its minimum.
	 * loadImage always passes false for center.
	 */
	private ImageView applyImageSize(Bitmap bitmap, int i, boolean center) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		ImageView iv = (ImageView) pageViews.get(i).getTag();
		if (imageWidth < screenWidth / 4) {
			iv.setMinimumHeight(4 * imageHeight);
			iv.setMinimumWidth(4 * imageWidth);
		} else if (center) {
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			iv.setMinimumHeight(screenHeight);
			iv.setMinimumWidth(screenWidth);
		}
		return iv;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
