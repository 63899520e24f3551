/*
 * Back-button handler for the personal center: goes back in the web view's history while there is
 * an earlier page, and finishes the activity only when none remains.
 */
package com.tellenix.mainboard;

import android.view.View;

/**
 * 返回
 */
class PersonalCenterBackListener implements View.OnClickListener
{
    final PersonalCenter personalCenter;

    PersonalCenterBackListener(PersonalCenter personalCenter) {
        this.personalCenter = personalCenter;
    }

    @Override
    public void onClick(View v)
    {
        if (personalCenter.webView.canGoBack())
        {
            personalCenter.webView.goBack();
        }
        else
        {
            personalCenter.finish();
        }
    }
}
