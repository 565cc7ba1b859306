/*
 * Parses a JSON string of NP areas into NPAreaInfo objects and hands the list to the listener
 * given at construction. onPostExecute calls the listener without a null check, so the constructor
 * must receive a non-null one.
 */
package com.gartetor.logic;

import android.util.Log;

import com.gartetor.document.NPAreaInfo;
import com.gartetor.task.BackgroundTask;
import com.gartetor.task.TaskListener;
import com.gartetor.helper.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

public class NPAreaLoadTask extends BackgroundTask<String, Void, List<NPAreaInfo>> {
    private static final String TAG = NPAreaLoadTask.class.getSimpleName();
    private TaskListener listener;
    /**
     * Holds the count the parser returns; only doInBackground sets it.
     */
    private int areaCount = 0;

    public NPAreaLoadTask(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<NPAreaInfo> doInBackground(String... params) {
        ArrayList<NPAreaInfo> npAreaList = new ArrayList<NPAreaInfo>();
        String json = params[0];
        areaCount = JsonResponseParser.parseNpAreaList(json, npAreaList);
        // A count of zero yields a null list rather than an empty one, so the listener has to
        // handle null.
        if (areaCount == 0) {
            Log.i(TAG, "has no data");
            npAreaList = null;
        } else {
            Log.i(TAG, "NP locations number : " + areaCount);
        }
        return npAreaList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(List<NPAreaInfo> result) {
        super.onPostExecute(result);
        listener.onPostExecute(result);
    }
}
