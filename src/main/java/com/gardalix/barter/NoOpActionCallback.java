/*
 * ActionCallback whose completion does nothing, for callers that ignore the result.
 */
package com.gardalix.barter;

final class NoOpActionCallback implements ActionCallback {
	@Override
	public final void onCompleted() {}
}
