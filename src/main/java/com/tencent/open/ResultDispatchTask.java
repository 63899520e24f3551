/*
 * Runs the owner's locator, then posts message 103 to the owner's handler when locate returns
 * true, or 104 when it returns false.
 */
package com.tencent.open;

import android.os.Message;

class ResultDispatchTask implements Runnable {
    final LocationApi owner;

    ResultDispatchTask(LocationApi locationApi) {
        super();
        owner = locationApi;
    }

    @Override
    public void run() {
        if (this.owner.locator.locate())
            Message.obtain(this.owner.handler, 103).sendToTarget();
        else
            Message.obtain(this.owner.handler, 104).sendToTarget();
    }
}
