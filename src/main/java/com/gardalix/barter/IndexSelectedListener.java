/*
 * Callback interface that reports a selected integer index to its implementer.
 */
package com.gardalix.barter;

public interface IndexSelectedListener {

	void onIndexSelected(int index);
}
