package com.welvitro.har.creator;

import com.welvitro.har.model.HarEntry;

import java.io.IOException;

/**
 * Writes a HAR log entry by entry, so that the log is on disk while it grows.
 */
public interface HarStreamWriter {

    /**
     * Entries appear in the file in the order they are added.
     */
    void addEntry(HarEntry entry) throws IOException;

    /**
     * Ends the log and closes its file.
     */
    void closeHar() throws IOException;
}
