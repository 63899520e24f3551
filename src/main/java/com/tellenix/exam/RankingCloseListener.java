/*
 * Closes the ranking screen by finishing RankingByCredit when clicked.
 */
package com.tellenix.exam;

import android.view.View;

class RankingCloseListener implements View.OnClickListener {

	final RankingByCredit ranking;

	RankingCloseListener(RankingByCredit ranking) {
		this.ranking = ranking;
	}

	@Override
	public void onClick(View v) {
		ranking.finish();
	}
}
