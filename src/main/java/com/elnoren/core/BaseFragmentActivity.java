package com.elnoren.core;

/**
 * Base of the screens that host fragments.
 */
public class BaseFragmentActivity extends CoreActivity {
}
