/*
 * Receives a time chosen on a picker, as a millisecond timestamp.
 */
package com.brarivia.view.service;

public interface TimeCallback {
	public void onTimeSelected(long timeStamp);
}
