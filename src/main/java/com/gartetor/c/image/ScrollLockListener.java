package com.gartetor.c.image;

/**
 * A host activity implements this to hold its own scrolling still while the banner is touched.
 */
public interface ScrollLockListener {
	void setScrollLocked(boolean locked);
}
