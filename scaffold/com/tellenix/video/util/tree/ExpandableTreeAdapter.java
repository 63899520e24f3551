// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.util.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

public class ExpandableTreeAdapter extends TreeAdapter {
	public ExpandableTreeAdapter(ListView tree, Context context, List items, int defaultExpandLevel) {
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
