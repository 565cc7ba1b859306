/*
 * Holds a class reference that stays null until it is assigned.
 */
package com.elnoren.util;

/**
 * Logging settings of the reader core: the class that records the app's usage events.
 */
public class LogConfig {

	public static Class<?> loggerClass;
}
