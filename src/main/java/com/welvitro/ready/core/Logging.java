package com.welvitro.ready.core;

import org.apache.log4j.Logger;

/**
 * The application's shared logs: the main log and the error log.
 */
public class Logging {
    private static final Logger log = Logger.getLogger("ReadyAPI");
    private static final Logger errorLog = Logger.getLogger("ReadyAPI.errors");

    public static Logger getErrorLog() {
        return errorLog;
    }

    public static void log(Object message) {
        log.info(message);
    }

    public static void logError(Throwable throwable) {
        logError(throwable, throwable == null ? null : throwable.getMessage());
    }

    public static void logError(Throwable throwable, String message) {
        errorLog.error(message, throwable);
    }
}
