/*
 * Posted to the main thread when a FrameLoadThread finishes, so the owner redraws the state that
 * thread set.
 */
package com.tellenix.ui.state;

class FrameLoadDone implements Runnable
{
    final FrameLoadThread thread;

    FrameLoadDone(FrameLoadThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void run()
    {
        thread.owner.updateState();
    }
}
