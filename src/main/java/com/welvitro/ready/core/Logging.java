package com.welvitro.ready.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The program's log for messages that belong to no class of their own.
 */
public class Logging {
    private static final Logger log = LoggerFactory.getLogger(Logging.class);

    public static void log(String message) {
        log.info(message);
    }
}
