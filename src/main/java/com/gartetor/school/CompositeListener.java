/*
 * Fans each login event out to every registered LoginListener, so several observers can follow one
 * login flow while the caller holds a single listener. addListener and removeListener edit one
 * shared HashSet. Each callback copies that set, then calls the same method with the same
 * arguments on every entry.
 */
package com.gartetor.school;

import java.util.HashSet;
import java.util.Set;

/**
 * 封装多个登录状态监听器，可以添加多个监听器，并对登录状态改变分别进行处理
 *
 */
public class CompositeListener implements LoginListener {

	/**
	 * A HashSet, so adding an equal listener twice keeps one entry, and the order of calls is not
	 * defined.
	 */
	private Set<LoginListener> listeners;
	
	public CompositeListener() {
		listeners = new HashSet<LoginListener>();
	}
	
	@Override
	public void onStateChanged(int newMode) {
		// Iterating a copy lets a listener add or remove listeners inside its callback without a
		// ConcurrentModificationException; such changes take effect from the next event.
		Set<LoginListener> toNotify = new HashSet<LoginListener>();
		toNotify.addAll(listeners);
		for(LoginListener listener : toNotify) {
			listener.onStateChanged(newMode);
		}
		toNotify.clear();
	}

	@Override
	public void onLoginSucceeded(int newMode) {
		Set<LoginListener> toNotify = new HashSet<LoginListener>();
		toNotify.addAll(listeners);
		for(LoginListener listener : toNotify) {
			listener.onLoginSucceeded(newMode);
		}
		toNotify.clear();
	}

	@Override
	public void onMessage(int newMode, String message) {
		Set<LoginListener> toNotify = new HashSet<LoginListener>();
		toNotify.addAll(listeners);
		for(LoginListener listener : toNotify) {
			listener.onMessage(newMode, message);
		}
		toNotify.clear();
	}

	@Override
	public void onError(int newMode) {
		Set<LoginListener> toNotify = new HashSet<LoginListener>();
		toNotify.addAll(listeners);
		for(LoginListener listener : toNotify) {
			listener.onError(newMode);
		}
		toNotify.clear();
	}

	@Override
	public void onProgress(int newMode) {
		Set<LoginListener> toNotify = new HashSet<LoginListener>();
		toNotify.addAll(listeners);
		for(LoginListener listener : toNotify) {
			listener.onProgress(newMode);
		}
		toNotify.clear();
	}
	
	public void addListener(LoginListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(LoginListener listener) {
		listeners.remove(listener);
	}
}
