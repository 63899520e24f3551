/*
 * Abstract list adapter backed by the given raw List: the count and items come from it, and each
 * item's id is its position. The context argument is not kept.
 */
package com.tellenix.video.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 视频列表适配器的基类，子类实现getView
 */
public abstract class BaseVideoAdapter extends BaseAdapter {

	protected List list;

	public BaseVideoAdapter(Context context, List list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
