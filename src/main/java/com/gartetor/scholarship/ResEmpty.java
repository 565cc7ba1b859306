/*
 * Declares no members; being final, it cannot be subclassed.
 */
package com.gartetor.scholarship;

public final class ResEmpty {
}
