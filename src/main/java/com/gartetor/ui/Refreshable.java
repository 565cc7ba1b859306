/*
 * Contract for anything that reloads its content on request through a no-argument refresh call.
 */
package com.gartetor.ui;

public interface Refreshable {

	public void refresh();
}
