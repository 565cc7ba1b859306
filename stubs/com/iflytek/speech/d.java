// Stand-in for the speech recognition SDK (com.iflytek.speech), which no Maven registry serves.
package com.iflytek.speech;

/**
 * The session listener that apps extend.
 */
public abstract class d implements c {
}
