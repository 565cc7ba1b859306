/*
 * Builds the on-disk locations for cached images, covers and icons under rootDir. Each directory
 * string is computed on first use and then kept, so rootDir must be set before any path method
 * runs, and with the default "/" the images directory becomes "//images". The hashed names come
 * from HashUtil.hash, and some methods return "" or null instead of a path when the input does not
 * fit.
 */
package com.gartetor.image.path;

import android.net.Uri;

import com.elnoren.core.util.StringUtil;
import com.elnoren.util.HashUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CachePaths {

	private static String imagesDir = null;

	private static String coversDir = null;

	private static String iconsDir = null;

	private static String phoDir = null;

	public static String rootDir = "/";

	public static final String getImagesDir() {
		if (imagesDir == null) {
			imagesDir = rootDir + File.separator + "images";
		}
		return imagesDir;
	}

	public static final String getPhoDir() {
		if (phoDir == null) {
			phoDir = rootDir + File.separator + "pho";
		}
		return phoDir;
	}


	public static final String getCoversDir() {
		if (coversDir == null) {
			coversDir = rootDir + File.separator + "covers";
		}
		return coversDir;
	}

	public static final String getIconsDir() {
		if (iconsDir == null) {
			iconsDir = rootDir + File.separator + "icons";
		}
		return iconsDir;
	}

	/**
	 * 获取images文件夹下面的缓存路径
	 * 
	 * @param prefix	文件名
	 * @return 拼接好的路径 imagesDir/prefix
	 * 
	 */
	public static String imageFile(String prefix) {
		return getImagesDir() + File.separator + prefix;
	}

	/**
	 * 获取封面缓存路径
	 */
	public static String coverFile(String name) {
		return getCoversDir() + File.separator + name;
	}

	/**
	 * 获取URL图片下载后缓存路径
	 */
	@Deprecated
	public static String legacyHashedImagePath(String url) {
		return CachePaths.hashedImagePath(url);
	}

	/**
	 * 获取URL图片下载后缓存路径
	 */
	public static String hashedImagePath(String url) {
		// Uses "img_" with no further separator, unlike prefixedImagePath, which inserts "_" after
		// its prefix.
		return getImagesDir() + File.separator + "img_"
				+ HashUtil.hash(url);
	}

	/**
	 * 获取带前缀的图片路径，文件名采用url的哈希值
	 */
	@Deprecated
	public static String namedImagePath(String url, String prefix) {
		return prefixedImagePath(url, prefix);
	}
	/**
	 * 获取带前缀的图片路径，文件名采用url的哈希值；url不含"."时返回空串
	 */
	public static String prefixedImagePath(String url, String prefix) {
		// Only the presence of a '.' is checked, and the name is prefix, "_" and the hash of the
		// whole URL, with no extension kept.
		int index = url.lastIndexOf('.');
		if (index < 0) {
			return "";
		}
		return getImagesDir() + File.separator + prefix + "_"
				+ HashUtil.hash(url);
	}

	/**
	 * 获取封面图片路径
	 * 
	 * @param imageId
	 *            图片ID，小于0时返回null
	 */
	public static String coverImagePath(int imageId) {
		if (imageId < 0) {
			return null;
		}
		return getImagesDir() + File.separator + "cover_" + imageId;
	}

	/**
	 * 获取资源图片路径，path为空时返回空串
	 */
	public static String resourcePath(String path) {
		if (StringUtil.isEmpty(path)) {
			return "";
		}
		return getImagesDir() + File.separator + "resource_" + path;
	}

	/**
	 * 获取icon文件夹下的存储路径，文件名取url最后一段并转为小写
	 */
	public static String iconPath(String url) {
		int index = url.lastIndexOf('/');
		String name = null;
		if (index < 0 || index == url.length() - 1) {
			name = url.toLowerCase();
		} else {
			name = url.substring(index + 1).toLowerCase();
		}
		return getIconsDir() + File.separator + name;
	}

	/**
	 * 获取icon文件夹下面的缓存路径
	 * 
	 * @param file
	 *            文件名，包含后缀名
	 * @return 拼接好的路径 iconsDir/file
	 * 
	 */
	public static String iconFile(String file) {
		return getIconsDir() + File.separator + file;
	}

	/**
	 * 获取URL图片下载后缓存路径
	 */
	public static String urlImagePath(String url) {
		try {
			int index = url.lastIndexOf('/');
			// The last segment is URL-encoded first, so the hash is taken of the encoded URL, not
			// the raw one as in hashedImagePath, and null comes back when the encoded URL has no
			// '.'.
			if (index > -1 && index < url.length()) {
				url = url.substring(0, index + 1)
						+ URLEncoder.encode(url.substring(index + 1), "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url != null && url.lastIndexOf('.') >= 0 ? getImagesDir()
				+ File.separator + "img_" + HashUtil.hash(url) : null;
	}


	/**
	 * 获取URL图片下载后缓存路径
	 */
	public static String encodedUrlImagePath(String url) {
		try {
			int index = url.lastIndexOf('/');
			if (index > -1 && index < url.length()) {
				// The name is encoded twice: Uri.encode turns a space into "%20", then URLEncoder
				// turns its '%' into "%25", leaving "%2520" in the string that is hashed.
				url = url.substring(0, index + 1)
						+ URLEncoder.encode(Uri.encode(url.substring(index + 1)), "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url != null && url.lastIndexOf('.') >= 0 ? getImagesDir()
				+ File.separator + "img_" + HashUtil.hash(url) : null;
	}
}
