package com.ca.tdm.commons.log;

import org.slf4j.Logger;
import org.springframework.boot.logging.LogLevel;

public final class LogUtils {

    private LogUtils() {
    }

    /**
     * Logs the message on the given logger at the given level; OFF logs nothing.
     *
     * @param log     logger to write to
     * @param level   level of the message
     * @param message text to log
     */
    public static void logMessage(Logger log, LogLevel level, String message) {
        switch (level) {
            case TRACE:
                log.trace(message);
                break;
            case DEBUG:
                log.debug(message);
                break;
            case INFO:
                log.info(message);
                break;
            case WARN:
                log.warn(message);
                break;
            case ERROR:
            case FATAL:
                log.error(message);
                break;
            default:
                break;
        }
    }
}
