/*
 * Adapts an episode list to a grid of text views and draws the selected one in red. A tap reports
 * the 0-based position, but the selection is compared 1-based, so a tapped position must be
 * increased by one to mark that episode.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.video.db.PlayListItem;

import java.util.List;

/**
 * Grid of the loaded episodes of a series; the playing one is marked. The selected position is
 * 1-based, like the players' item index.
 */
public class EpisodeAdapter extends BaseAdapter {

	/**
	 * Told of a tap on the episode at a 0-based position of the list.
	 */
	public interface OnEpisodeClickListener {
		void onEpisodeClick(int position);
	}

	private final Context context;
	private final List<PlayListItem> episodes;
	private int selectedPosition;
	private OnEpisodeClickListener listener;

	public EpisodeAdapter(Context context, List<PlayListItem> episodes) {
		this.context = context;
		// The list is held by reference, so changes made to it appear after notifyDataSetChanged.
		this.episodes = episodes;
	}

	public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
		this.listener = listener;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return episodes.size();
	}

	@Override
	public Object getItem(int position) {
		return episodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		// Only a new view is styled; a recycled view keeps its style, which is why the text and
		// colour below are set on every bind.
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setPadding(8, 16, 8, 16);
			view.setSingleLine(true);
		}
		PlayListItem item = episodes.get(position);
		view.setText(item.getVideoName());
		// position + 1 matches the 1-based selection; for example, selection 3 colours the item at
		// position 2.
		view.setTextColor(position + 1 == selectedPosition ? Color.RED : Color.BLACK);
		// A new listener on each bind captures this position and replaces the one from the view's
		// earlier row.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onEpisodeClick(position);
				}
			}
		});
		return view;
	}
}
