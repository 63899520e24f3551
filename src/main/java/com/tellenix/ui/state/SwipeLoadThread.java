/*
 * Background worker for SwipeStateLayout: it calls loadData off the main thread, sets STATE_ERROR
 * for a null result and STATE_SUCCESS otherwise, then posts SwipeLoadDone.
 */
package com.tellenix.ui.state;

import com.tellenix.util.ThreadUtil;

class SwipeLoadThread extends Thread
{
    final SwipeStateLayout owner;

    SwipeLoadThread(SwipeStateLayout owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Object result = owner.loadData();
        owner.state = (result == null ? SwipeViewState.STATE_ERROR : SwipeViewState.STATE_SUCCESS);
        ThreadUtil.runOnMainThread(new SwipeLoadDone(this));
    }
}
