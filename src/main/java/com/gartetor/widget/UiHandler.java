/*
 * Handler subclass that adds nothing to android.os.Handler.
 */
package com.gartetor.widget;

import android.os.Handler;

public class UiHandler extends Handler {
}
