package com.gardalix.barter.event;

import de.greenrobot.event.EventBus;

/**
 * The bus the error dialog fragments of event.util listen on: EventBus's own, one per process.
 */
public class ErrorEventBus extends EventBus {
	private static ErrorEventBus defaultInstance;

	public static synchronized ErrorEventBus getDefault() {
		if (defaultInstance == null) {
			defaultInstance = new ErrorEventBus();
		}
		return defaultInstance;
	}
}
