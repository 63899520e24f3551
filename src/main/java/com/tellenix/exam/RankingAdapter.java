/*
 * SimpleAdapter for the ranking list that keeps a reference to its RankingByCredit screen.
 */
package com.tellenix.exam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

class RankingAdapter extends SimpleAdapter{

	final RankingByCredit ranking;
	
	public RankingAdapter(RankingByCredit ranking,Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.ranking = ranking;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A missing row is first built by super, then super binds it again, so row data always
		// comes from the second call.
		if (convertView == null) {
			convertView = super.getView(position, convertView, parent);
		}
		return super.getView(position, convertView, parent);
	}
}
