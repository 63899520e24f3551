// Placeholder (GUIDE §2.8): replaced by issue 13.
package com.tellenix.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellenix.comment.model.CommentItem;

import org.springframework.web.client.RestTemplate;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	Context context;
	List<CommentItem> items;
	RestTemplate restTemplate;

	public CommentAdapter(Context context) {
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
