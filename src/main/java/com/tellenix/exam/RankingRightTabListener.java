/*
 * Switches to the network tab. It swaps the tab backgrounds, hides the personal title, line and
 * credit text, and shows the pie chart.
 */
package com.tellenix.exam;

import android.view.View;

import com.tellenix.jijinxiaoshou.R;

class RankingRightTabListener implements View.OnClickListener {

	final RankingByCredit ranking;

	RankingRightTabListener(RankingByCredit ranking) {
		this.ranking = ranking;
	}

	@Override
	public void onClick(View v) {
		ranking.netRankButton.setBackgroundResource(R.drawable.rank_right_pressed);
		ranking.personalRankButton.setBackgroundResource(R.drawable.rank_left_normal);
		ranking.rankTitleLayout.setVisibility(View.GONE);
		ranking.titleLine.setVisibility(View.GONE);
		ranking.creditText.setVisibility(View.GONE);
		ranking.pieChartLayout.setVisibility(View.VISIBLE);
		// The network fetch starts only while netFetchPending is true; clearing the flag stops
		// later clicks from starting more fetches.
		if (ranking.netFetchPending) {
			CreditRankingFetcher fetcher = new CreditRankingFetcher(ranking);
			fetcher.start();
			ranking.netFetchPending = false;
		}
		ranking.isPersonalMode = false;
		// networkOk is cleared by RankingHandler code 2, so a timeout shown earlier is shown again
		// on each switch to this tab.
		if (!ranking.networkOk) {
			ranking.showToast("网络超时，请连接网络");
		}

		ranking.refreshRankList();
	}
}
