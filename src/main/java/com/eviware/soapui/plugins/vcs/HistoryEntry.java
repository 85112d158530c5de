package com.eviware.soapui.plugins.vcs;

import java.util.Date;

/**
 * One version (commit) of a project in its repository.
 */
public class HistoryEntry {
    private final String version;
    private final String author;
    private final Date date;
    private final String message;

    /**
     * The history dialog trims the message, so it needs a non-null message; version is the commit
     * id that shows in the first column.
     */
    public HistoryEntry(String version, String author, Date date, String message) {
        this.version = version;
        this.author = author;
        this.date = date;
        this.message = message;
    }

    public String getVersion() {
        return version;
    }

    public String getAuthor() {
        return author;
    }

    public Date getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
