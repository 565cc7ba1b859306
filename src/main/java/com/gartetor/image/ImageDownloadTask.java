/*
 * Background task that saves one remote image to a local file, taking the URL and an optional
 * target path as execute parameters. The URL's last path segment is URL-encoded unless
 * setUseDirectUrl(true) is set, an empty path falls back to the hashed "img_" location, and an
 * existing file is left alone unless setOverwrite(true) is set. The listener set through
 * setListener is called once in onPostExecute and then dropped.
 */
package com.gartetor.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.image.path.CachePaths;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 图片下载任务，将图片存储在指定位置
 * 
 */
public class ImageDownloadTask extends BackgroundTask<String, Void, Void> {

	private TaskListener listener;
	
	private boolean useDirectUrl = false;

	private boolean overwrite = false;

	public ImageDownloadTask() {
	}

	public ImageDownloadTask(Context context) {
	}

	@Override
	protected Void doInBackground(String... params) {
		// With no parameters nothing is downloaded, and a lone URL means an empty path, which
		// downloadImage resolves later.
		if (params.length == 1) {
			downloadImage(params[0], "");
		} else if (params.length > 1) {
			downloadImage(params[0], params[1]);
		}
		return null;
	}

	/**
	 * 下载图片，本地文件已存在时不下载
	 * 
	 * @param url	图片网络地址
	 * @param path	图片本地存储地址
	 * @return 始终返回null
	 */
	public Drawable downloadImage(String url, String path) {
		if (!url.startsWith("android")){
			String useUrl;
			if (useDirectUrl){
				useUrl = url;
			} else {
				useUrl = encodeUrl(url);
			}
			
			// encodeUrl returns null for a URL without '/', so such a URL is fetched only when
			// direct URLs are enabled.
			if (useUrl != null) {
				if (path.equals("")) {
					path = CachePaths.legacyHashedImagePath(url);
				}
				// An existing file is kept as is, unless overwrite is set.
				if (null == path || (!overwrite && new File(path).exists())){
					return null;
				}
				NetworkUtils.downloadFile(useUrl, path);
			}
		}
		return null;
	}

	public static String encodeUrl(String url) {
		String uriString = null;
		try {
			int index = url.lastIndexOf('/');
			if (index > -1 && index < url.length()) {
				uriString = url.substring(0, index + 1)
						+ URLEncoder.encode(url.substring(index + 1), "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return uriString;
	}

	/**
	 * 设置任务完成后回调事件。
	 */
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置默认的url直接下载不加编码地址.默认为false(使用编码地址进行下载)
	 */
	public void setUseDirectUrl(boolean useDirectUrl) {
		this.useDirectUrl = useDirectUrl;
	}

	/**
	 * 设置是否覆盖本地已存在的文件.默认为false
	 */
	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;
	}

}
