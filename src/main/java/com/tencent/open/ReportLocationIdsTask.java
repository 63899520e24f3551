/*
 * Reports an array of location ids as one event, and the event name is chosen from the action.
 */
package com.tencent.open;

import com.tencent.connect.report.EventReporter;
import com.tencent.open.utils.ContextHolder;

class ReportLocationIdsTask implements Runnable
{
    final LocationApi owner;
    final String[] ids;
    final String action;

    ReportLocationIdsTask(LocationApi locationApi, String[] ids, String action) {
        super();
        this.owner = locationApi;
        this.ids = ids;
        this.action = action;
    }

    public void run() {
        // A null or an empty id array sends no report at all.
        if (this.ids == null)
            return;

        if (this.ids.length == 0)
        {
            return;
        }

        String method = "";
        // Any action other than search_nearby, including null, is reported as id_delete_location.
        // Calling equals on the literal keeps a null action from throwing.
        if ("search_nearby".equals(this.action))
        {
            method = "id_search_nearby";
        }
        else
        {
            method = "id_delete_location";
        }

        EventReporter.report(ContextHolder.getContext(), this.owner.token, method, this.ids);
    }
}
