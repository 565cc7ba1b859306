/*
 * An interface with no methods; ResultListAdapter accepts an instance through setListener.
 */
package com.gartetor.scholarship.ui;

public interface BookItemListener {


}
