/*
 * Base for the app's activities, adding window helpers for fullscreen, title and orientation, plus
 * optional back-key handling. Once enableBackHandler or initKeyHandler has created a
 * BackPressExit, onKeyDown hands every key to it with the stored interval instead of to the
 * default handling. Each onStop stamps SyncState.exitTime and updates the learned time through
 * ExamDatabase.
 */
package com.tellenix.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tellenix.data.ExamDatabase;
import com.tellenix.tools.BackPressExit;
import com.tellenix.constants.SyncState;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 是否全屏显示
     */
    private boolean fullScreen = false;

    /**
     * 返回按钮监听器
     */
    private BackPressExit keyHandler;

    /**
     * 设置是否全屏显示
     *
     * @param fullScreen false is normal screen, true is fullscreen
     */
    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window extend
        // outside the screen bounds. The else branch clears both, so toggleFullScreen flips
        // between the two configurations.
        if (fullScreen) {
            // 隐藏状态栏
            android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            // 显示状态栏
            android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 使back按钮响应
     *
     * @param delay back按钮响应的间隔时间
     */
    public final void enableBackHandler(int delay) {
        // This also overwrites the interval, whereas initKeyHandler keeps the current one (2000 ms
        // unless changed).
        keyHandler = new BackPressExit(this);
        backInterval = delay;
    }

    /**
     * 设置back按钮响应的间隔时间
     */
    private int backInterval = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyHandler != null) {
            // The handler's return value decides whether the key is consumed; super is never
            // called for any key while a handler exists.
            return keyHandler.handleKeyWithDelay(keyCode, backInterval);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop of a subclass activity, including moves to the background, not only
        // on exit.
        SyncState.exitTime = System.currentTimeMillis();
        ExamDatabase.updateLearnTime(this);
    }

    public void toggleFullScreen() {
        setFullScreen(!fullScreen);
    }

    /**
     * 不显示程序标题栏
     */
    public final void requestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 竖屏显示
     */
    public final void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 横屏显示
     */
    public final void setLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public final void initKeyHandler() {
        keyHandler = new BackPressExit(this);
    }
}
