/*
 * Lists a fixed array of strings as checkable rows, reusing inflated rows through a holder kept in
 * the view tag and taking each row's checked state from the parent ListView's checked positions.
 */
package com.gartetor.scholarship.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.gartetor.R;

public class CheckedItemAdapter extends BaseAdapter {

    public CheckedItemAdapter(Context context, String[] items) {
        this.items = items;
        layoutId = R.layout.checked_text_view;
        textViewId = R.id.text1;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return items.length;
    }
    
    @Override
    public Object getItem(int position) {
        return items[position];
    }
    
    /**
     * Every item reports id 0, so rows cannot be told apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in the tag, so the text view lookup happens
        // only once per inflated row.
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder(this);
            convertView = inflater.inflate(layoutId, null);
            holder.checkedTextView = (CheckedTextView)convertView.findViewById(textViewId);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder)convertView.getTag();
        }
        holder.checkedTextView.setText(items[position]);
        // Checked state is set on every call, both ways, because a reused row keeps whatever state
        // it last showed; parent must be a ListView or the cast throws.
        if (((ListView)parent).getCheckedItemPositions().get(position)) {
            holder.checkedTextView.setChecked(true);
        } else {
            holder.checkedTextView.setChecked(false);
        }
        return convertView;
    }
    
    private int layoutId;
    private int textViewId = 0;
    private LayoutInflater inflater;
    private String[] items;
}
