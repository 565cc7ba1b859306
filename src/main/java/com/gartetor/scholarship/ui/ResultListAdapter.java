/*
 * Binds search-result and favorites rows in one list. Each item is a map whose "resultInfo" entry
 * holds a SearchResultInfo. The adapter-wide viewType decides how every row is filled: chapter,
 * book with cover, journal, newspaper, thesis, book without cover, or deletable scan-history book.
 * getView inflates or recycles a row with its BookViewHolder, then bindView fills it. Book covers
 * come from the shared memory bitmap cache, or from the cover service for deletable books, and a
 * miss shows a loading background. In delete mode, tapping a row's delete icon reports that row's
 * position to the OnItemDeleteListener.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.path.CachePaths;
import com.gartetor.main.CoverService;
import com.gartetor.scholarship.DrawableRes;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;

import java.util.ArrayList;
import java.util.Map;

public class ResultListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Each map must carry a SearchResultInfo under "resultInfo"; the list is held as passed in, so
     * edits to it appear after notifyDataSetChanged.
     */
    private ArrayList<Map<String, Object>> items;
    private int layoutResId;
    private BitmapMemoryCache imageCache;

    // 显示类型常量
    private final int TYPE_CHAPTER = 0;
    private final int TYPE_BOOK = 1;
    private final int TYPE_JOURNAL = 2;
    private final int TYPE_NEWSPAPER = 3;
    private final int TYPE_THESIS = 5;
    private final int TYPE_BOOK_NO_COVER = 8;
    private final int TYPE_BOOK_DELETABLE = 9; //可删除
    /**
     * One type applies to every row and defaults to 0 (chapter) until setViewType is called; a
     * value with no matching constant, such as 4, makes bindView fill nothing.
     */
    private int viewType;
    private boolean deleteMode = false;
    private BookItemListener listener;
    private int pendingIndex = -1;

    /**
     * Uses the default book row layout; the other constructor takes any layout, which must contain
     * the ids that the chosen viewType binds.
     */
    public ResultListAdapter(Context context, ArrayList<Map<String, Object>> items) {
        imageCache = BitmapMemoryCache.getInstance();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = LayoutRes.search_results_book_list_item;
    }

    public ResultListAdapter(Context context, ArrayList<Map<String, Object>> items, int layoutResId) {
        imageCache = BitmapMemoryCache.getInstance();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder holder;
        // A new row is inflated once and its child views are stored in the holder tag; recycled
        // rows reuse them, so bindView has to set every view it relies on.
        if (convertView == null) {
            holder = new BookViewHolder(this);
            convertView = inflater.inflate(layoutResId, null);
            holder.coverView = (ImageView) convertView.findViewById(IdRes.ivCover);
            holder.titleView = (TextView) convertView.findViewById(IdRes.tvTitle);
            holder.authorView = (TextView) convertView.findViewById(IdRes.tvAuthor);
            holder.yearView = (TextView) convertView.findViewById(IdRes.tvYear);
            holder.deleteView = (ImageView)convertView.findViewById(IdRes.ivDelete);
            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(BookViewHolder holder, final int position) {
        if (items.size() > 0) {
            // Every item must hold a SearchResultInfo under "resultInfo"; a missing entry leaves
            // info null, and another type fails the cast.
            SearchResultInfo info = (SearchResultInfo) items.get(position).get("resultInfo");
            switch (getViewType()) {
            case TYPE_CHAPTER:
                holder.titleView.setText(info.getTitle());
                holder.coverView.setImageResource(DrawableRes.iv_favorite_chapter);
                String content = info.getContent();
                // Turns &nbsp; entities into spaces. content must not be null.
                if (content.contains("&nbsp;")) {
                    content = content.replaceAll("&nbsp;", " ");
                }
                // A page number of "12" appends " -第12页" to the content; a null or empty one
                // appends nothing.
                String pageNum = info.getPagenum();
                if(pageNum == null || "".equals(pageNum))
                    pageNum = "";
                else pageNum =" -第" + info.getPagenum() + "页";
                holder.authorView.setText(content+pageNum);
                holder.yearView.setVisibility(View.GONE);
                break;
            case TYPE_BOOK:
                holder.titleView.setText(info.getTitle());
                holder.authorView.setText(info.getAuthor());
                holder.yearView.setText(info.getYear());
                // The cover is looked up by the resource path built from the item's dxid; on a
                // miss the loading cover shows and any image left from a recycled row is cleared.
                String coverPath = CachePaths.resourcePath(info.getDxid());
                Bitmap bitmap = imageCache.getBitmap(coverPath);
                if (bitmap != null) {
                    holder.coverView.setImageBitmap(bitmap);
                    holder.coverView.setBackgroundResource(DrawableRes.book_cover_bg);
                } else {
                    holder.coverView.setBackgroundResource(DrawableRes.book_loading_cover);
                    holder.coverView.setImageDrawable(null);
                }
                break;
            case TYPE_JOURNAL:
                holder.titleView.setText(info.getTitle());
                holder.coverView.setImageResource(DrawableRes.iv_favorite_jour);
                String kname = info.getKname();
                String year = info.getYear();
                String qiHao = info.getQiHao();

                // With kname "K", year "2010" and qiHao "3", the line reads "K\t2010年 - 3"; an
                // empty qiHao, as StringUtil.isEmpty judges it, drops the " - 3" part.
                if (!StringUtil.isEmpty(qiHao)) {
                    holder.authorView.setText(kname + "\t" + year + "年 - " + qiHao);
                } else {
                    holder.authorView.setText(kname + "\t" + year + "年 ");
                }
                holder.yearView.setVisibility(View.GONE);
                break;
            case TYPE_NEWSPAPER:
                holder.titleView.setText(info.getTitle());
                holder.coverView.setImageResource(DrawableRes.iv_favorite_np);
                // Source and year are separated by a tab, e.g. "Daily\t2010".
                holder.authorView.setText(info.getFrom() + "\t" + info.getYear());
                holder.yearView.setVisibility(View.GONE);
                break;
            case TYPE_THESIS:
                holder.titleView.setText(info.getTitle());
                holder.coverView.setImageResource(DrawableRes.iv_favorite_thesis);
                holder.authorView.setText(info.getAuthor() + " - " + info.getYear());
                holder.yearView.setVisibility(View.GONE);
                break;
            case TYPE_BOOK_NO_COVER:
                holder.titleView.setText(info.getTitle());
                // With the cover hidden, the title is padded 10 px from the left, and the author,
                // year and cover views are all set GONE.
                holder.titleView.setPadding(10, 0, 0, 0);
                holder.authorView.setVisibility(View.GONE);
                holder.yearView.setVisibility(View.GONE);
                holder.coverView.setVisibility(View.GONE);
                break;
            case TYPE_BOOK_DELETABLE:
                holder.titleView.setText(info.getTitle());
                holder.authorView.setText("作者：" + info.getAuthor());
                holder.yearView.setText("ISBN：" + info.getIsbn());
                // The scan history fetches its covers through the cover service, by their address.
                Bitmap bit = CoverService.instance == null ? null
                        : ((CoverService) CoverService.instance).getBitmap(info.getCoverUrl());
                // A null CoverService.instance counts as a miss, so the loading cover shows.
                if (bit != null) {
                    holder.coverView.setImageBitmap(bit);
                    holder.coverView.setBackgroundResource(DrawableRes.book_cover_bg);
                } else {
                    holder.coverView.setBackgroundResource(DrawableRes.book_loading_cover);
                    holder.coverView.setImageDrawable(null);
                }
                // deleteMode is read at bind time; INVISIBLE rather than GONE keeps the icon's
                // space, so rows keep the same layout in and out of delete mode.
                if(isDeleteMode()){
                    holder.deleteView.setVisibility(View.VISIBLE);
                }else {
                	holder.deleteView.setVisibility(View.INVISIBLE);
                }
                // A new listener is set on every bind, so a recycled icon reports the position it
                // is bound to now; with no delete listener set, a tap does nothing.
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(deleteListener != null){
                        	deleteListener.onItemDelete(position);
                        }
                    }
                });
                break;
            }
        }
    }

    public void setListener(BookItemListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, set through setDeleteListener, and may be null.
     */
    OnItemDeleteListener deleteListener;

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Rows change only when next bound, so the list must be rebound, e.g. with
     * notifyDataSetChanged, for delete icons to appear or hide.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }

    public void setDeleteListener(OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
