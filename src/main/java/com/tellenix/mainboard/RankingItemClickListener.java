/*
 * Opens the credit-ranking screen for the tapped row. Before launch, the global
 * ExamUtil.rankingLookupOnly flag is set to true. The row's paper id is passed as the
 * "MyRankSelectID" extra, and the screen is started for a result with request code 0.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tellenix.exam.ExamUtil;
import com.tellenix.exam.RankingByCredit;

/*
 * 排名选项点击事件处理类
 */
class RankingItemClickListener implements AdapterView.OnItemClickListener {
    final RankingMainPage rankingMainPage;

    RankingItemClickListener(RankingMainPage rankingMainPage) {
        this.rankingMainPage = rankingMainPage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        ExamUtil.rankingLookupOnly = true;
        Intent intent = new Intent();
        // Row position indexes paperIds directly: row 0 maps to paperIds[0], and a position past
        // the array's end throws.
        intent.putExtra("MyRankSelectID", rankingMainPage.paperIds[position]);
        intent.setClass(rankingMainPage, RankingByCredit.class);
        rankingMainPage.startActivityForResult(intent, 0);
    }
}
