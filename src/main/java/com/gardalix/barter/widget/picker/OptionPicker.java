package com.gardalix.barter.widget.picker;

/**
 * Holds the listener shape that some screens give a wheel of options: onSelect(index).
 */
public final class OptionPicker {

	private OptionPicker() {
	}

	public interface WheelItemSelectedListener {
		void onSelect(int index);
	}
}
