// Placeholder (GUIDE §2.8): replaced by issue 16.
package com.tellenix.component.update;

import android.content.Context;

public class VersionUpdater {
	public VersionUpdater(Context context) {
	}

	public void checkUpdate() {
	}
}
