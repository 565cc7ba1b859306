/*
 * Implemented by hosts so ChannelFragment can start a keyword search.
 */
package com.gartetor.scholarship.ui;

public interface SearchInputListener {
    public void doSearch(String input);
}
