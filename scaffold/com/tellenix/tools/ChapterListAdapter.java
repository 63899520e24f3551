// Placeholder (GUIDE §2.8): replaced by issue 7.
package com.tellenix.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ChapterListAdapter extends BaseAdapter {
	public ChapterListAdapter(Context context, String[] titles, int[] ids) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
