/*
 * Receives cached text, the network body, or a request failure from DataRequester.
 */
package com.tellenix.util;

public interface StringCallback {
	void onCached(String value);
	void onResult(String result);
	void onError(Exception ex,String error);
}
