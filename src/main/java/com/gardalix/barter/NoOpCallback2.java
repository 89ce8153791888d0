package com.gardalix.barter;

final class NoOpCallback2 implements ActionCallback {
	@Override
	public final void onCompleted() {}
}
