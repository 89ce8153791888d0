/*
 * Holds only a nested callback type that receives the chosen index; the class cannot be
 * instantiated.
 */
package com.gardalix.barter.widget.wheel;

/**
 * Holds the listener that a wheel of options answers with the chosen index.
 */
public final class WheelPicker {

	private WheelPicker() {
	}

	public interface WheelItemSelectedListener {
		void onItemSelected(int index);
	}
}
