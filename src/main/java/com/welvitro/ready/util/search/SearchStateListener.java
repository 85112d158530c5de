/*
 * Receives notifications when search text is entered or cleared.
 */
package com.welvitro.ready.util.search;

public interface SearchStateListener {
    void search(String text);

    void searchFinished();
}
