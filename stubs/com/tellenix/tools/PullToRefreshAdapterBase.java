// Stand-in for Android-PullToRefresh's PullToRefreshAdapterViewBase (named PullToRefreshAdapterBase in
// com.tellenix.tools): a frame around the refreshable view; pulling down while that view is at its top calls the
// RefreshCallback once, until onRefreshComplete(). Only the pull from the top is offered, whatever the mode.
package com.tellenix.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws no header or loading indicator and never moves the list while it is pulled, unlike the
 * library, which shows a header that follows the pull and stays until onRefreshComplete().
 */
public abstract class PullToRefreshAdapterBase extends LinearLayout {
    private static final int PULL_DP = 60;

    private final View refreshableView;
    private RefreshCallback refreshCallback;
    private boolean refreshing;
    private boolean disableScrollingWhileRefreshing = true;
    private float downY;

    public PullToRefreshAdapterBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshAdapterBase(Context context, int mode) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshAdapterBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    public final View getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(RefreshCallback callback) {
        refreshCallback = callback;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return disableScrollingWhileRefreshing;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshableView.canScrollVertically(-1)
                && event.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density && refreshCallback != null) {
            refreshing = true;
            refreshCallback.onRefresh();
        }
        return false;
    }
}
