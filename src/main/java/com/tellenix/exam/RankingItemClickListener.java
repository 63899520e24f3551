/*
 * Selecting a ranking row selects the pie slice at the same position, so list rows and chart
 * slices must share the same order.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class RankingItemClickListener implements OnItemClickListener {

	final RankingByCredit ranking;

	RankingItemClickListener(RankingByCredit ranking) {
		this.ranking = ranking;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
							long id) {
		ranking.pieChartView.selectItem(position, true, true);
	}
}
