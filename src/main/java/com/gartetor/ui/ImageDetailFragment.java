/*
 * Shows one entry of the activity's imageInfos list as a full-screen page with a top bar, a bottom
 * info bar and action buttons. onCreateView only finds views and wires clicks. onActivityCreated
 * then reads the position argument and fills the image and texts from that entry's BestLibsInfo,
 * so it must run after the views exist. An image comes from BitmapMemoryCache when cached;
 * otherwise it is downloaded and shown later by BitmapLoadTask. Clicks toggle the bars, go back,
 * share, praise through a background UrlFetchThread, slide the info bar, or copy the cached image
 * file to the photo directory.
 */
package com.gartetor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.ApiUrls;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.StringUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.weibo.WeiboShareActivity;
import com.gartetor.widget.SlideAnimation;
import com.gartetor.scholarship.ResAnim;
import com.res.Drawables;
import com.res.Ids;
import com.res.Layouts;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * The lint suppression covers the non-default constructor below, which is the only place the
 * activity field is set.
 */
@SuppressLint("ValidFragment")
public class ImageDetailFragment extends Fragment implements View.OnClickListener{
	/**
	 * Owner activity. Its imageInfos, from, loginGuard and adapter fields are read directly by
	 * this fragment.
	 */
	final BestBeautifulLibImageActivity activity;

	private View rootView;
	private RelativeLayout infoLayout;
	LinearLayout waitLayout;
	private LinearLayout bottomBar;
	ImageView imageView,praiseButton, infoButton;
	private TextView  fromText,numText,dateText,contentText;
	TextView praiseText;
	ProgressBar praiseProgress;
	private TextView pageText, centerText,rankingText;
	/**
	 * Index into activity.imageInfos, read from the "position" argument. Every handler looks up
	 * its BestLibsInfo through it.
	 */
	int position;
	/**
	 * Shared cache instance, also reached by BitmapLoadTask to reload the image after download.
	 */
	BitmapMemoryCache imageLoader;
	MessageResultHandler loader;
	boolean infoVisible = false;
	private boolean flag = false;
	/**
	 * Set when the entry has no image URL. It decides whether the content text goes in the middle
	 * of the page or behind the info button.
	 */
	private boolean hasNoImage;
	private ImageView  shareButton;
	private ImageView backButton;
	private RelativeLayout topBar;
	private ImageView saveButton;
	private LinearLayout contentLayout;

	public ImageDetailFragment(BestBeautifulLibImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(Layouts.image_detail_fragment, null);
		imageView = (ImageView) rootView.findViewById(Ids.imageView);
		topBar = (RelativeLayout) rootView.findViewById(Ids.rlTopBar);
		bottomBar = (LinearLayout) rootView.findViewById(Ids.rlBottomBar);
		backButton = (ImageView) rootView.findViewById(Ids.ivBack);
		shareButton = (ImageView) rootView.findViewById(Ids.ivShare);
		praiseButton = (ImageView) rootView.findViewById(Ids.ivPraise);
		saveButton = (ImageView) rootView.findViewById(Ids.ivSave);
		infoButton = (ImageView) rootView.findViewById(Ids.ivContent);

		fromText = (TextView) rootView.findViewById(Ids.tvFrom);
		numText = (TextView) rootView.findViewById(Ids.tvNum);
		dateText = (TextView) rootView.findViewById(Ids.tvDate);
		contentText = (TextView) rootView.findViewById(Ids.tvContent);
		contentLayout = (LinearLayout) rootView.findViewById(Ids.llContent);
		infoLayout = (RelativeLayout) rootView.findViewById(Ids.rlInfo);
		waitLayout = (LinearLayout) rootView.findViewById(Ids.llWait);
		// The wait layout starts visible. It is hidden once a bitmap is shown, either from the
		// cache in onActivityCreated or by BitmapLoadTask after a download.
		waitLayout.setVisibility(View.VISIBLE);
		praiseText = (TextView) rootView.findViewById(Ids.tvPraise);
		centerText = (TextView) rootView.findViewById(Ids.tvCenter);
		pageText = (TextView) rootView.findViewById(Ids.tvPage);
		rankingText = (TextView) rootView.findViewById(Ids.tvRanking);

		praiseProgress = (ProgressBar) rootView.findViewById(Ids.pbPraise);
		
		// All six clickable views go to onClick, which dispatches on the view id.
		imageView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		praiseButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loader = new MessageResultHandler(this);
		imageLoader = BitmapMemoryCache.getInstance();
		
		// getArguments() must return a bundle, or this line throws. A bundle without the key gives
		// 0, and the index must lie within imageInfos.
		position = getArguments().getInt("position");
		// The page counter is one-based: position 2 of 10 entries shows 3/10.
		pageText.setText(position + 1 + "/" + activity.imageInfos.size() + "");
		
		BestLibsInfo info = activity.imageInfos.get(position).get("bestLibsInfo");
		if (StringUtils.isBlank(info.getImageUrl())) {
			waitLayout.setVisibility(View.GONE);
			imageView.setBackgroundResource(Drawables.best_libs_img_default_bg_xml);
			imageView.setScaleType(ScaleType.FIT_XY);
			hasNoImage = true;
			saveButton.setVisibility(View.GONE);  //没图片时不显示保存按钮
		} else {
			hasNoImage = false;
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			// With the {type} placeholder removed, the URL serves both as the cache key and as the
			// download source. share() fills the placeholder with mid instead.
			String imageUrl = info.getImageUrl().replace("{type}", "");
			Bitmap bitmap = imageLoader.loadScaledBitmap(imageUrl, "", DisplayUtil.getScreenWidth(activity.getApplicationContext()), DisplayUtil.getScreenHeight(activity.getApplicationContext()));
			if (bitmap != null) {
				waitLayout.setVisibility(View.GONE);
				imageView.setImageBitmap(bitmap);
			} else {
				// On a cache miss the file is downloaded to CachePaths.namedImagePath, and
				// BitmapLoadTask reloads it through the cache when done.
				downloadImage(imageUrl);
			}
		}
		
		// With no image, the content fills the centre text and the info button is hidden. With an
		// image, the content goes in the info panel and toggleInfo runs once at start.
		if (!StringUtils.isBlank(info.getContent())) {
			if (hasNoImage) {
				centerText.setText(info.getContent());
				centerText.setVisibility(View.VISIBLE);
				infoButton.setVisibility(View.GONE);
			} else {
				contentText.setText(info.getContent());
				infoButton.setVisibility(View.VISIBLE);
				toggleInfo();
			}
		}else{
			centerText.setVisibility(View.GONE);
			infoButton.setVisibility(View.GONE);
		}

		
		StringBuffer stringBuffer = new StringBuffer("");
		if(!StringUtils.isBlank(info.getSchoolName())){
			stringBuffer.append(info.getSchoolName());
		}
		if (!StringUtils.isBlank(info.getDisplayName())) {
			// For entries opened from the user's own list, the stored user name replaces the
			// entry's display name. activity.from must not be null here.
			if(activity.from.equals("my")){
				stringBuffer.append("  "+" "+UserPrefs.getName(activity.getApplicationContext()));
			}else{
				stringBuffer.append("  "+" "+info.getDisplayName());
			}
		}

		fromText.setText(stringBuffer);
		fromText.setVisibility(View.VISIBLE);

		if (!StringUtils.isBlank(info.getOrders())) {
			rankingText.setText(""+info.getOrders());
			rankingText.setVisibility(View.VISIBLE);
		}else{
			rankingText.setVisibility(View.GONE);
		}

		if (!StringUtils.isBlank(info.getNumber())) {
			numText.setText(""+info.getNumber());
			numText.setVisibility(View.VISIBLE);
		}else{
			numText.setVisibility(View.GONE);
		}
		
	
		// insertTime is subtracted from System.currentTimeMillis(), so it must be in epoch
		// milliseconds. A value of 0 or below hides the date.
		long time = info.getInsertTime();
		if (time > 0) {
			time = System.currentTimeMillis() - time;
			time /= 1000;
			String elaspeTime = formatElapsed(time);
			dateText.setText(""+elaspeTime);
			dateText.setVisibility(View.VISIBLE);
		}else{
			dateText.setVisibility(View.GONE);
		}
		praiseText.setText(info.getPraiseCount() + "");
	}

	/**
	 * Picks the largest unit that is still below its next threshold and returns only the number,
	 * with no unit. For example, 7200 s gives 120 minutes, which is not under 60, so the hour
	 * count 2 is returned as "2". A month counts as 30 days and a year as 360 days.
	 */
	private String formatElapsed(long time) {
		String result;
		if (time < 60) {
			result = "";
		} else {
			int min = (int) time / 60;
			if (min < 60) {
				result = min + "";
			} else {
				int hour = (int) (time / 3600);
				if (hour < 24) {
					result = hour + "";
				} else {
					int day = (int) time / (60 * 60 * 24);
					if (day < 30) {
						result = day + "";
					} else {
						int month = (int) (time / (60 * 60 * 24 * 30));
						if (month < 12) {
							result = month + "";
						} else {
							int year = (int) (time / (60 * 60 * 24 * 30 * 12));
							result = year + "";
						}
					}

				}
			}
		}
		return result;
	}

	/**
	 * Downloads straight from the URL to the cache path derived from that URL, the same file
	 * saveImage later copies. getActivity() must be non-null, so this only works while the
	 * fragment is attached.
	 */
	private void downloadImage(String imageUrl) {
		ImageDownloadTask task = new ImageDownloadTask(getActivity().getApplicationContext());
		task.setUseDirectUrl(true);
		task.setListener(new BitmapLoadTask(this, imageUrl));
		String imagePath = CachePaths.namedImagePath(imageUrl, "");
		task.execute(imageUrl, imagePath);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == Ids.imageView) {  //点击图片，隐藏上下栏
			if(topBar.getVisibility() == View.VISIBLE){//topbar目前是显示状态
				topBar.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);
				pageText.setVisibility(View.GONE);
			}else {
				topBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				pageText.setVisibility(View.VISIBLE);
			}
		}else if (id == Ids.ivBack) {
			activity.onBackPressed();
		}else if (id == Ids.ivShare) {
			share();
		}else if (id == Ids.ivPraise) {
			praise();
		}else if (id == Ids.ivContent) {
			toggleInfo();
		}else if(id == Ids.ivSave){
			saveImage();
		}
	}

	/**
	 * Copies the cached file, not the decoded bitmap, into the photo directory as
	 * schoolName_displayName_number.jpg; the bitmap lookup only proves the image is cached. If a
	 * file with that name already exists, it is reported as saved and nothing is copied. A name
	 * that resolves outside the directory is rejected through isInDirectory.
	 */
	private void saveImage() {

		BestLibsInfo info = activity.imageInfos.get(position).get("bestLibsInfo");
		StringBuffer filename = new StringBuffer(info.getSchoolName().toString());
		filename.append("_");
		filename.append(info.getDisplayName());
		filename.append("_");
		filename.append(info.getNumber());
		filename.append(".jpg");
		File file = new File(CachePaths.getPhoDir());
		String imageUrl = info.getImageUrl().replace("{type}", "");
		Bitmap bitmap = imageLoader.loadScaledBitmap(imageUrl, "", DisplayUtil.getScreenWidth(activity.getApplicationContext()), DisplayUtil.getScreenHeight(activity.getApplicationContext()));
		if(!StringUtils.isBlank(info.getImageUrl()) && bitmap!=null){
			if (bitmap != null) {
				String srcPath = CachePaths.namedImagePath(imageUrl, "");
				// When external storage is not mounted, nothing is copied and no toast is shown.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String desPath = file.getAbsolutePath()+"/"+filename;  //图片需要存储的路径
					if (!StringUtils.isBlank(srcPath) && !StringUtils.isBlank(desPath)) {
						File srcFile = new File(srcPath);
						File desFile = new File(desPath);
						if (!isInDirectory(file, desFile)) {
							ToastUtil.showToast(activity.getApplicationContext(), "");
						}else if (desFile.exists()) {
							ToastUtil.showToast(activity.getApplicationContext(), "图片已成功保存为"+desPath);
						}else if (!desFile.exists()) {
							try {
								Log.e("", "srcPath = "+srcPath);
								Log.e("", "desPath = "+desPath);
								FileUtils.copyFile(srcFile, desFile);
								ToastUtil.showToast(activity.getApplicationContext(), "图片已成功保存为"+desPath);
								// The scan broadcast asks the media scanner to index the new file
								// so gallery apps can list it.
								activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(desFile)));
							} catch (Exception e) {
								System.err.println(e);
								e.printStackTrace();
								ToastUtil.showToast(activity.getApplicationContext(), "");
							}
						}
					}
				}
			}
		}else{
			ToastUtil.showToast(activity.getApplicationContext(), "");
		}
		
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. The added
	 * trailing separator stops a sibling such as /photos2 from matching /photos. Any IOException
	 * counts as outside.
	 */
	private static boolean isInDirectory(File dir, File target) {
		try {
			String dirPath = dir.getCanonicalPath();
			if (!dirPath.endsWith(File.separator)) {
				dirPath += File.separator;
			}
			return target.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Stops with a toast when there is no network, and stops when loginGuard starts a login.
	 * Otherwise it swaps the praise button for a spinner and requests the praise URL, built from
	 * the entry id, on a separate thread.
	 */
	private void praise() {
		if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
			ToastUtil.showNoNetworkToast(activity.getApplicationContext());
			return;
		}
		if (activity.loginGuard != null && activity.loginGuard.requireLogin(getActivity())) {
			return;
		}
		
		BestLibsInfo info = activity.imageInfos.get(position).get("bestLibsInfo");
		String url = String.format(ApiUrls.addGoodPosterUrl, info.getId());
		praiseButton.setVisibility(View.INVISIBLE);
		praiseProgress.setVisibility(View.VISIBLE);
		sendPraise(url);
	}

	private void sendPraise(String url) {
		new UrlFetchThread(this, url).start();
	}

	private void share() {
		BestLibsInfo info = activity.imageInfos.get(position).get("bestLibsInfo");
		String desc;
		// The share text is cut to its first 140 characters. getContent() is used here without a
		// null check.
		if (info.getContent().length() > 140) {
			desc = info.getContent().substring(0, 140);
		} else {
			desc = info.getContent();
		}
		Intent intent = new Intent(activity.getApplicationContext(), WeiboShareActivity.class);
		intent.putExtra("content", desc);
		intent.putExtra("name", "");
		intent.putExtra("url", "");
		intent.putExtra("img", info.getImageUrl().replace("{type}", "mid"));
		startActivity(intent);
		getActivity().overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
	}	
	
	
	

	/**
	 * Each call starts a new SlideAnimation of the bottom bar, built with 500 and 150 dip
	 * converted to pixels. ArrowAnimationListener receives its events together with this fragment.
	 */
	private void toggleInfo() {
		SlideAnimation animation = new SlideAnimation(bottomBar, 500, DisplayUtil.dipToPx(
				activity.getApplicationContext(), 150));
		animation.setAnimationListener(new ArrowAnimationListener(this));
		bottomBar.startAnimation(animation);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the drawable drops the view's reference to the bitmap when the fragment is
		// destroyed.
		if (imageView != null) {
			imageView.setImageDrawable(null);
		}
	}
}
