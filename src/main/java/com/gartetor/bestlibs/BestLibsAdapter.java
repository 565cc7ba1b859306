/*
 * Binds a list of maps, each holding a BestLibsInfo under the key "bestLibsInfo", to grid cells
 * that show a praise count, either text or a cached image, and the school and display name.
 * getView reuses inflated cells through an ItemHolder stored as the view tag, and it calls
 * resetHolder before binding, so a recycled cell never keeps the previous row's text or picture.
 * Images are only read from BitmapMemoryCache here. If a bitmap is not cached yet, the default
 * drawable stays until whoever fills the cache calls notifyDataSetChanged.
 */
package com.gartetor.bestlibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView.ScaleType;

import com.app.R;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.helper.StringUtils;
import com.gartetor.image.BitmapMemoryCache;

import java.util.ArrayList;
import java.util.Map;

/**
 * 搜索最美图书馆结果adapter
 */
public class BestLibsAdapter extends BaseAdapter {

    /**
     * Replaces the "{type}" placeholder in image URLs and names the cache entry. Because it is
     * public and static, changing it affects every adapter instance.
     */
    public static String IMAGE_SIZE = "small";
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * The caller's list is kept by reference, so rows the caller adds appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Map<String, BestLibsInfo>> libsList = null;
    private BitmapMemoryCache imageCache = null;

    public BestLibsAdapter(Context context, ArrayList<Map<String, BestLibsInfo>> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        libsList = list;
        imageCache = BitmapMemoryCache.getInstance();
    }

    @Override
    public int getCount() {
        return libsList.size();
    }

    @Override
    public Object getItem(int pos) {
        return libsList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.best_beautiful_libs_new_content_item, null);
            holder = new ItemHolder(this);
            holder.tvCount = convertView.findViewById(R.id.tvPraise);
            holder.tvName = convertView.findViewById(R.id.tvContent);
            holder.tvStatus = convertView.findViewById(R.id.tvSchool);
            holder.ivIcon = convertView.findViewById(R.id.ivPic);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // The branches below set the image and text only in some cases, so without this reset a
        // reused cell would show stale content.
        resetHolder(holder);

        // The map must contain "bestLibsInfo"; otherwise libsInfo is null and the getters below
        // throw.
        BestLibsInfo libsInfo = libsList.get(position).get("bestLibsInfo");
        int count = libsInfo.getPraiseCount();
        // Integer division truncates: 999 gives "999", 1500 gives "1k+", 9999 gives "9k+", and
        // 25000 gives "2w+".
        String countStr = "";
        if (count < 1000) {
            countStr += count;
        } else if (count >= 1000 && count < 10000) {
            countStr = (count / 1000) + "k+";
        } else {
            countStr = (count / 10000) + "w+";
        }
        holder.tvCount.setText(countStr);
        // Stays true only when there is no image URL and the content is non-blank. In that case
        // the cell is text-only and the image keeps the default drawable.
        boolean isText = true;
        if (StringUtils.isBlank(libsInfo.getImageUrl())) {
            if (!StringUtils.isBlank(libsInfo.getContent())) {
                holder.tvName.setText(libsInfo.getContent());
                holder.tvName.setVisibility(View.VISIBLE);
            } else {
                isText = false;
            }
        } else {
            // The same IMAGE_SIZE is used for the URL and the cache name, so the lookup matches
            // the entry the fragment's preload writes under that size.
            String imageURL = libsInfo.getImageUrl().replace("{type}", IMAGE_SIZE);
            Bitmap bitmap = imageCache.loadNamed(imageURL, IMAGE_SIZE);
            if (null != bitmap) {
                // CENTER_CROP is used for a real picture; resetHolder sets CENTER_INSIDE back for
                // the default drawable.
                holder.ivIcon.setScaleType(ScaleType.CENTER_CROP);
                holder.ivIcon.setImageBitmap(bitmap);
            }
            isText = false;
        }

        // School and display name are joined on two lines; a null getter result would show as the
        // text "null".
        holder.tvStatus.setText(libsInfo.getSchoolName() + "\n" + libsInfo.getDisplayName());
        if (!StringUtils.isBlank(libsInfo.getContent()) && isText) {
            holder.tvName.setText(libsInfo.getContent());
        }

        return convertView;
    }

    private void resetHolder(ItemHolder holder) {
        holder.tvName.setText("");
        holder.tvCount.setText("0");
        holder.tvStatus.setText("");
        holder.ivIcon.setScaleType(ScaleType.CENTER_INSIDE);
        holder.ivIcon.setImageResource(R.drawable.best_libs_default);
    }
}
