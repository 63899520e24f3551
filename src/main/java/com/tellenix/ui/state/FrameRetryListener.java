/*
 * Retry-button handler for a FrameStateLayout's error view: it switches back to the loading view
 * first, then starts a fresh background load.
 */
package com.tellenix.ui.state;

import android.view.View;

class FrameRetryListener implements View.OnClickListener
{
    final FrameStateLayout layout;

    FrameRetryListener(FrameStateLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onClick(View view)
    {
        this.layout.state = FrameViewState.STATE_LOADING;
        this.layout.updateState();
        this.layout.load();
    }
}
