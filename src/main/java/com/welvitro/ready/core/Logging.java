package com.welvitro.ready.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The program's log, for code without a logger of its own.
 */
public class Logging {
    private static final Logger log = LoggerFactory.getLogger("ReadyAPI");

    public static void log(String message) {
        log.info(message);
    }
}
