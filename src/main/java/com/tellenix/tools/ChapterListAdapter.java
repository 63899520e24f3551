/*
 * Shows section titles in chaper_third_title_adapter rows.
 */
package com.tellenix.tools;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tellenix.jijinxiaoshou.R;

/**
 * 小节列表：每行显示小节名称，行id为小节编号
 */
public class ChapterListAdapter extends ArrayAdapter<String> {
	private int[] ids;

	public ChapterListAdapter(Context context, String[] titles, int[] ids) {
		super(context, R.layout.chaper_third_title_adapter, R.id.tv_text_text, titles);
		this.ids = ids;
	}

	@Override
	public long getItemId(int position) {
		// ids runs parallel to titles, so the id passed to the click callback is the section
		// number, not the row position.
		return ids[position];
	}
}
