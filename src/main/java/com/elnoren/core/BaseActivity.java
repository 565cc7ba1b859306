package com.elnoren.core;

/**
 * Base of the plain screens.
 */
public class BaseActivity extends CoreActivity {
}
