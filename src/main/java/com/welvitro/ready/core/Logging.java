package com.welvitro.ready.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The program's log for messages that belong to no class of their own.
 */
public class Logging {
    private static final Logger log = LoggerFactory.getLogger(Logging.class);
    /**
     * Errors go to the logger named "errors", apart from the class logger, so logging
     * configuration can route them separately.
     */
    private static final Logger errorLog = LoggerFactory.getLogger("errors");

    public static void log(String message) {
        log.info(message);
    }

    public static void log(Throwable throwable) {
        // Throwables are logged at info level; a null throwable gives the message "null".
        log.info(String.valueOf(throwable), throwable);
    }

    public static Logger getErrorLog() {
        return errorLog;
    }

    public static void logError(Throwable throwable) {
        // A null throwable logs a null message.
        logError(throwable, throwable == null ? null : throwable.getMessage());
    }

    public static void logError(Throwable throwable, String message) {
        errorLog.error(message, throwable);
    }
}
