/*
 * Do-nothing CxApplication.Callback: neither onComplete nor onError touches any state.
 */
package com.gardalix.barter;

/**
 * Callback that ignores both completion and failure, for callers that need no result.
 */
final class NoOpLoadCallback implements CxApplication.Callback {
    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError() {

    }
}
