/*
 * Declares an empty interface with no methods to implement.
 */
package com.gartetor.widget;

public interface Marker {
}
