/*
 * Package-private callback for flips past either end of the pages.
 */
package com.tellenix.tools;

/**
 * 翻页到头时的回调：第一页再往前翻、最后一页再往后翻
 */
interface FlipListener {
	void onFirstReached();

	void onLastReached();
}
