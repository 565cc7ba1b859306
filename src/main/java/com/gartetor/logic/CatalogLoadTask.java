/*
 * Reads a catalog feed through a CatalogReader, tags each entry with a kind and streams the tagged
 * entries to a TaskListener. setReader must be called before execution, because doInBackground
 * returns early without a reader. doInBackground opens the URL given as the first parameter and
 * classifyEntry labels each entry. Each label-to-entry map then goes through publishProgress to
 * reportProgress, one at a time. When the run ends the listener gets onPostExecute(null).
 */
package com.gartetor.logic;

import android.content.Context;

import com.elnoren.util.CatalogEntry;
import com.gartetor.R;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.CatalogReader;
import com.gartetor.helper.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogLoadTask extends BackgroundTask<String, Map<String, CatalogEntry>, Void> {

	private TaskListener listener;
	
	private CatalogReader reader;
	
	private Context context;
	
	/**
	 * classifyEntry drops entries whose titles equal one of these exactly.
	 */
	private String[] skipTitles = {"新功能：在线网页文集汇编", "授权书目", "合作伙伴", "注册会员获取更多书籍"};
	
	private final String logTag =  CatalogLoadTask.class.getSimpleName();
	
	
	
	public CatalogLoadTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((Map<String, CatalogEntry>[])values);
	}
	
	@Override
	protected void onPreExecute() {
		if(listener != null){
			listener.onPreExecute();
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		String url = params[0];
		List<Map<String, CatalogEntry>> collection = new ArrayList<Map<String, CatalogEntry>>();
		List<Map<String, CatalogEntry>> tmp = new ArrayList<Map<String, CatalogEntry>>();
		
		if(reader == null){
			Logger.info(logTag, "do in background get a null ireader!");
			return null;
		}else{
			reader.setUrl(url);
			InputStream is = reader.open(url);
			if(is == null){
				return null;
			}else{
				boolean isCache = reader.getCatalog() == null ;
				reader.load(is, isCache);
				List<CatalogEntry> items = reader.getEntries();
				// number of entries that are kept
				int size = items.size();
				
				if(items.isEmpty()){
					return null;
				}else{
					// Each kept entry becomes its own single-key map, so a sub-catalog entry
					// yields {"dir" -> entry}. Entries classified as null are subtracted from
					// size.
					for(int i = 0 ; i < items.size(); i++){
						
						String s = classifyEntry(items.get(i));
						if(s != null){
							Map<String, CatalogEntry> map = new HashMap<String, CatalogEntry>();
							map.put(s, items.get(i));
							tmp.add(map);
						}else{
							--size;
						}

					}
				}
				if(tmp.size() > 0){
					for (Map<String, CatalogEntry> map : tmp) {
						// Cancellation is checked for each map, so publishing stops but the loop
						// still runs to the end.
						if(!isCancelled()){
							publishProgress(map);
						}
					}
				}
				Logger.info(logTag, " 当前目录有 " + size +" 本书！");
			}
		}
		return null;
	}
	
	/**
	 * Returns "logout", "register", "login", "dir", "data" or null, where null means skip. Entries
	 * without an acquisition link are skipped, and the three special titles are checked before
	 * skipTitles. Otherwise a link type containing application/atom+xml, such as
	 * "application/atom+xml;profile=opds-catalog", gives "dir", and any other type, such as
	 * "application/epub+zip", gives "data".
	 */
	private String classifyEntry(CatalogEntry entry){
		String answer = null ;
		if(entry != null){
			if(entry.getAcquisitionLink() != null){
				
				if(entry.getTitle().equals("退出我的书库")){
					answer = "logout";
				}else if(entry.getTitle().trim().equals("免费注册")){
					answer = "register";
				}
				else if(entry.getTitle().equals(context.getString(R.string.opds_login_title))){
					answer = "login";
				}else {
					for(int i = 0 ; i < skipTitles.length; i++){
						if(entry.getTitle().equals(skipTitles[i])){
							return null;
						}
					}
					if(entry.getAcquisitionLink().getType().contains("application/atom+xml")){
						answer = "dir";
					}else{
						answer = "data";
					}
				}	
			}
		}
		return answer;
	}
	
	protected void reportProgress(Map<String, CatalogEntry>... info){
		if(!isCancelled() && listener != null){
			listener.onUpdateProgress(info[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Void object) {
		super.onPostExecute(object);
		if(listener != null){
			listener.onPostExecute(null);
		}
		// Cleared after notifying, so the finished task keeps no reference to them.
		context = null;
		listener = null;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setReader(CatalogReader reader) {
		this.reader = reader;
	}
}
