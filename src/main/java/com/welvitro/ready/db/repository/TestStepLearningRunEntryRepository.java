package com.welvitro.ready.db.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The learning runs of a project's test steps: for each submit of a step, what it sent and got
 * back, kept while the project is open.
 */
public class TestStepLearningRunEntryRepository {
    /**
     * Searches iterate a snapshot, so saves made in the meantime don't disturb them. Each save
     * copies the whole list.
     */
    private final List<Entry> entries = new CopyOnWriteArrayList<>();

    /**
     * Nothing here removes entries; they last as long as this object.
     */
    public void save(Entry entry) {
        entries.add(entry);
    }

    /**
     * The runs of the step, oldest first.
     */
    public List<Entry> findByTestStepId(String testStepId) {
        // A new list for each call. An unknown or null id gives an empty list.
        List<Entry> found = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.getTestStepId().equals(testStepId)) {
                found.add(entry);
            }
        }
        return found;
    }

    /**
     * One submit of a step.
     */
    public static class Entry {
        private final String testStepId;
        private final long timeStamp;
        private final String status;
        private final int statusCode;
        private final String requestContent;
        private final String responseContent;

        public Entry(String testStepId, long timeStamp, String status, int statusCode, String requestContent, String responseContent) {
            this.testStepId = testStepId;
            this.timeStamp = timeStamp;
            this.status = status;
            this.statusCode = statusCode;
            this.requestContent = requestContent;
            this.responseContent = responseContent;
        }

        public String getTestStepId() {
            return testStepId;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public String getStatus() {
            return status;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getRequestContent() {
            return requestContent;
        }

        public String getResponseContent() {
            return responseContent;
        }
    }
}
