/*
 * Callback that LoadingHelper calls when its countdown finishes or is reset.
 */
package com.tellenix.tools;

public interface OnCountdownFinishedListener {
	
	public void onCountdownFinished();

}
