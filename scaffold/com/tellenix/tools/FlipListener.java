// Placeholder (GUIDE §2.8): replaced by issue 6.
package com.tellenix.tools;

interface FlipListener {
	void onFirstReached();

	void onLastReached();
}
