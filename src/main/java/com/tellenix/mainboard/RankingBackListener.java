/*
 * Back-button handler that finishes RankingMainPage, returning to the screen that opened it.
 */
package com.tellenix.mainboard;

import android.view.View;

/**
 * 返回按钮监听事件
 */
class RankingBackListener implements View.OnClickListener
{
    final RankingMainPage rankingMainPage;

    RankingBackListener(RankingMainPage rankingMainPage) {
        this.rankingMainPage = rankingMainPage;
    }

    @Override
    public void onClick(View v)
    {
        rankingMainPage.finish();
    }
}
