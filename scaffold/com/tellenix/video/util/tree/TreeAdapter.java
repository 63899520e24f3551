// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.util.tree;

import android.widget.BaseAdapter;

public abstract class TreeAdapter extends BaseAdapter {
	public void setOnItemClickListener(ItemClickListener listener) {
	}
}
