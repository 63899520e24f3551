/*
 * Turns the numeric message codes posted by the download and check threads into UI actions on
 * ModelExamActivity. Codes 1 and 2 show the loading dialog. Codes 3, 4 and 5 dismiss it and start
 * the exam from the stored question list, or explain why that list is empty. Codes 6 and 7 ask the
 * user to log in again. Code 10 uses activity.balance to choose between buying, paying and going
 * ahead.
 */
package com.tellenix.exam;

import android.os.Handler;
import android.os.Message;

import com.tellenix.data.ExamDatabase;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.MessageDialog;

class ExamMessageHandler extends Handler {
    final ModelExamActivity activity;

    ExamMessageHandler(ModelExamActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadingDialog.show("正在下载...");
                break;
            case 2:
                activity.loadingDialog.show();
                break;
            case 3:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }

                if (ExamDatabase.getTestNumberList(activity, ExamUtil.chapterCount).compareTo("") == 0) {
                    activity.showMessage("题库正在更新中，敬请等待");
                } else {
                    activity.startExam();
                }
                break;
            case 4:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }

                // On a network error the exam still starts if an earlier download left a non-empty
                // list for this chapter; only an empty list blocks it.
                if (ExamDatabase.getTestNumberList(activity, ExamUtil.chapterCount).compareTo("") == 0) {
                    activity.showMessage("网络超时，请连接网络");
                } else {
                    activity.startExam();
                    // Only this error path applies the exit animation resources after starting the
                    // exam.
                    activity.overridePendingTransition(R.anim.push_no, R.anim.push_right_out);
                }
                break;
            case 5:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }

                if (ExamDatabase.getTestNumberList(activity, ExamUtil.chapterCount).compareTo("") == 0) {
                    activity.showMessage("题库正在更新中，敬请等待");
                } else {
                    activity.startExam();
                }
                break;
            case 6:
            case 7:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }

                activity.showMessage("请退出重新登陆，谢谢");
                break;
            case 10:
                // A balance of exactly 98 or 498 skips the prompt and goes straight to
                // prepareExam. Otherwise a balance of 6 or more offers the purchase confirmation,
                // so 10 gets the prompt and 5 gets the pay dialog.
                if (activity.balance != 98 && activity.balance != 498) {
                    if (activity.balance >= 6) {
                        String mess = "您充值卡余额" + activity.balance + "元，本套试题6元，您确定购买吗？";
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.showTwoButtonMessage(mess, "取消", "确定", new ExamCancelCallback(this));
                    } else {
                        MessageDialog dialog = new MessageDialog(activity);
                        dialog.showTwoButtonMessage("VIP题库，题题解析，涵盖大量历年考点、要点、难点，每天一小时，轻松过考试，请到软件充值版块充值吧", "取消", "确定",
                                new ExamPayCallback(this));
                    }
                } else {
                    activity.prepareExam();
                }
        }

    }
}
