/*
 * Pull-to-refresh layout that shows a loading, error or subclass-built success view according to
 * its state. All three sit in one inner FrameLayout. A pull goes through SwipeRefreshForwarder to
 * load, whose thread runs loadData, sets the state and posts updateView to the main thread.
 * Construction only shows the loading view and the spinner; nothing loads until load() is called.
 */
package com.tellenix.ui.state;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellenix.jijinxiaoshou.R;

public abstract class SwipeStateLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

  private View loadingView;
  private View errorView;
  private View successView;
  SwipeViewState state = SwipeViewState.STATE_LOADING;

  public SwipeStateLayout(Context context) {
    super(context);
    initViews(context);
  }

  public SwipeStateLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }


  private void initViews(Context context) {
    ViewGroup.LayoutParams params =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // SwipeRefreshLayout只测量和摆放一个子View，三种状态的View放在同一个FrameLayout里
    FrameLayout content = new FrameLayout(context);
    addView(content, params);

    if (loadingView == null) {
      loadingView = View.inflate(context, R.layout.page_loading, null);
    }
    content.addView(loadingView, params);

    if (errorView == null) {
      errorView = View.inflate(context, R.layout.page_error, null);
    }
    content.addView(errorView, params);

    if (successView == null) {
      successView = createSuccessView();
    }

    if (successView == null) {
      throw new IllegalArgumentException("The method createSuccessView() can not return null!");
    }
    content.addView(successView, params);
    // The forwarder, not this class's own onRefresh, is the registered listener, so the empty
    // override below receives no pulls.
    setOnRefreshListener(new SwipeRefreshForwarder(this));

    updateView();
  }

  //更新界面
  final void updateView() {
    // Unlike FrameStateLayout, the state is not set back to loading on a pull, so the current view
    // stays up while the spinner runs. Every branch except loading stops the spinner, and hidden
    // views use GONE, so they take no space.
    switch (state) {
      case STATE_ERROR:
        setRefreshing(false);
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        break;
      case STATE_LOADING:
        setRefreshing(true);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        break;
      case STATE_SUCCESS:
        setRefreshing(false);
        successView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
      default:
        break;
    }
  }

  @Override public void onRefresh() {
  }


  /** 加载数据，在子线程执行 */
  public void load() {
    new SwipeLoadThread(this).start();
  }

  ///////////////////////////////////////////
  //////////////抽象方法///////////////

  /** 加载数据，返回null表示失败 */
  public abstract Object loadData();

  /** 创建成功的View */
  public abstract View createSuccessView();
}
