/*
 * Switches the ranking screen to the personal tab. It swaps the two tab backgrounds, shows the
 * title row, line and credit text, and hides the pie chart. It then clears the score sort and
 * refreshes the list in personal mode.
 */
package com.tellenix.exam;

import android.view.View;

import com.tellenix.jijinxiaoshou.R;

class RankingLeftTabListener implements View.OnClickListener {

	final RankingByCredit ranking;

	RankingLeftTabListener(RankingByCredit ranking) {
		this.ranking = ranking;
	}

	@Override
	public void onClick(View v) {
		ranking.netRankButton.setBackgroundResource(R.drawable.rank_right_normal);
		ranking.personalRankButton.setBackgroundResource(R.drawable.rank_left_pressed);
		ranking.rankTitleLayout.setVisibility(View.VISIBLE);
		ranking.titleLine.setVisibility(View.VISIBLE);
		ranking.creditText.setVisibility(View.VISIBLE);
		ranking.pieChartLayout.setVisibility(View.GONE);
		// This ends with sortByScore false whatever it was before.
		if (ranking.sortByScore) {
			ranking.sortByScore = false;
		}
		ranking.isPersonalMode = true;
		ranking.refreshRankList();
	}
}
