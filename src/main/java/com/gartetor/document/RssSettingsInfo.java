/*
 * Holds one user's settings as int flags and Strings, each stored by its setter as given with no
 * range checks. fontLevel is the only field whose starting value is not the Java default;
 * onlyWifi, imported, syncState, state and type start at 0 until set.
 */
package com.gartetor.document;

/**
 * A user's reading settings: font size, offline download and cloud sync state.
 */
public class RssSettingsInfo {
	private String username;
	// New settings start at the first of the reader's font levels (1 to 3).
	private int fontLevel = 1;
	/**
	 * Kept as an int rather than a boolean; nothing here limits it to 0 and 1.
	 */
	private int onlyWifi;
	private int imported;
	private int syncState;
	private int state;
	private int type;
	private String owner;

	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}
	public int getFontLevel() {
		return fontLevel;
	}
	public void setFontLevel(int fontLevel) {
		this.fontLevel = fontLevel;
	}
	public void setOnlyWifi(int onlyWifi) {
		this.onlyWifi = onlyWifi;
	}
	public int getOnlyWifi() {
		return onlyWifi;
	}
	public int getImported() {
		return imported;
	}
	public void setImported(int imported) {
		this.imported = imported;
	}
	public void setSyncState(int syncState) {
		this.syncState = syncState;
	}
	public int getSyncState() {
		return syncState;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getOwner() {
		return owner;
	}
}
