package com.elnoren.core;

/**
 * Base of the screens that can share.
 */
public class WeiboPlatform extends CoreActivity {
}
