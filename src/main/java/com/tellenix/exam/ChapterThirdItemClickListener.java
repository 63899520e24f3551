/*
 * Handles a choice of practice mode on the third chapter screen. It stores the chosen position as
 * ExamUtil.practiceMode, and any position other than 0 opens the topic screen at once. Position 0
 * first fetches the test schedule, under three conditions: the user name differs from the fixed
 * name, no schedules are stored yet, and the network is up. The loading dialog shows meanwhile,
 * and the result goes to the screen's handler.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.AdapterView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.tools.SyncManager;
import com.tellenix.video.util.NetworkChecker;

class ChapterThirdItemClickListener implements AdapterView.OnItemClickListener {
    final ChaperTitleThird activity;

    ChapterThirdItemClickListener(ChaperTitleThird activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ExamUtil.practiceMode = position;
        if (position != 0){
            this.activity.openTopicActivity();
            return;
        }

        if((UserAccount.getInstance().load(this.activity).userName.compareTo("guestJiJinXiaoShou") != 0) &&
                ExamDatabase.countSchedules(this.activity) == 0){
            if(NetworkChecker.isNetworkAvailable(this.activity.getApplicationContext())){
                this.activity.loadingDialog.show("正在加载中...");
                new SyncManager(this.activity).fetchTestSchedule(this.activity.handler, ExamUtil.chapterCount);
            } else {
                // Offline or already scheduled, the topic screen opens without fetching.
                this.activity.openTopicActivity();
            }
        } else {
            this.activity.openTopicActivity();
        }

    }
}
