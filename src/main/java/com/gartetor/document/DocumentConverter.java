/*
 * Static converters copy fields from one of the app's feed, site, news, favorite, web-app and
 * channel records into a new object of another type. Each returns null for a null source. Fields
 * are often stored under other names: a channel item's author becomes a site's id, its content the
 * site title and its category the site cover. The reverse converters read those same slots back,
 * so a round trip restores the fields they share. No state is kept between calls, and the two
 * web-app converters read the screen density from the given context to pick an icon slot.
 */
package com.gartetor.document;

import android.content.Context;
import android.util.DisplayMetrics;
import com.elnoren.video.info.AudioInfo;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.image.path.CachePaths;

import java.io.File;

public class DocumentConverter {

    /**
     * Fills a channel from a collection, with the collection's creator as logo and its subscribe
     * count as channel type. Traced through cloudSubscriptionToCollectionsInfo, a cloud
     * subscription of type 2 gives subscribe count 2 and so channel type 2. Through
     * toCollectionsInfo, a subscribed web app gives channel type 10 and an unsubscribed one 0.
     * Description, publisher and update time are not carried over.
     */
    public static RssChannelInfo toChannelInfo(RssCollectionsInfo rssCollectionsInfo) {
        RssChannelInfo channelInfo = null;
        if (rssCollectionsInfo != null) {
            channelInfo = new RssChannelInfo();
            channelInfo.setName(rssCollectionsInfo.getName());
            channelInfo.setCover(rssCollectionsInfo.getCover());
            channelInfo.setLogo(rssCollectionsInfo.getCreator());
            channelInfo.setChannelType(rssCollectionsInfo.getSubscribeCount());
            channelInfo.setChannelId(rssCollectionsInfo.getCollectionId());
            channelInfo.setReadCount(rssCollectionsInfo.getReadCount());
            channelInfo.setRemark(rssCollectionsInfo.getRemark());
            channelInfo.setLikeCount(rssCollectionsInfo.getLikeCount());
            channelInfo.setViewCount(rssCollectionsInfo.getViewCount());
            channelInfo.setShareCount(rssCollectionsInfo.getShareCount());
            channelInfo.setCommentCount(rssCollectionsInfo.getCommentCount());
            channelInfo.setSortOrder(rssCollectionsInfo.getSortOrder());
        }
        return channelInfo;
    }

    /**
     * Maps a web app onto a collection and reuses its number fields. The subscribed flag becomes a
     * subscribe count of 10 or 0, and the availability, need-login and client-tool values go into
     * read count, view count and sort order. The context is used only to read display metrics.
     */
    public static RssCollectionsInfo toCollectionsInfo(WebAppInfo webAppInfo, Context context) {
        RssCollectionsInfo subscriptionInfo = null;
        if (webAppInfo != null) {
            subscriptionInfo = new RssCollectionsInfo();

            subscriptionInfo.setName(webAppInfo.getName());
            subscriptionInfo.setCover(webAppInfo.getCover());
            subscriptionInfo.setPublisher(webAppInfo.getPublisher());
            subscriptionInfo.setSubscribeCount(webAppInfo.isSubscribed() ? 10 : 0);
            subscriptionInfo.setLikeCount(webAppInfo.getLikeCount());
            // The remark is the url column, which the web viewer opens.
            subscriptionInfo.setRemark(webAppInfo.getUrl());
            subscriptionInfo.setCollectionId(webAppInfo.getCollectionId());
            subscriptionInfo.setDescription(webAppInfo.getDescription());
            subscriptionInfo.setReadCount(webAppInfo.getAvailable());
            subscriptionInfo.setViewCount(webAppInfo.getNeedLogin());
            subscriptionInfo.setSortOrder(webAppInfo.getUseClientTool());

            // screens of 320 dpi and denser get the larger icon
            DisplayMetrics dm = DisplayUtil.getDisplayMetrics(context);
            if (dm.densityDpi >= 320) {
                subscriptionInfo.setCreator(webAppInfo.getHighResIcon());
            } else {
                subscriptionInfo.setCreator(webAppInfo.getLowResIcon());
            }
        }
        return subscriptionInfo;
    }

    /**
     * Copies name, cover, remark, counts and sort order back from a collection. Publisher,
     * collection id and description are not copied, and the subscribe count does not set the
     * subscribed flag. Count fields land in the web app's counts, so values that toCollectionsInfo
     * took from availability, need-login and client-tool stay in read count, view count and sort
     * order. The creator goes into just one icon slot, chosen by the same density test.
     */
    public static WebAppInfo toWebAppInfo(RssCollectionsInfo subscriptionInfo, Context context) {
        WebAppInfo webAppInfo = null;
        if (subscriptionInfo != null) {
            webAppInfo = new WebAppInfo();
            webAppInfo.setName(subscriptionInfo.getName());
            webAppInfo.setCover(subscriptionInfo.getCover());
            webAppInfo.setRemark(subscriptionInfo.getRemark());
            webAppInfo.setReadCount(subscriptionInfo.getReadCount());
            webAppInfo.setViewCount(subscriptionInfo.getViewCount());
            webAppInfo.setShareCount(subscriptionInfo.getShareCount());
            webAppInfo.setCommentCount(subscriptionInfo.getCommentCount());
            webAppInfo.setLikeCount(subscriptionInfo.getLikeCount());
            webAppInfo.setSortOrder(subscriptionInfo.getSortOrder());

            // screens of 320 dpi and denser get the larger icon
            DisplayMetrics dm = DisplayUtil.getDisplayMetrics(context);
            // Example: densityDpi 480 takes this branch and sets only the high-res icon, leaving
            // the low-res one at its default; 240 sets only the low-res icon.
            if (dm.densityDpi >= 320) {
                webAppInfo.setHighResIcon(subscriptionInfo.getCreator());
            } else {
                webAppInfo.setLowResIcon(subscriptionInfo.getCreator());
            }
        }
        return webAppInfo;
    }

    /**
     * Stores a channel item in a site record under other names. Author becomes site id, content
     * the title, category the cover, publish date the language, image URL the url, read count the
     * resource type, source URL the remark and detail URL the logo. The item's title is not
     * copied, and toChannelItemInfo reads these slots back.
     */
    public static RssSiteInfo toSiteInfo(RssChannelItemInfo channelItemInfo) {
        RssSiteInfo siteInfo = null;
        if (channelItemInfo != null) {
            siteInfo = new RssSiteInfo();
            siteInfo.setSiteId(channelItemInfo.getAuthor());
            siteInfo.setTitle(channelItemInfo.getContent());
            siteInfo.setCover(channelItemInfo.getCategory());
            siteInfo.setLanguage(channelItemInfo.getPubDate());
            siteInfo.setUrl(channelItemInfo.getImageUrl());
            siteInfo.setAbstracts(channelItemInfo.getDescription());
            siteInfo.setResourceType(channelItemInfo.getReadCount());
            siteInfo.setRemark(channelItemInfo.getSourceUrl());
            siteInfo.setLogo(channelItemInfo.getDetailUrl());
        }
        return siteInfo;
    }

    /**
     * Uses the same slot mapping as toSiteInfo for a newspaper site record, and also keeps the
     * item's source in the insert time slot.
     */
    public static NPSiteInfo toNPSiteInfo(RssChannelItemInfo channelItemInfo) {
        NPSiteInfo newsPaperInfo = null;
        if (channelItemInfo != null) {
            newsPaperInfo = new NPSiteInfo();
            newsPaperInfo.setSiteId(channelItemInfo.getAuthor());
            newsPaperInfo.setTitle(channelItemInfo.getContent());
            newsPaperInfo.setCover(channelItemInfo.getCategory());
            newsPaperInfo.setLanguage(channelItemInfo.getPubDate());
            newsPaperInfo.setUrl(channelItemInfo.getImageUrl());
            newsPaperInfo.setResourceType(channelItemInfo.getReadCount());
            newsPaperInfo.setAbstracts(channelItemInfo.getDescription());
            newsPaperInfo.setInsertTime(channelItemInfo.getSource());

            newsPaperInfo.setRemark(channelItemInfo.getSourceUrl());
            newsPaperInfo.setLogo(channelItemInfo.getDetailUrl());
        }
        return newsPaperInfo;
    }

    /**
     * Uses the same slot mapping as toSiteInfo for a news detail, plus summary as domain and
     * source as insert time; no read count is copied. toNewsDetailInfo reverses it.
     */
    public static RssSiteInfo toSiteInfoFromNews(RssNewsDetailInfo newsDetailInfo) {
        RssSiteInfo siteInfo = null;
        if (newsDetailInfo != null) {
            siteInfo = new RssSiteInfo();
            siteInfo.setSiteId(newsDetailInfo.getAuthor());
            siteInfo.setTitle(newsDetailInfo.getContent());
            siteInfo.setCover(newsDetailInfo.getCategory());
            siteInfo.setLanguage(newsDetailInfo.getPubDate());
            siteInfo.setUrl(newsDetailInfo.getImageUrl());
            siteInfo.setAbstracts(newsDetailInfo.getDescription());
            siteInfo.setDomain(newsDetailInfo.getSummary());
            siteInfo.setInsertTime(newsDetailInfo.getSource());
            siteInfo.setRemark(newsDetailInfo.getSourceUrl());
            siteInfo.setLogo(newsDetailInfo.getDetailUrl());
        }
        return siteInfo;
    }

    /**
     * Reverses toSiteInfo, but reads both title and category from the site's cover, so an item
     * that went through toSiteInfo comes back with its category value as title too. Link is
     * cleared. Source comes from the insert time, which toSiteInfo does not set and
     * toSiteInfoFromNews does.
     */
    public static RssChannelItemInfo toChannelItemInfo(RssSiteInfo siteInfo) {
        RssChannelItemInfo channelItemInfo = null;
        if (siteInfo != null) {
            channelItemInfo = new RssChannelItemInfo();
            channelItemInfo.setTitle(siteInfo.getCover());
            channelItemInfo.setLink(null);
            channelItemInfo.setDescription(siteInfo.getAbstracts());
            channelItemInfo.setAuthor(siteInfo.getSiteId());
            channelItemInfo.setPubDate(siteInfo.getLanguage());
            channelItemInfo.setCategory(siteInfo.getCover());
            channelItemInfo.setSource(siteInfo.getInsertTime());
            channelItemInfo.setReadCount(siteInfo.getResourceType());
            channelItemInfo.setImageUrl(siteInfo.getUrl());
            channelItemInfo.setContent(siteInfo.getTitle());
            channelItemInfo.setSourceUrl(siteInfo.getRemark());
            channelItemInfo.setDetailUrl(siteInfo.getLogo());
        }
        return channelItemInfo;
    }

    /**
     * Reverses toSiteInfoFromNews slot for slot, with title and category both taken from the cover
     * and the domain returned as summary; the resource type is not read.
     */
    public static RssNewsDetailInfo toNewsDetailInfo(RssSiteInfo siteInfo) {
        RssNewsDetailInfo newsDetailInfo = null;
        if (siteInfo != null) {
            newsDetailInfo = new RssNewsDetailInfo();
            newsDetailInfo.setTitle(siteInfo.getCover());
            newsDetailInfo.setLink(null);
            newsDetailInfo.setDescription(siteInfo.getAbstracts());
            newsDetailInfo.setAuthor(siteInfo.getSiteId());
            newsDetailInfo.setPubDate(siteInfo.getLanguage());
            newsDetailInfo.setCategory(siteInfo.getCover());
            newsDetailInfo.setSource(siteInfo.getInsertTime());
            newsDetailInfo.setImageUrl(siteInfo.getUrl());
            newsDetailInfo.setContent(siteInfo.getTitle());
            newsDetailInfo.setSummary(siteInfo.getDomain());
            newsDetailInfo.setSourceUrl(siteInfo.getRemark());
            newsDetailInfo.setDetailUrl(siteInfo.getLogo());
        }
        return newsDetailInfo;
    }

    /**
     * Reverses toFavoriteInfo's mapping. Publisher goes to title and category, cover URL to
     * description, title to author, create time to publish date, ISBN to image URL, author to
     * content, URL to summary, remark to source URL and path to detail URL. Source name becomes
     * the source. The favorite type is not copied, so a read count saved by toFavoriteInfo does
     * not return here.
     */
    public static RssNewsDetailInfo favoriteToNewsDetailInfo(RssFavoriteInfo favoriteInfo) {
        RssNewsDetailInfo newsDetailInfo = null;
        if (favoriteInfo != null) {
            newsDetailInfo = new RssNewsDetailInfo();
            newsDetailInfo.setTitle(favoriteInfo.getPublisher());
            newsDetailInfo.setLink(null);
            newsDetailInfo.setDescription(favoriteInfo.getCoverUrl());
            newsDetailInfo.setAuthor(favoriteInfo.getTitle());
            newsDetailInfo.setPubDate(favoriteInfo.getCreateTime());
            newsDetailInfo.setCategory(favoriteInfo.getPublisher());
            newsDetailInfo.setSource(favoriteInfo.getSourceName());
            newsDetailInfo.setImageUrl(favoriteInfo.getIsbn());
            newsDetailInfo.setContent(favoriteInfo.getAuthor());
            newsDetailInfo.setSummary(favoriteInfo.getUrl());
            newsDetailInfo.setSourceUrl(favoriteInfo.getRemark());
            newsDetailInfo.setDetailUrl(favoriteInfo.getPath());
        }
        return newsDetailInfo;
    }

    /**
     * Uses the same mapping as favoriteToNewsDetailInfo, except that the source is cleared and the
     * source name goes to channel id. It also restores the favorite type as read count, the note
     * as tags and the tag as cover URL, the slots toSearchResultInfo reads.
     */
    public static RssChannelItemInfo favoriteToChannelItemInfo(RssFavoriteInfo favoriteInfo) {
        RssChannelItemInfo channelItemInfo = null;
        if (favoriteInfo != null) {
            channelItemInfo = new RssChannelItemInfo();
            channelItemInfo.setTitle(favoriteInfo.getPublisher());
            channelItemInfo.setLink(null);
            channelItemInfo.setDescription(favoriteInfo.getCoverUrl());
            channelItemInfo.setAuthor(favoriteInfo.getTitle());
            channelItemInfo.setPubDate(favoriteInfo.getCreateTime());
            channelItemInfo.setCategory(favoriteInfo.getPublisher());
            channelItemInfo.setSource(null);
            channelItemInfo.setImageUrl(favoriteInfo.getIsbn());

            channelItemInfo.setReadCount(favoriteInfo.getFavoriteType());
            channelItemInfo.setContent(favoriteInfo.getAuthor());
            channelItemInfo.setSummary(favoriteInfo.getUrl());
            channelItemInfo.setTags(favoriteInfo.getNote());
            channelItemInfo.setCoverUrl(favoriteInfo.getTag());
            channelItemInfo.setChannelId(favoriteInfo.getSourceName());
            channelItemInfo.setSourceUrl(favoriteInfo.getRemark());
            channelItemInfo.setDetailUrl(favoriteInfo.getPath());
        }
        return channelItemInfo;
    }

    /**
     * For a favorite passed through favoriteToChannelItemInfo and then this method, dxid is the
     * favorite's title and title its author. Author and kname are its note, ISBN its tag, year its
     * ISBN and detail URL its source name. Introduce is its cover URL, and cover URL and image
     * link are its publisher.
     */
    public static SearchResultInfo toSearchResultInfo(RssChannelItemInfo channelItemInfo) {
        SearchResultInfo info = null;
        if (channelItemInfo != null) {
            info = new SearchResultInfo();
            info.setDxid(channelItemInfo.getAuthor());
            info.setTitle(channelItemInfo.getContent());
            info.setAuthor(channelItemInfo.getTags());
            info.setKname(channelItemInfo.getTags());
            info.setIsbn(channelItemInfo.getCoverUrl());
            info.setYear(channelItemInfo.getImageUrl());
            info.setDetailUrl(channelItemInfo.getChannelId());
            info.setIntroduce(channelItemInfo.getDescription());
            info.setCoverUrl(channelItemInfo.getTitle());
            info.setImageLink(channelItemInfo.getTitle());
        }
        return info;
    }

    /**
     * Stores a news detail in favorite slots: description as cover URL, summary as URL, title as
     * publisher, author as title, read count as favorite type, image URL as ISBN, content as
     * author, publish date as create time, source URL as remark and detail URL as path. Category,
     * source and link are not kept.
     */
    public static RssFavoriteInfo toFavoriteInfo(RssNewsDetailInfo newsDetailInfo) {
        RssFavoriteInfo favoriteInfo = null;
        if (newsDetailInfo != null) {
            favoriteInfo = new RssFavoriteInfo();
            favoriteInfo.setCoverUrl(newsDetailInfo.getDescription());
            favoriteInfo.setUrl(newsDetailInfo.getSummary());
            favoriteInfo.setPublisher(newsDetailInfo.getTitle());
            favoriteInfo.setTitle(newsDetailInfo.getAuthor());
            favoriteInfo.setFavoriteType(newsDetailInfo.getReadCount());
            favoriteInfo.setIsbn(newsDetailInfo.getImageUrl());
            favoriteInfo.setAuthor(newsDetailInfo.getContent());
            favoriteInfo.setCreateTime(newsDetailInfo.getPubDate());
            favoriteInfo.setRemark(newsDetailInfo.getSourceUrl());
            favoriteInfo.setPath(newsDetailInfo.getDetailUrl());
        }
        return favoriteInfo;
    }

    /**
     * Builds a collection with update time, item count and type reset to 0. The subscription type
     * is kept as the subscribe count, which toChannelInfo later turns into the channel type.
     */
    public static RssCollectionsInfo cloudSubscriptionToCollectionsInfo(RssCloudSubscriptionInfo subscriptionInfo) {
        RssCollectionsInfo collectionsInfo = null;
        if (subscriptionInfo != null) {
            collectionsInfo = new RssCollectionsInfo();
            collectionsInfo.setPublisher(subscriptionInfo.getPublisher());
            // Joins the images directory and the subscription name with the platform separator;
            // this string becomes the creator only for types other than 2 and 3.
            String path = CachePaths.getImagesDir() + File.separator
                    + subscriptionInfo.getName();
            // types 2 and 3 keep their own icon, the others use the cached image file
            if (subscriptionInfo.getType() == 2
                    || subscriptionInfo.getType() == 3) {
                collectionsInfo.setCreator(subscriptionInfo.getIconUrl());
            }else {
                collectionsInfo.setCreator(path);
            }
            collectionsInfo.setUpdateTime(0L);
            collectionsInfo.setItemCount(0);
            collectionsInfo.setType(0);
            collectionsInfo.setSubscribeCount(subscriptionInfo.getType());
            // A non-empty name wins; an empty or null name falls back to the title, and if the
            // title is null too the name stays unset. Example: name "" and title "Daily" give the
            // name "Daily".
            if (subscriptionInfo.getName() != null
                    && !subscriptionInfo.getName().equals("")) {
                collectionsInfo.setName(subscriptionInfo.getName());
            } else if (subscriptionInfo.getTitle() != null) {
                collectionsInfo.setName(subscriptionInfo.getTitle());
            }
            collectionsInfo.setCover(subscriptionInfo.getCover());
        }
        return collectionsInfo;
    }

    public static RssChannelInfo npChannelToChannelInfo(NPChannelInfo npChannelInfo) {
        RssChannelInfo channelInfo = null;
        if (npChannelInfo != null) {
            channelInfo = new RssChannelInfo();
            // The category is a fixed string and the channel type is 2; the id fills both the
            // channel id and the name.
            channelInfo.setCategory("报纸");
            // As in a collection, name holds the site id (the newspaper's dxid) and cover the title.
            channelInfo.setCover(npChannelInfo.getName());
            channelInfo.setName(npChannelInfo.getId());
            channelInfo.setLogo(npChannelInfo.getLogo());
            channelInfo.setChannelId(npChannelInfo.getId());
            channelInfo.setChannelType(2);
        }
        return channelInfo;

    }

    /**
     * Only id, logo, name and like count are copied: the id as the site id, the name as the title.
     * The type is always 3.
     */
    public static RssChannelInfo channelRecordToChannelInfo(ChannelRecord channelRecord) {
        RssChannelInfo channelInfo = null;
        if (channelRecord != null) {
            channelInfo = new RssChannelInfo();
            channelInfo.setChannelId(channelRecord.getId());
            channelInfo.setName(channelRecord.getId());
            channelInfo.setLogo(channelRecord.getLogo());
            channelInfo.setCover(channelRecord.getName());
            // Type 3 here differs from the 2 set by npChannelToChannelInfo and the 4 set by
            // videoChannelToChannelInfo.
            channelInfo.setChannelType(3);
            channelInfo.setLikeCount(channelRecord.getLikeCount());
        }
        return channelInfo;

    }

    /**
     * The audio's id (as the site id), name (as the title) and like count fill the channel. No logo
     * is set.
     */
    public static RssChannelInfo videoChannelToChannelInfo(AudioInfo videoInfo) {
        RssChannelInfo channelInfo = null;
        if (videoInfo != null) {
            channelInfo = new RssChannelInfo();
            // The dxid fills both channel id and name, as the id does in the other channel
            // converters.
            channelInfo.setChannelId(videoInfo.getDxid());
            channelInfo.setName(videoInfo.getDxid());
            channelInfo.setCover(videoInfo.getAudioName());
            channelInfo.setChannelType(4);
            channelInfo.setLikeCount(videoInfo.getLikeCount());
        }
        return channelInfo;

    }

}
