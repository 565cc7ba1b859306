/*
 * The connectivity checks read the active network from ConnectivityManager. Every request goes
 * through open, which sets the timeouts and follows redirects, and copy, which streams the body in
 * 8 KB chunks and counts bytes; getResponseContent builds on downloadBytes. parseUrlParams splits
 * the query by hand, and getUrlParam chains it with getParamValue. Streams and connections are
 * closed in finally blocks on every path.
 */
package com.gartetor.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Network helpers: connectivity checks, plain HTTP GETs that return the body as text, bytes or a
 * file, and reading the query parameters of a URL.
 */
public class NetworkUtils {

	/**
	 * Milliseconds, passed to setConnectTimeout and setReadTimeout.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, hence false.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * GETs the url and returns the body as UTF-8 text, or null when the request fails or the status
	 * is not 200.
	 */
	public static String getResponseContent(String url) {
		byte[] bytes = downloadBytes(url);
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}

	/**
	 * GETs the url and returns the body, or null when the request fails or the status is not 200.
	 */
	public static byte[] downloadBytes(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = open(url);
			// Any status other than 200, such as 206 or 404, gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toByteArray();
		} catch (Exception e) {
			// Malformed urls, timeouts and read errors all end here and give null.
			e.printStackTrace();
			return null;
		} finally {
			close(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static long downloadFile(String url, String path) {
		return downloadFile(url, new File(path));
	}

	/**
	 * GETs the url into file, creating its folder. Returns the number of bytes written, -3 when the
	 * server answered 200 with an empty body (an empty file is left), -1 when the request failed or
	 * the status is not 200, -2 when the body did not arrive whole (fewer bytes than the length the
	 * server gave) or could not be written.
	 */
	public static long downloadFile(String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = open(url);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			// -1 when the server sends no length, which switches off the completeness check below.
			long expected = conn.getContentLength();
			in = conn.getInputStream();
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			long written = copy(in, out);
			// Example: a stated length of 1000 with 600 bytes read gives -2; the partial file
			// stays on disk.
			if (expected > 0 && written < expected) {
				return -2;
			}
			// An empty body writes 0 bytes and gives -3.
			return written > 0 ? written : -3;
		} catch (IOException e) {
			e.printStackTrace();
			// A null out means the failure came before the file was opened, including a file that
			// can't be created, so -1; after that it is -2.
			return out == null ? -1 : -2;
		} finally {
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * URL-decodes the whole url as UTF-8, or returns null when it can't be decoded.
	 */
	public static String decodeUrl(String url) {
		if (url == null) {
			return null;
		}
		try {
			// URLDecoder also turns '+' into a space and throws on a malformed % escape, which
			// lands in the catch.
			return URLDecoder.decode(url, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Percent-encodes (as UTF-8) the characters that may not stand in a URL, such as spaces and
	 * non-ASCII text; the URL's own delimiters and existing escapes are kept.
	 */
	public static String processUrl(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// Kept: printable ASCII other than space and the listed unsafe characters; '%' is
			// kept, so existing escapes pass unchanged. Example: "a b" becomes "a%20b" and "中"
			// becomes "%E4%B8%AD".
			if (c > ' ' && c < 127 && c != '"' && c != '<' && c != '>' && c != '\\' && c != '^'
					&& c != '`' && c != '{' && c != '|' && c != '}') {
				sb.append(c);
			} else {
				try {
					for (byte b : String.valueOf(c).getBytes("UTF-8")) {
						sb.append('%').append(String.format("%02X", b & 0xff));
					}
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The name=value pairs of the url's query, in order, values as written (not decoded). A url
	 * without '?' gives an empty list.
	 */
	public static List<NameValuePair> parseUrlParams(String url) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (url == null) {
			return params;
		}
		int index = url.indexOf('?');
		if (index < 0) {
			return params;
		}
		// Everything after the first '?' is the query; a later '#' cuts off the fragment.
		String query = url.substring(index + 1);
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		// Example: "p?x=1&&y&z=a=b#f" gives x=1, y="" and z="a=b"; the empty piece between "&&" is
		// skipped and only the first '=' splits.
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.add(new BasicNameValuePair(pair, ""));
			} else {
				params.add(new BasicNameValuePair(pair.substring(0, eq), pair.substring(eq + 1)));
			}
		}
		return params;
	}

	/**
	 * The value of the first pair called name, or null when there is none.
	 */
	public static String getParamValue(List<NameValuePair> params, String name) {
		if (params == null) {
			return null;
		}
		for (NameValuePair pair : params) {
			// Names match exactly and case-sensitively; a null name matches nothing.
			if (pair.getName().equals(name)) {
				return pair.getValue();
			}
		}
		return null;
	}

	public static String getUrlParam(String url, String name) {
		return getParamValue(parseUrlParams(url), name);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		// HttpURLConnection does not follow a redirect that switches between http and https; such
		// a redirect shows up as a non-200 status.
		conn.setInstanceFollowRedirects(true);
		return conn;
	}

	private static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		long total = 0;
		int n;
		// Reads until the end of the stream; the count is the body size as received.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			total += n;
		}
		return total;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
