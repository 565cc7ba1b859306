/*
 * Copies view ids from com.gartetor.R into constants of com.res. Each field equals the R field of
 * the same name, so either can be passed to findViewById. Adding a constant here needs the id to
 * exist in the resources, or the class does not compile, and removing an id from the resources
 * breaks this class the same way.
 */
package com.res;

import com.gartetor.R;

/**
 * View id resource ids, taken from R.
 */
public final class Ids {
	/**
	 * Ids match any view with that id, so findViewById returns the first matching view in the
	 * searched tree.
	 */
	public static final int btnAdd = R.id.btnAdd;
	public static final int btnDel = R.id.btnDel;
	public static final int container = R.id.container;
	public static final int editBtn = R.id.editBtn;
	public static final int edit_selected = R.id.edit_selected;
	public static final int empty = R.id.empty;
	public static final int iCover = R.id.iCover;
	public static final int ibtnRssChannelAdd = R.id.ibtnRssChannelAdd;
	public static final int imageView = R.id.imageView;
	public static final int ivBack = R.id.ivBack;
	public static final int ivContent = R.id.ivContent;
	public static final int ivCover = R.id.ivCover;
	public static final int ivCoverTop = R.id.ivCoverTop;
	public static final int ivDownloadState = R.id.ivDownloadState;
	public static final int ivPraise = R.id.ivPraise;
	public static final int ivRssChannelLogo = R.id.ivRssChannelLogo;
	public static final int ivSave = R.id.ivSave;
	public static final int ivShare = R.id.ivShare;
	public static final int listContainer = R.id.listContainer;
	public static final int llContent = R.id.llContent;
	public static final int llWait = R.id.llWait;
	public static final int myContentContainer = R.id.myContentContainer;
	public static final int pbPraise = R.id.pbPraise;
	public static final int pbWebClientWait = R.id.pbWebClientWait;
	public static final int progressContainer = R.id.progressContainer;
	public static final int rlBottomBar = R.id.rlBottomBar;
	public static final int rlContent = R.id.rlContent;
	public static final int rlInfo = R.id.rlInfo;
	public static final int rlTopBar = R.id.rlTopBar;
	public static final int tvCenter = R.id.tvCenter;
	public static final int tvContent = R.id.tvContent;
	public static final int tvDate = R.id.tvDate;
	public static final int tvFrom = R.id.tvFrom;
	public static final int tvNum = R.id.tvNum;
	public static final int tvPage = R.id.tvPage;
	public static final int tvPraise = R.id.tvPraise;
	public static final int tvRanking = R.id.tvRanking;
	public static final int tvRssCataItemAbstract = R.id.tvRssCataItemAbstract;
	public static final int tvRssCataItemAbstract2 = R.id.tvRssCataItemAbstract2;
	public static final int tvRssCataItemName = R.id.tvRssCataItemName;
	public static final int tvRssChannelAdded = R.id.tvRssChannelAdded;
	public static final int tvRssChannelName = R.id.tvRssChannelName;
	public static final int tvTitle = R.id.tvTitle;
	public static final int tvVideoOwner = R.id.tvVideoOwner;
	public static final int wvContent = R.id.wvContent;
}
