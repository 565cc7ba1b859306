/*
 * Lists the borrowing-information entries passed in through the "pcInfo" intent extra and opens
 * the tapped one in BorrowingInformationWebViewer. Each entry becomes a map with "name" and "url"
 * keys. Only "name" is bound to a row view; both values are read back on a tap and used as the
 * page address and title.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.R;
import com.elnoren.core.WeiboPlatform;
import com.gartetor.document.PersonalCenterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenter extends WeiboPlatform implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView doneButton;
	private TextView titleView;
	private ListView listView;
	private List<PersonalCenterInfo> infos;
	private SimpleAdapter adapter;
	private List<Map<String, Object>> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center);
		// items must exist before the adapter is built over it, because the adapter and fillItems
		// share this one list.
		items = new ArrayList<Map<String, Object>>();
		initViews();
		Intent intent = getIntent();
		infos = intent.getParcelableArrayListExtra("pcInfo");
		adapter = new SimpleAdapter(this, items, R.layout.list_item_only_text, new String[] { "name" },
				new int[] { R.id.tvName });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		fillItems(infos);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("借阅信息");
		doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lvContent);
	}

	private void fillItems(List<PersonalCenterInfo> infos) {
		// Rows keep the order of the extra, so a row position indexes both items and infos.
		for (int i = 0; i < infos.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			PersonalCenterInfo info = infos.get(i);
			item.put("name", info.getName());
			item.put("url", info.getUrl());
			items.add(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position matches items because the adapter renders that same list in order.
		Map<String, Object> item = items.get(position);
		Intent intent = new Intent(this, BorrowingInformationWebViewer.class);
		intent.putExtra("url", (String) item.get("url"));
		intent.putExtra("title", (String) item.get("name"));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Only the done button is registered with this listener, and it leaves the screen the same
		// way as the back key.
		if(v.equals(doneButton)){
			onBackPressed();
		}
	}

}
