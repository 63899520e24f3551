/*
 * Posted to the main thread after a SwipeLoadThread finishes, so the owner redraws for the new
 * state.
 */
package com.tellenix.ui.state;

class SwipeLoadDone implements Runnable
{
    final SwipeLoadThread thread;

    SwipeLoadDone(SwipeLoadThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void run()
    {
        thread.owner.updateView();
    }
}
