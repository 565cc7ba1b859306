/*
 * Binds a list of CateInfo objects to rows that show only the category name. It uses the
 * view-holder pattern: when a row view is first inflated, a CategoryHolder caches its name
 * TextView in the view's tag, and recycled views reuse that holder instead of looking the view up
 * again.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetor.scholarship.ResId;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.document.CateInfo;

import java.util.List;

public class CategoryAdapter extends BaseAdapter{
    
    /**
     * The list is kept by reference, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<CateInfo> categories;
    private LayoutInflater inflater;
    private int itemLayoutId;
   
    public CategoryAdapter(Context context, List<CateInfo> categories) {
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
        itemLayoutId = LayoutRes.list_item_only_text;
    }
    
    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so only the position identifies a row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder = null;
        if(convertView == null){
            holder = new CategoryHolder(this);
            convertView = inflater.inflate(itemLayoutId, null);
            holder.nameView = (TextView)convertView.findViewById(ResId.tvName);
            convertView.setTag(holder);
        }else{
            // A recycled view was built in the branch above, so its tag is already a
            // CategoryHolder.
            holder = (CategoryHolder) convertView.getTag();
        }
        CateInfo category =  categories.get(position);
        holder.nameView.setText(category.getName());
        return convertView;
    }
}
