/*
 * Holds one search result's twenty-four String values and carries them between Android components
 * as a Parcelable. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Because every field is
 * a String, a mismatch in order would not fail; it would silently put values into the wrong
 * fields. The getters and setters store and return values with no checks, and some readers use
 * other names: getReaderUrl returns readUrl, and getFirstUrl returns url.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A search result of the scholarly search (a book, journal article, newspaper article, thesis or chapter).
 */
public class SearchResultInfo implements Parcelable {
	private String dxid;
	private String title;
	private String author;
	private String publisher;
	private String year;
	private String isbn;
	private String ssnum;
	private String coverUrl;
	private String imageLink;
	private String introduce;
	private String summary;
	private String url;
	private String detailUrl;
	private String readUrl;
	private String pdfUrl;
	private String kname;
	private String from;
	private String keyword;
	private String content;
	private String pagenum;
	private String pages;
	/**
	 * Kept as a String, like year, pages and pagenum, so nothing here parses it.
	 */
	private String qiHao;
	private String protocol;
	private String sourceName;

	/**
	 * Leaves every field null; the fields are set one by one through the setters.
	 */
	public SearchResultInfo() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public SearchResultInfo(Parcel in) {
		// All twenty-four reads are readString. A new field needs its read here and its write in
		// writeToParcel at the same position, or every later field shifts by one.
		this.dxid = in.readString();
		this.title = in.readString();
		this.author = in.readString();
		this.publisher = in.readString();
		this.year = in.readString();
		this.isbn = in.readString();
		this.ssnum = in.readString();
		this.coverUrl = in.readString();
		this.imageLink = in.readString();
		this.introduce = in.readString();
		this.summary = in.readString();
		this.url = in.readString();
		this.detailUrl = in.readString();
		this.readUrl = in.readString();
		this.pdfUrl = in.readString();
		this.kname = in.readString();
		this.from = in.readString();
		this.keyword = in.readString();
		this.content = in.readString();
		this.pagenum = in.readString();
		this.pages = in.readString();
		this.qiHao = in.readString();
		this.protocol = in.readString();
		this.sourceName = in.readString();
	}

	/**
	 * flags is ignored. A null field is written as a null String and read back as null by the
	 * Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.dxid);
		dest.writeString(this.title);
		dest.writeString(this.author);
		dest.writeString(this.publisher);
		dest.writeString(this.year);
		dest.writeString(this.isbn);
		dest.writeString(this.ssnum);
		dest.writeString(this.coverUrl);
		dest.writeString(this.imageLink);
		dest.writeString(this.introduce);
		dest.writeString(this.summary);
		dest.writeString(this.url);
		dest.writeString(this.detailUrl);
		dest.writeString(this.readUrl);
		dest.writeString(this.pdfUrl);
		dest.writeString(this.kname);
		dest.writeString(this.from);
		dest.writeString(this.keyword);
		dest.writeString(this.content);
		dest.writeString(this.pagenum);
		dest.writeString(this.pages);
		dest.writeString(this.qiHao);
		dest.writeString(this.protocol);
		dest.writeString(this.sourceName);
	}

	@Override
	public int describeContents() {
		// 0 since no field holds a file descriptor.
		return 0;
	}

	/**
	 * Android finds this public static field by name when it reads a SearchResultInfo from a
	 * Parcel, such as an Intent extra, so it must keep this name.
	 */
	public static final Parcelable.Creator<SearchResultInfo> CREATOR = new Parcelable.Creator<SearchResultInfo>() {
		@Override
		public SearchResultInfo createFromParcel(Parcel in) {
			return new SearchResultInfo(in);
		}

		@Override
		public SearchResultInfo[] newArray(int size) {
			// Returns an array of nulls of the given size, as Parcelable.Creator requires.
			return new SearchResultInfo[size];
		}
	};

	public String getDxid() {
		return dxid;
	}
	public void setDxid(String dxid) {
		this.dxid = dxid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getIsbn() {
		return isbn;
	}
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	public String getSsnum() {
		return ssnum;
	}
	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public String getImageLink() {
		return imageLink;
	}
	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	/**
	 * The only writer of readUrl, which is read back through getReaderUrl; there is no getReadUrl.
	 */
	public void setReadUrl(String readUrl) {
		this.readUrl = readUrl;
	}
	public String getReaderUrl() {
		return readUrl;
	}
	/**
	 * Returns the same url field as getUrl, so setUrl changes both results.
	 */
	public String getFirstUrl() {
		return url;
	}
	public String getPdfUrl() {
		return pdfUrl;
	}
	public void setPdfUrl(String pdfUrl) {
		this.pdfUrl = pdfUrl;
	}
	public String getKname() {
		return kname;
	}
	public void setKname(String kname) {
		this.kname = kname;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPagenum() {
		return pagenum;
	}
	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}
	public String getPages() {
		return pages;
	}
	public void setPages(String pages) {
		this.pages = pages;
	}
	public String getQiHao() {
		return qiHao;
	}
	public void setQiHao(String qiHao) {
		this.qiHao = qiHao;
	}
	public String getProtocol() {
		return protocol;
	}
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
}
