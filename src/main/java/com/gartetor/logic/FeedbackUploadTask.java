/*
 * Runs as an Android AsyncTask. submitFeedback checks the Document fields, builds a
 * ProgressMultipartEntity and posts it with Apache HttpClient. While the entity is written,
 * UploadProgressListener turns the written bytes into percentages, which flow through
 * updateProgress and publishProgress to the listener's onUpdateProgress. Cancelling the task
 * aborts the post that is in flight through onCancelled.
 */
package com.gartetor.logic;

import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.gartetor.helper.Logger;
import com.gartetor.ApiUrls;
import com.gartetor.document.Document;
import com.gartetor.task.TaskListener;
import com.gartetor.util.ProgressMultipartEntity;
import com.gartetor.helper.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Sends feedback as a multipart POST to ApiUrls.uploadPosterUrl. The result is a local
 * validation message, the body of a 200 response, or null.
 */
public class FeedbackUploadTask extends
		AsyncTask<Document, Integer, String> {
	
	private String responseBody = null;
	private String tag = getClass().getSimpleName().toString();
	private ProgressMultipartEntity multipart = null;
	private HttpClient httpClient = null;
	private HttpPost post = null;
	private boolean aborted = false;
	private TaskListener listener = null;
	private Thread workerThread = Thread.currentThread();
	long contentLength;
	
	@Override
	protected String doInBackground(Document... arg0) {
		return submitFeedback(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	// lets the upload listener publish progress through this task
	void updateProgress(int percent) {
		publishProgress(percent);
	}
	
	protected String submitFeedback(Document... items) {
		Document item = items[0];
		String localFile = item.getFile();
		String content = item.getContent();
		String department = item.getDepartment();
		String mobile = item.getPhone();
		String displayName = item.getDisplayName();
		String email = item.getEmail();
		
		String errMsg = null;
		// Either an image path or text must be present. Otherwise a local message is returned and
		// nothing is sent.
		if (StringUtils.isBlank(localFile) && StringUtils.isBlank(content)) {
			errMsg = new String("图片文字请至少其一"); 
			return errMsg;
		}
		
		// Department, phone and display name are required; email is optional.
		if (StringUtils.isBlank(department) || StringUtils.isBlank(mobile)
				|| StringUtils.isBlank(displayName)) {
			errMsg = new String("填写个人信息不完整"); 
			return errMsg;
		}
		
		// A cancel before this point skips the network step and returns null.
		if (isCancelled()) {
			return null;
		}

		httpClient = new DefaultHttpClient();
		BasicHttpContext httpContext = new BasicHttpContext();
		String url = ApiUrls.uploadPosterUrl;
		post = new HttpPost(url);
		// The cookies that the WebView CookieManager holds for the upload URL are sent with the
		// post.
		String cookie = CookieManager.getInstance().getCookie(url);
		post.addHeader("Cookie", cookie);

		try {
			multipart = new ProgressMultipartEntity(
					new UploadProgressListener(this));
			
			// Only non-blank fields become parts, so the server never receives empty values.
			if (!StringUtils.isBlank(localFile)) {
				multipart.addPart("file", new FileBody(new File(localFile)));
			}
			if (!StringUtils.isBlank(content)) {
				multipart.addPart("content", toStringBody(content));
			}
			if (!StringUtils.isBlank(displayName)) {
				multipart.addPart("displayName", toStringBody(displayName));
			}
			if (!StringUtils.isBlank(mobile)) {
				multipart.addPart("phone", toStringBody(mobile));
			}
			if (!StringUtils.isBlank(department)) {
				multipart.addPart("department", toStringBody(department));
			}
			if (!StringUtils.isBlank(email)) {
				multipart.addPart("email", toStringBody(email));
			}

			// This is read before execute so that UploadProgressListener has a divisor once bytes
			// start flowing.
			contentLength = multipart.getContentLength();

			post.setEntity(multipart);

			HttpResponse response = httpClient.execute(post, httpContext);

			int status = response.getStatusLine().getStatusCode();
			// Only the body of a 200 response is kept. Any other status is logged, and
			// responseBody stays null.
			if (status == 200) {
				responseBody = EntityUtils.toString(response.getEntity());
			} else if (status != 200) {
				Logger.log(
						this.getClass().toString(),
						"url:" + url + " status:"
								+ String.valueOf(response.getStatusLine()));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// On a protocol or I/O failure the request is aborted and null is returned, because
			// responseBody is only assigned after a complete body read.
			post.abort();
		} catch (IOException e) {
			e.printStackTrace();
			post.abort();
		}
		return responseBody;
	}

	private ContentBody toStringBody(String content) {
		StringBody bodyContent = null;
		try {
			// The text is encoded as UTF-8. A caught UnsupportedEncodingException leaves null as
			// the return value.
			bodyContent = new StringBody(content, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bodyContent;
	}

	protected void reportProgress(Integer... values) {
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}

	/**
	 * The listener gets the result first. The result is then logged, with a fixed message when it
	 * is blank.
	 */
	protected void deliverResult(String result) {		

		if (listener != null) {
			listener.onPostExecute(result);
		}
		if (StringUtils.isBlank(result)) {
			Logger.log( "结果异常");
		} else {
			Logger.log(result);
		}
	}


	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancelRequest();
	}
	
	/**
	 * This does nothing before the post exists or after it is aborted. Any exception from abort is
	 * logged rather than thrown.
	 */
	public void cancelRequest() {
		try {
			if (post != null && !post.isAborted()) {
				post.abort();
			}
		} catch (Exception e) {
			Logger.log(" 中断线程异常");
		}
	}
	
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
