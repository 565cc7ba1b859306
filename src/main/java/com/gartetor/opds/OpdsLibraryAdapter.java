/*
 * Backs a list view with a List of OpdsLibraryInfo. Each item becomes a row showing its name and
 * its abstract with newlines and tabs stripped, and the row's LibraryViewHolder records the item's
 * key. The list is held by reference: clear and add change it in place, and setLibraries replaces
 * it. Only clear calls notifyDataSetChanged, so callers of add or setLibraries must notify the
 * view themselves.
 */
package com.gartetor.opds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.document.OpdsLibraryInfo;
import com.res.Ids;
import com.res.Layouts;

import java.util.List;

public class OpdsLibraryAdapter extends BaseAdapter {
    protected final String tag = OpdsLibraryAdapter.class.getSimpleName();

    @Override
	public Object getItem(int arg0) {
		return this.getLibrary(arg0);
	}

	private List<OpdsLibraryInfo> libraries;
    private Context context;
    private LayoutInflater inflater;

    private int layoutResId;

    public OpdsLibraryAdapter(final Context context, final List<OpdsLibraryInfo> libraries, final int resId) {
        this.context = context;
        this.libraries = libraries;
        this.layoutResId = resId;
        inflater = LayoutInflater.from(context);
    }

    public OpdsLibraryAdapter(final Context context, final List<OpdsLibraryInfo> libraries) {
        // Defaults to Layouts.rss_cata_list_item; any layout passed to the other constructor must
        // contain the three ids getView looks up.
        this(context, libraries, Layouts.rss_cata_list_item);
    }

    public void clear() {
        libraries.clear();
        this.notifyDataSetChanged();
    }

    public void add(OpdsLibraryInfo libraryInfo) {
        libraries.add(libraryInfo);
    }

	@Override
	public int getCount() {
		return libraries.size();
	}

    public OpdsLibraryInfo getLibrary(int position) {
		return libraries.get(position);
	}
    
    public void setLibraries(List<OpdsLibraryInfo> libraries) {
		this.libraries = libraries;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        LibraryViewHolder holder;
		
		if(convertView == null) {	
			holder = new LibraryViewHolder(this);
            
			convertView = inflater.inflate(layoutResId, null);
			
			holder.nameView = (TextView) convertView.findViewById(Ids.tvRssCataItemName);
            holder.abstractView = (TextView) convertView.findViewById(Ids.tvRssCataItemAbstract);
            holder.cover = (ImageView) convertView.findViewById(Ids.iCover);
			
			convertView.setTag(holder);
		} else { 
			// Recycled rows reuse the holder from the tag, so findViewById runs only once per row
			// view.
			holder = (LibraryViewHolder) convertView.getTag();
		}
        OpdsLibraryInfo libraryInfo = libraries.get(position);
        holder.nameView.setText(libraryInfo.getName());
        // replaceAll treats its argument as a regex matching a newline or a tab, e.g. "a\nb\tc"
        // becomes "abc".
        holder.abstractView.setText(libraryInfo.getAbstract().replaceAll("\n|\t", ""));
        holder.url = libraryInfo.getKey();
		return convertView;
	}
}
