/*
 * Carries one shelf entry's fields between the shelf table, which SqliteShelfDao maps by column
 * name, and other components through a Parcel. writeToParcel and the private Parcel constructor
 * must handle the same fields in the same order, or every later field is read into the wrong
 * place. getBookType and getExtension convert between a type number, which is an index into exts,
 * and its extension.
 */
package com.elnoren.other.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A book on the shelf: its ssid, title and publication data, where it comes from (protocol, pdz
 * and cover URLs), its file type and whether its download has completed.
 */
public class Book implements Parcelable {

	/** File extensions, indexed by book type. */
	public static final String[] exts = { ".pdz", ".pdg", ".pdf", ".txt", ".umd", ".epub" };

	public int ssid;
	public String title;
	public String author;
	public String publisher;
	public String publishdate;
	public int pageNum;
	public String bookProtocol;
	public String pdzUrl;
	public String cover;
	public String classify;
	public int bookType;
	public int completed;
	public int fromType;

	public Book() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes, from ssid to fromType. A new field has to
	 * be added at the same position in both methods.
	 */
	private Book(Parcel in) {
		ssid = in.readInt();
		title = in.readString();
		author = in.readString();
		publisher = in.readString();
		publishdate = in.readString();
		pageNum = in.readInt();
		bookProtocol = in.readString();
		pdzUrl = in.readString();
		cover = in.readString();
		classify = in.readString();
		bookType = in.readInt();
		completed = in.readInt();
		fromType = in.readInt();
	}

	/**
	 * The type of a file extension such as ".pdf" (compared without case), or -1.
	 */
	public static int getBookType(String ext) {
		// This is a linear scan, and the index found is the type: ".PDF" matches exts[2] and gives
		// 2. A null ext matches nothing and gives -1.
		for (int i = 0; i < exts.length; i++) {
			if (exts[i].equalsIgnoreCase(ext)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The extension of a book type; types out of range get the first one.
	 */
	public static String getExtension(int bookType) {
		// For example, 5 gives ".epub", while -1 (what getBookType returns for an unknown
		// extension) or 6 falls back to ".pdz".
		return bookType >= 0 && bookType < exts.length ? exts[bookType] : exts[0];
	}

	public int getSsid() {
		return ssid;
	}

	public void setSsid(int ssid) {
		this.ssid = ssid;
	}

	public int getBookType() {
		return bookType;
	}

	public int getCompleted() {
		return completed;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ssid);
		dest.writeString(title);
		dest.writeString(author);
		dest.writeString(publisher);
		dest.writeString(publishdate);
		dest.writeInt(pageNum);
		dest.writeString(bookProtocol);
		dest.writeString(pdzUrl);
		dest.writeString(cover);
		dest.writeString(classify);
		dest.writeInt(bookType);
		dest.writeInt(completed);
		dest.writeInt(fromType);
	}

	public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
		@Override
		public Book createFromParcel(Parcel in) {
			return new Book(in);
		}

		@Override
		public Book[] newArray(int size) {
			return new Book[size];
		}
	};
}
