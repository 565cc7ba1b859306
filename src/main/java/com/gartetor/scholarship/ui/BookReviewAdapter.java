/*
 * Binds a list of BookReview objects to list rows, each showing the reviewer's user name (or the
 * user id when the name is null or empty) above the review text. Rows are inflated once and then
 * reused, with a ViewHolder kept in the row's tag so that recycled rows skip the view lookups.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.document.BookReview;

import java.util.List;

public class BookReviewAdapter extends BaseAdapter {

	private List<BookReview> reviews;
	private Context context;
	private LayoutInflater inflater;
	private int itemLayoutId;

	/**
	 * The list is kept by reference, so items the caller adds appear after notifyDataSetChanged.
	 */
	public BookReviewAdapter(Context context, List<BookReview> reviews, int itemLayoutId) {
		this.context = context;
		this.reviews = reviews;
		this.itemLayoutId = itemLayoutId;
		inflater = LayoutInflater.from(context);
	}
	
	public BookReviewAdapter(Context context, List<BookReview> reviews) {
		this(context, reviews, LayoutRes.book_review_list_item);
	}

	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated, both
        // text views are looked up once and the holder is stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(itemLayoutId, null);
            holder.titleView = (TextView) convertView
                    .findViewById(IdRes.tvTitle);
            holder.detailView = (TextView) convertView
                    .findViewById(IdRes.tvDetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookReview review = reviews.get(position);
        if (review.getUserName() != null && !review.getUserName().equals("")) {
            holder.titleView.setText(review.getUserName());
        } else {
            holder.titleView.setText(review.getUserId() + "");
        }
        if (review.getContent() != null && !review.getContent().equals("")) {
            holder.detailView.setText(review.getContent());
        } else {
            // Cleared explicitly because a recycled row would otherwise keep showing the text of
            // the review it held before.
            holder.detailView.setText("");
        }
        return convertView;
	}

}
