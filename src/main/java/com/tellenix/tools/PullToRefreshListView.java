/*
 * Wraps a list view in the pull-to-refresh base: the base asks createRefreshableView for its inner
 * view, which here is an InternalListView with the standard list id. Each constructor passes false
 * to setDisableScrollingWhileRefreshing, and context menu info is read from the inner list.
 */
package com.tellenix.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterBase {

    public PullToRefreshListView(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshListView(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast holds only while createRefreshableView returns the list built by
        // createListView.
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    protected final ListView createListView(Context context, AttributeSet attrs) {
        ListView lv = new InternalListView(this, context, attrs);
        // Lookups by android.R.id.list will find this view.
        lv.setId(android.R.id.list);
        return lv;
    }


}
