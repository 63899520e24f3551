/*
 * Listener registered on a SwipeStateLayout so that each pull-to-refresh gesture starts a new
 * background load.
 */
package com.tellenix.ui.state;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshForwarder implements SwipeRefreshLayout.OnRefreshListener
{
    final SwipeStateLayout layout;

    SwipeRefreshForwarder(SwipeStateLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onRefresh()
    {
        layout.load();
    }
}
