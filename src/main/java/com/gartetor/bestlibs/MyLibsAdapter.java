/*
 * Binds rows of MyBestLibsFragment's static bestLibsList into list items showing date, number,
 * picture, praise count, text and review status. getView reuses rows through ViewHolder, resets
 * the views an earlier binding may have changed, then fills each part from the row's BestLibsInfo.
 * Pictures come only from the memory cache, with a default image until one is present. The delete
 * icon reports its position to OnDeleteListener, and the row at selectedPosition shows a progress
 * bar in its place.
 */
package com.gartetor.bestlibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartetor.helper.Logger;
import com.gartetor.R;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.helper.BitmapUtils;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.helper.StringUtils;
import com.gartetor.image.BitmapMemoryCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MyLibsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private BitmapMemoryCache imageCache;
	private final String imageType = "small";
	private List<Map<String, BestLibsInfo>> libsList;
	OnDeleteListener deleteListener = null;
	/**
	 * -1 means no row is being deleted; setSelectedPosition marks the row whose delete is running.
	 */
	private int selectedPosition = -1;

	public MyLibsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageCache = BitmapMemoryCache.getInstance();
		// Keeps the list object referenced at construction; items added to that list appear after
		// notifyDataSetChanged.
		libsList = MyBestLibsFragment.bestLibsList;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public int getCount() {
		return libsList.size();
	}

	@Override
	public Object getItem(int position) {
		return libsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.best_libs_my_list_item, null);
			holder = new ViewHolder(this);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
			holder.llPic = (LinearLayout) convertView.findViewById(R.id.llPic);
			holder.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvGood = (TextView) convertView.findViewById(R.id.tvGood);
			holder.llPraise = (LinearLayout) convertView.findViewById(R.id.llPraise);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.tvUnPassed = (TextView) convertView.findViewById(R.id.tvUnPassed);
			holder.pbDelete = (ProgressBar) convertView.findViewById(R.id.pbDelete);
			holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows may still carry a hidden picture area or a failed-review layout from an
		// earlier item, so these views start from their default visibility.
		holder.tvUnPassed.setVisibility(View.GONE);
		holder.ivCheck.setVisibility(View.VISIBLE);
		holder.llPic.setVisibility(View.VISIBLE);
		// A new listener on each bind makes the click report this binding's position, not the one
		// the row was first created for.
		holder.ivDelete.setOnClickListener(new DeleteClickListener2(this,position));
		if (libsList.size() > 0) {
			BestLibsInfo bestLibsInfo=libsList.get(position).get("bestLibsInfo");
			// insertTime is treated as epoch milliseconds; zero or a negative value hides the
			// date.
			long cTime=bestLibsInfo.getInsertTime();
			if (cTime>0){
				Date d = new Date(cTime);
				Logger.debug(cTime+"");
				// The pattern gives month, day and 24-hour time.
				SimpleDateFormat dfs = new SimpleDateFormat("MM月dd日 HH:mm");
				String time = dfs.format(d);
				holder.tvDate.setText(time);
				holder.tvDate.setVisibility(View.VISIBLE);
			}else{
				holder.tvDate.setVisibility(View.GONE);
			}

			String number=bestLibsInfo.getNumber();
			if (!StringUtils.isBlank(number)){
				// Shown with a fixed label prefix; a blank number hides the view.
				holder.tvNumber.setText("编号:"+number);
				holder.tvNumber.setVisibility(View.VISIBLE);
			}else{
				holder.tvNumber.setVisibility(View.GONE);
			}

			String imgUrl=bestLibsInfo.getImageUrl();
			if (!StringUtils.isBlank(imgUrl)){
				imgUrl = imgUrl.replace("{type}", imageType);
				// Only the memory cache is consulted, and a miss shows the default image.
				Bitmap bitmap = imageCache.loadNamed(imgUrl, imageType);
				if (bitmap!=null){
					int height=DisplayUtil.dipToPx(context,130);
					// Keeps the aspect ratio at a 130dp height: a 200x100 bitmap at a 390px height
					// becomes 780px wide, and multiplying before dividing avoids truncating the
					// ratio.
					int width=bitmap.getWidth()*height/bitmap.getHeight();
					Bitmap dispImg=BitmapUtils.scaleBitmap(bitmap,width,height);
					holder.ivPicture.setImageBitmap(dispImg);
				}else{
					holder.ivPicture.setImageResource(R.drawable.best_libs_rank_default_img);

				}
				holder.ivPicture.setVisibility(View.VISIBLE);
				holder.llPraise.setVisibility(View.VISIBLE);
				int praiseCount=bestLibsInfo.getPraiseCount();
				String praiseCountStr="";
				// Counts under 1000 show exactly, exactly 1000 shows 1K, and anything higher shows
				// 1k+.
				if (praiseCount<1000){
					praiseCountStr=praiseCount+"";
				}else if (praiseCount==1000){
					praiseCountStr="1K";
				}else{
					praiseCountStr="1k+";
				}
				holder.tvGood.setText(praiseCountStr);
			}else{
				// With no image URL, the picture area and the praise count are hidden.
				holder.llPic.setVisibility(View.GONE);
				holder.llPraise.setVisibility(View.GONE);
			}

			String content = bestLibsInfo.getContent();
			if (!StringUtils.isBlank(content)) {
				holder.tvContent.setVisibility(View.VISIBLE);
				holder.tvContent.setText(content);
			} else {
				holder.tvContent.setVisibility(View.GONE);
			}
			int checkStatus = bestLibsInfo.getIsCheck();
			// Status 0 shows the checking drawable and 1 shows none. -1 hides ivCheck and shows
			// the review message in tvUnPassed instead.
			if (checkStatus == 0) {
				holder.ivCheck.setImageResource(R.drawable.checking);
			} else if (checkStatus == 1) {
				holder.ivCheck.setImageDrawable(null);
			}else if(checkStatus==-1){
				holder.ivCheck.setImageResource(R.drawable.check_fail);
				holder.tvUnPassed.setVisibility(View.VISIBLE);
				holder.tvUnPassed.setText(bestLibsInfo.getCheckMsg());
				holder.ivCheck.setVisibility(View.INVISIBLE);
			}
			// The row being deleted swaps its delete icon for a progress bar; INVISIBLE keeps the
			// space, so the row layout does not shift.
			if (selectedPosition==position){
				holder.pbDelete.setVisibility(View.VISIBLE);
				holder.ivDelete.setVisibility(View.INVISIBLE);
			}else{
				holder.pbDelete.setVisibility(View.INVISIBLE);
				holder.ivDelete.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
}
