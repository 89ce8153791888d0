/*
 * Declares a no-argument hook that implementers run once an action has finished.
 */
package com.gardalix.barter;

/**
 * 操作完成回调
 */
public interface ActionCallback {
	public void onCompleted();
}
