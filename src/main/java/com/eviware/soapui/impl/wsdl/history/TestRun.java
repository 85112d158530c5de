package com.eviware.soapui.impl.wsdl.history;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One finished run of a project, test suite or test case, as the test history keeps it: the item
 * that ran (by its id and name), its project, its status and when it ran.
 */
public abstract class TestRun {
    /**
     * Not final, so the history can set the id once the run is kept.
     */
    private long id;
    private final String targetId;
    private final String targetName;
    private final String projectId;
    private final String status;
    /**
     * Milliseconds since the epoch, as Date(long) reads it.
     */
    private final long startTime;
    private final long timeTaken;

    protected TestRun(long id, String targetId, String targetName, String projectId, String status, long startTime, long timeTaken) {
        this.id = id;
        this.targetId = targetId;
        this.targetName = targetName;
        this.projectId = projectId;
        this.status = status;
        this.startTime = startTime;
        this.timeTaken = timeTaken;
    }

    /**
     * The id the history gave the run when it was kept; 0 before that.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    /**
     * The name of the item, its status and when it started, as the lists of runs show it.
     */
    @Override
    public String toString() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the default time zone.
        return targetName + " - " + status + " - " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(startTime));
    }
}
