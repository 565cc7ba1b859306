/*
 * Loading step that fetches the OPAC link list. onLoad parses entries from the OPAC URL into
 * infoList and records what it found in the intent and in the returned code. Missing data and a
 * missing network are reported by sending msgNoData or msgNoNetwork to LoadingResultHandler. Once
 * back or onStop sets cancelled, a finished parse adds nothing to the intent and the result stays
 * 0.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.pathserver.LoadingActivity;
import com.gartetor.ApiUrls;
import com.gartetor.document.PersonalCenterInfo;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.helper.NetworkUtils;

import java.util.ArrayList;

public class BorrowingInformationLoading extends LoadingActivity {
	private ArrayList<PersonalCenterInfo> infoList;
	private boolean cancelled = false;
	private int parseStatus;

	int msgNoData = 1;
	int msgNoNetwork = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before startLoad so onLoad always has a list to fill.
		infoList = new ArrayList<PersonalCenterInfo>();
		startLoad();
	}
	
	private Handler handler = new LoadingResultHandler(this);

	@Override
	protected int onLoad(Intent intent) {
		// 0: nothing found, 1: a single entry, 2: a list of entries
		int resultId = 0;
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = ApiUrls.opacLinkUrl;
			parseStatus = JsonResponseParser.parseOpacUrls(url, infoList);
			if (!cancelled) {
				// One entry travels as plain url and title extras; two or more travel as the whole
				// parcelable list under pcInfo, with result 2.
				if (infoList.size() > 0) {
					if (infoList.size() == 1) {
						PersonalCenterInfo pcInfo = infoList.get(0);
						intent.putExtra("url", pcInfo.getUrl());
						intent.putExtra("title", pcInfo.getTitle());
						resultId = 1;
					} else if (infoList.size() > 1) {
						intent.putParcelableArrayListExtra("pcInfo", infoList);
						resultId = 2;
					}
				} else {
					handler.sendEmptyMessage(msgNoData);
				}
			}
		} else {
			handler.sendEmptyMessage(msgNoNetwork);
		}
		return resultId;
	}

	@Override
	public void onBackPressed() {
		cancelled = true;
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		cancelled = true;
	}


}
