/*
 * Declares an empty final class with no members.
 */
package com.gartetor;

public final class Holder {
}
