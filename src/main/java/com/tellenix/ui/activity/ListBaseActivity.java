/*
 * Base for list screens. onCreate sets a shared layout, fills the title bar from getPageTitle,
 * then places the subclass's FrameStateLayout into the fl_layout container so that it fills it.
 * Subclasses supply the title and the state layout. The back button closes the screen, and the
 * option button is exposed through getOptionButton.
 */
package com.tellenix.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.ScrollingTextView;
import com.tellenix.ui.state.FrameStateLayout;

/**
 * 有列表的Activity的基类
 */
public abstract class ListBaseActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout contentContainer;
    private FrameStateLayout stateLayout;

    protected ImageButton backButton;
    protected ImageButton optionButton;
    protected ScrollingTextView titleView;
    protected static SwipeRefreshLayout refreshLayout;

    /**
     * 初始化标题栏：设置标题文字和返回、选项按钮的点击响应
     */
    private void initToolbar() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleView = (ScrollingTextView) findViewById(R.id.stv_title);
        optionButton = (ImageButton) findViewById(R.id.ib_option);

        // getPageTitle is called during super.onCreate, so a subclass must be able to return its
        // title before its own onCreate code runs.
        titleView.setText(getPageTitle());

        backButton.setOnClickListener(this);
        optionButton.setOnClickListener(this);
    }

    public abstract CharSequence getPageTitle();

    /**
     * 创建页面内容（加载中/失败/成功三种状态）
     */
    protected abstract FrameStateLayout createStateLayout();

    protected ImageButton getOptionButton() {
        return optionButton;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        initToolbar();
        contentContainer = (FrameLayout) findViewById(R.id.fl_layout);
        // createStateLayout runs after the toolbar exists; FrameStateLayout's constructor already
        // starts loading, so data loading begins here.
        stateLayout = createStateLayout();
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentContainer.addView(stateLayout, params);
    }
}
