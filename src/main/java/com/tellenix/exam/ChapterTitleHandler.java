/*
 * Reacts to download messages for the ChaperTitleSecond chapter test screen. Codes 1 and 2 show
 * its loading dialog, and code 6 hides it if it is showing. Code 10001 always adds one to the
 * shared static finishedSteps and calls navigateToThird. Codes 3, 4 and 5 do the same only when a
 * test number list is stored for ExamUtil.chapterCount. Otherwise they close the dialog, reset
 * finishedSteps to 0 and show a toast.
 */
package com.tellenix.exam;

import android.os.Handler;
import android.os.Message;

import com.tellenix.data.ExamDatabase;

/**
 * 章节测试
 *
 */
class ChapterTitleHandler extends Handler {

    final ChaperTitleSecond owner;

    ChapterTitleHandler(ChaperTitleSecond owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        // Codes 3 and 5 take identical paths; code 4 differs only in its toast, which tells the
        // user the network timed out.
        switch (message.what) {
            case 1:
                this.owner.loadingDialog.show("正在下载...");
                break;

            case 2:
                this.owner.loadingDialog.show();
                break;

            case 10001:
                // Unlike 3, 4 and 5, code 10001 counts a step without checking the stored list.
                ChaperTitleSecond.finishedSteps++;
                this.owner.navigateToThird(this.owner.loadingDialog);
                break;

            case 3:
                // An empty string from getTestNumberList means no test numbers are stored for this
                // chapter count, so navigation is abandoned.
                if (ExamDatabase.getTestNumberList(this.owner, ExamUtil.chapterCount).compareTo("") == 0) {
                    if (this.owner.loadingDialog.isShowing()) {
                        this.owner.loadingDialog.dismiss();
                    }
                    // Resetting to 0 drops every step counted so far, so the next attempt starts
                    // its count again.
                    ChaperTitleSecond.finishedSteps = 0;
                    this.owner.showToast("题库正在更新中，敬请等待");
                    break;
                }

                ChaperTitleSecond.finishedSteps++;
                this.owner.navigateToThird(this.owner.loadingDialog);
                break;

            case 5:
                if (ExamDatabase.getTestNumberList(this.owner, ExamUtil.chapterCount).compareTo("") == 0) {
                    if (this.owner.loadingDialog.isShowing()) {
                        this.owner.loadingDialog.dismiss();
                    }
                    ChaperTitleSecond.finishedSteps = 0;
                    this.owner.showToast("题库正在更新中，敬请等待");
                    break;
                }

                ChaperTitleSecond.finishedSteps++;
                this.owner.navigateToThird(this.owner.loadingDialog);
                break;

            case 6:
                if (owner.loadingDialog.isShowing()) {
                    owner.loadingDialog.dismiss();
                }
                break;

            case 4:
                if (ExamDatabase.getTestNumberList(this.owner, ExamUtil.chapterCount).compareTo("") == 0) {
                    if (this.owner.loadingDialog.isShowing()) {
                        this.owner.loadingDialog.dismiss();
                    }
                    ChaperTitleSecond.finishedSteps = 0;
                    this.owner.showToast("网络超时，请连接网络");
                    break;
                }

                ChaperTitleSecond.finishedSteps++;
                this.owner.navigateToThird(this.owner.loadingDialog);
                break;

        }
    }
}
