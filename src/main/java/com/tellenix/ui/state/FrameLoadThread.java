/*
 * Worker thread that runs the owner's loadData off the main thread. It maps a null result to
 * STATE_ERROR and anything else to STATE_SUCCESS, then posts FrameLoadDone to redraw.
 */
package com.tellenix.ui.state;

import com.tellenix.util.ThreadUtil;

class FrameLoadThread extends Thread
{
    final FrameStateLayout owner;

    FrameLoadThread(FrameStateLayout owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Object result = owner.loadData();
        owner.state = (result == null ? FrameViewState.STATE_ERROR : FrameViewState.STATE_SUCCESS);
        ThreadUtil.runOnMainThread(new FrameLoadDone(this));
    }
}
