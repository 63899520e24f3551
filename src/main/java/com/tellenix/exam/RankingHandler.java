/*
 * Applies background results to the ranking screen on the UI thread: 1 refreshes the list, 2
 * clears networkOk and shows a timeout toast, and 3 shows a server-data toast.
 */
package com.tellenix.exam;

import android.os.Handler;
import android.os.Message;

class RankingHandler extends Handler {

	final RankingByCredit ranking;

	RankingHandler(RankingByCredit ranking) {
		this.ranking = ranking;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ranking.refreshRankList();
			break;

		case 2:
			ranking.networkOk = false;
			ranking.showToast("网络超时，请连接网络");
			break;
		case 3:
			ranking.showToast("服务器数据异常，请稍后再试");
			break;
		}
	}
}
