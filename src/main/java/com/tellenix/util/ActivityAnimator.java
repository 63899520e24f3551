/*
 * Plays the app's own enter and exit animations in place of the default transition for the given
 * activity.
 */
package com.tellenix.util;

import android.app.Activity;

import com.tellenix.jijinxiaoshou.R;

/**
 * activity过渡动画
 *
 */
public class ActivityAnimator {
    public static void overrideTransition(Activity activity){
        activity.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }
}
