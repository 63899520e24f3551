// Stand-in for Android-PullToRefresh's OnRefreshListener (named RefreshCallback in com.tellenix.tools).
package com.tellenix.tools;

public interface RefreshCallback {

    void onRefresh();
}
