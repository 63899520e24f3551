// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseVideoAdapter extends BaseAdapter {
	public BaseVideoAdapter(Context context, List list) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
