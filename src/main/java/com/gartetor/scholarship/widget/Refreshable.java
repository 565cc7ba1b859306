/*
 * Single-method contract for components that can be asked to refresh themselves.
 */
package com.gartetor.scholarship.widget;

public interface Refreshable {                                  
    public abstract void refresh();
}
