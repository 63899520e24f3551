/*
 * Handles a tap on an exam category row. It stores the chosen item and chapter number in shared
 * state and starts a chapter-info fetch that reports to the activity's handler. Depending on the
 * account type, it then either prepares the exam at once or offers the pay dialog.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.AdapterView;

import com.tellenix.tools.ExamTest;
import com.tellenix.tools.MessageDialog;
import com.tellenix.tools.SyncManager;
import com.tellenix.account.model.UserAccount;

class ExamItemClickListener implements AdapterView.OnItemClickListener {
    final ModelExamActivity activity;

    @Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedItem = activity.itemValues[position];
        ExamUtil.chapterCount = ((ExamTest) activity.categoryAdapter.getTests().get(position)).getNumber();
        int index = activity.getIntent().getIntExtra("index", 0);
        SyncManager manager = new SyncManager(activity);
        manager.fetchChapterInfo(activity.handler);
        // && binds tighter than ||, so the exam opens for account type "9", or for the first row
        // (position 0) of a screen opened with index 0 when that chapter's category index is 2.
        if(UserAccount.getInstance().getAccountType(activity).compareTo("9") == 0 || index == 0 && position == 0 && ExamUtil.getCategoryIndex(ExamUtil.chapterCount) == 2) {
            activity.prepareExam();
        } else if(!UserAccount.getInstance().getAccountType(activity).equals("9")) {
            MessageDialog dialog = new MessageDialog(activity);
            dialog.showTwoButtonMessage("VIP题库，题题解析，涵盖大量历年考点、要点、难点，每天一小时，轻松过考试，请到软件充值版块充值吧", "取消", "确定", new ExamPayDialogCallback(this));
        } else if(UserAccount.getInstance().getAccountType(activity).compareTo("0") != 0 || UserAccount.getInstance().getUserName(activity).compareTo("guestJiJinXiaoShou") == 0) {
            activity.handler.sendEmptyMessage(7);
        } else {
            MoneyCheckThread thread = new MoneyCheckThread(activity);
            thread.start();
        }
    }

ExamItemClickListener(ModelExamActivity activity) {
    super();
        this.activity = activity;
    }
}
