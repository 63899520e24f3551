/*
 * Frame that shows one of three stacked full-size views (loading, error, or a subclass-built
 * success view) according to its state field. Construction builds all three, shows loading and
 * immediately starts a FrameLoadThread. That thread runs loadData in the background, sets the
 * state from whether it returned null, and posts updateState back to the main thread. The error
 * view's retry button repeats this cycle.
 */
package com.tellenix.ui.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tellenix.jijinxiaoshou.R;

public abstract class FrameStateLayout extends FrameLayout{

  private View loadingView;
  private View errorView;
  private View successView;

  FrameViewState state = FrameViewState.STATE_LOADING;

  public FrameStateLayout(Context context) {
    super(context);
    initViews();
  }

  public FrameStateLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public FrameStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }


  private void initViews() {
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    if (loadingView == null) {
      loadingView = View.inflate(getContext(), R.layout.page_loading, null);
    }
    addView(loadingView, params);

    if (errorView == null) {
      errorView = View.inflate(getContext(), R.layout.page_error, null);
      Button btn_retry = (Button) errorView.findViewById(R.id.btn_reload);
      btn_retry.setOnClickListener(new FrameRetryListener(this));
    }
    addView(errorView, params);

    if (successView == null) {
      // Called from the constructor, so it runs before the subclass's own constructor body and
      // field initializers.
      successView = createSuccessView();
    }

    if (successView == null) {
      throw new IllegalArgumentException("The method createSuccessView() can not return null!");
    }
    addView(successView, params);

    // State is still STATE_LOADING here, so only the loading view shows while the first load runs.
    updateState();

    load();
  }

  //更新界面
  final void updateState() {
    // Hiding all three first leaves exactly one visible after the switch; INVISIBLE keeps their
    // layout space.
    loadingView.setVisibility(INVISIBLE);
    errorView.setVisibility(INVISIBLE);
    successView.setVisibility(INVISIBLE);

    switch (state) {
      case STATE_ERROR:
        errorView.setVisibility(VISIBLE);
        break;
      case STATE_LOADING:
        loadingView.setVisibility(VISIBLE);
        break;
      case STATE_SUCCESS:
        successView.setVisibility(VISIBLE);
      default:
        break;
    }
  }


  /**
   * 加载数据，在子线程执行
   */
  public void load() {
    new FrameLoadThread(this).start();
  }

  ///////////////////////////////////////////
  //////////////抽象方法///////////////

  /**
   * 加载数据，返回null表示失败
   */
  public abstract Object loadData();

  /**
   * 创建成功的View
   */
  public abstract View createSuccessView();
}
