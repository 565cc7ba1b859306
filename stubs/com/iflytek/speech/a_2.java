// Stand-in for the speech recognition SDK (com.iflytek.speech), which no Maven registry serves.
package com.iflytek.speech;

/**
 * Base of the recognizer, as handed to the init listener.
 */
public class a_2 {
}
