/*
 * Delayed step after a buy request is published: it broadcasts refreshes for the home buy list and
 * the user's own buy list, then closes the screen.
 */
package com.gardalix.barter;

import android.content.Intent;

/**
 * 发布完成动作，退出此页面
 */
final class ReleaseBuyFinishTask implements Runnable {
	private ReleaseBuyHandler handler;
	
	ReleaseBuyFinishTask(ReleaseBuyHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		handler.activity.sendBroadcast(new Intent("com.gardalix.barter.home.refresh_buy"));
		handler.activity.sendBroadcast(new Intent("com.gardalix.barter.my.refresh_my_buy"));
		handler.activity.finish();
	}
}
