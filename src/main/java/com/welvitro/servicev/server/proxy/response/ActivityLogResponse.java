package com.welvitro.servicev.server.proxy.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The audit log of a virt server.
 */
public class ActivityLogResponse extends SvpProxyResponse {
    /**
     * A raw list that starts empty, so an unfilled response gives an empty list.
     */
    private List activityLogs = new ArrayList();

    public ActivityLogResponse(Response response) {
        super(response);
    }

    public List getActivityLogs() {
        return activityLogs;
    }

    public void setActivityLogs(List activityLogs) {
        this.activityLogs = activityLogs;
    }
}
