// Stand-in for Android-PullToRefresh's PullToRefreshListView.InternalListView: the list inside the pull-to-refresh
// frame, its context-menu info made public for the frame.
package com.tellenix.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.ListView;

class InternalListView extends ListView {

    InternalListView(PullToRefreshListView frame, Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }
}
