/*
 * List adapter for OPDS catalog rows, where each row is a map from a kind key to one catalog
 * entry. getView reuses a CatalogItemHolder kept in the row view's tag, then builds an
 * OpdsItemBinder and lets dispatchAction choose the single callback that fills the row. The binder
 * uses bindItemText, formatAuthor and the URL helpers, writes the shelf id it computes into ssid,
 * and reads shelfDao, imageCache and itemListener.
 */
package com.gartetor.opds;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.elnoren.other.dao.BookShelfDao;
import com.gartetor.image.BitmapMemoryCache;
import com.res.Ids;
import com.res.Layouts;

import java.util.List;
import java.util.Map;

public class OpdsCatalogAdapter extends BaseAdapter {
	/**
	 * Shelf id of the book row bound most recently. Each book bind overwrites it, so it describes
	 * only the last row drawn.
	 */
	int ssid = 0;
	/**
	 * Null with the two-argument constructor, in which case the binder shows every book row as not
	 * on the shelf.
	 */
	protected BookShelfDao shelfDao;
    protected final String tag = OpdsCatalogAdapter.class.getSimpleName();
    private Context context;
    private List<Map<String, com.elnoren.util.CatalogEntry>> items;
    private LayoutInflater inflater;
    private int layoutRes;
    BitmapMemoryCache imageCache;
    /**
     * Receives the entry when a book row's state icon is clicked. While it is null, those clicks
     * do nothing.
     */
    ItemSelectListener itemListener;

    /**
     * Uses the default catalog row layout and no shelf store.
     */
    public OpdsCatalogAdapter( Context context, List<Map<String, com.elnoren.util.CatalogEntry>> items) {
        this.context = context;
        this.items = items;
        this.layoutRes = Layouts.rss_cata_list_item;
        this.inflater = LayoutInflater.from(context);
        this.imageCache = BitmapMemoryCache.getInstance();
    }

    /**
     * 构造OpdsCatalogAdapter的构造函数
     */
    public OpdsCatalogAdapter(Context context, List<Map<String, com.elnoren.util.CatalogEntry>> items,
    						  BookShelfDao shelfDao,int layoutRes) {
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        this.shelfDao = shelfDao;
        this.inflater = LayoutInflater.from(context);
        this.imageCache = BitmapMemoryCache.getInstance();
    }

    /**
     * Empties the same list object passed to the constructor, then redraws.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike clear, this does not notify, so callers must call notifyDataSetChanged after adding
     * rows.
     */
    public void addItem(Map<String, com.elnoren.util.CatalogEntry> item) {
        items.add(item);
    }

    public int getCount() {
        return items.size();
    }

    public Map<String, com.elnoren.util.CatalogEntry> getItemMap(int postion) {
        return items.get(postion);
    }

    public Object getItem(int position) {
        return getItemMap(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CatalogItemHolder holder = null;
        // A new row view gets its children looked up once and stored in its tag. A recycled view
        // already carries its holder.
        if (convertView == null) {
            holder = new CatalogItemHolder(this);
            convertView = inflater.inflate(layoutRes, null);
            holder.itemView = convertView;
            holder.titleView = ((TextView) convertView
                    .findViewById(Ids.tvRssCataItemName));
            holder.abstractView = ((TextView) convertView
                    .findViewById(Ids.tvRssCataItemAbstract));
            holder.abstract2View = (TextView) convertView.findViewById(Ids.tvRssCataItemAbstract2);
            holder.coverView =
                    ((ImageView) convertView.findViewById(Ids.iCover));
            holder.stateView = ((ImageView) convertView.findViewById(Ids.ivDownloadState));
            convertView.setTag(holder);
        } else {
            holder = (CatalogItemHolder) convertView.getTag();
        }
        Map<String, com.elnoren.util.CatalogEntry> itemMap = items.get(position);
        // A fresh binder is created on each call because it is tied to this row's holder.
        ItemActionListener updater = new OpdsItemBinder(this, holder);
        dispatchAction(updater, itemMap);
        return convertView;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Shared row layout for directory, login, logout and register entries. It shows the trimmed
     * title and the formatted author, or a padded title when there is no author. It hides the
     * cover when the entry has no cover link, and always hides the second abstract line.
     */
    protected void bindItemText(com.elnoren.util.CatalogEntry item, CatalogItemHolder holder) {
        // 显示标题
        if (item.getTitle() != null) {
            holder.titleView.setText(item.getTitle().trim());
        } else {
            holder.titleView.setText("");
        }

        // An author that is blank or only whitespace counts as missing.
        if (item.getAuthor() == null || item.getAuthor().trim().equals("")) {
            //没有简介,titleView上下对齐
            holder.titleView.setPadding(8, 16, 8, 16);
            holder.abstractView.setVisibility(View.GONE);
        } else {
            holder.abstractView.setText(formatAuthor(item.getAuthor().replaceAll("\n|\t", "")));
            holder.abstractView.setVisibility(View.VISIBLE);
        }

        if (item.getCoverLink() == null && holder.coverView.getVisibility() != View.GONE) {
            holder.coverView.setVisibility(View.GONE);
        }
        holder.abstract2View.setVisibility(View.GONE);
    }

    /**
     * When a map holds several keys, the order is logout, login, dir, data, register. A map with
     * none of them, or only null values, goes to onEmpty. For example, a map holding both "login"
     * and "dir" is handled as a login row.
     */
    public void dispatchAction(ItemActionListener updater, Map<String, com.elnoren.util.CatalogEntry> itemMap) {
        com.elnoren.util.CatalogEntry dir = itemMap.get("dir");
        com.elnoren.util.CatalogEntry book = itemMap.get("data");
        com.elnoren.util.CatalogEntry login = itemMap.get("login");
        com.elnoren.util.CatalogEntry logout = itemMap.get("logout");
        com.elnoren.util.CatalogEntry register = itemMap.get("register");
        if (logout != null) {
            updater.onLogout(logout);
        } else if (login != null) {
            updater.onLogin(login);
        } else if (dir != null) {
            updater.onBind(dir);
        } else if (book != null) {
            updater.onBook(book);
        } else if (register != null) {
            updater.onRegister(register);
        } else {
            updater.onEmpty();
        }
    }

    String formatAuthor(String text) {
        String author = null;
        if (StringUtil.isEmpty(text)) {
            author = "作者：未知";
        } else {
            author = text.contains("作者") ? text : "作者：" + text;
            author = author.replaceAll("\n|\t", "");

            int index = author.indexOf("http:");
            if (index != -1) {
                return author.substring(0, index);
            } else {
                return author;
            }
        }

        return author;
    }

    /**
     * Returns "" rather than null when the entry has no cover href, so the binder's shelf-id hash
     * always receives a string.
     */
    String getCoverUrl(com.elnoren.util.CatalogEntry item) {
        String reVal = "";
        if (item.getCoverLink() != null && item.getCoverLink().getHref() != null) {
            reVal = item.getCoverLink().getHref();
        } else {
            Log.e(tag, "error! book cover url is null!");
        }
        return reVal;
    }

    /**
     * Same contract as getCoverUrl, applied to the acquisition link.
     */
    final String getBookUrl(com.elnoren.util.CatalogEntry item) {
        String url = "";
        if (item.getAcquisitionLink() != null && item.getAcquisitionLink().getHref() != null) {
            url = item.getAcquisitionLink().getHref();
        } else {
            Log.e(tag, "error! book url is null!");
        }
        return url;
    }

    public void setItemListener(ItemSelectListener itemListener) {
    	this.itemListener = itemListener;
    }
}
