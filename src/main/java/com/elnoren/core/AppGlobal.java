package com.elnoren.core;

/**
 * Base of the app's main screens.
 */
public class AppGlobal extends CoreActivity {
}
