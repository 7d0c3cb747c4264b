/*
 * Sends every Spring Boot log level through LogUtils.logMessage into a Logback list appender and
 * checks which Logback level each one lands on.
 */
package com.ca.tdm.commons.log;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.boot.logging.LogLevel;

import static org.assertj.core.api.Assertions.assertThat;

public class LogUtilsTest {

    @Test
    public void eachLevelLogsAtItsLogbackLevel() {
        Logger logger = (Logger) LoggerFactory.getLogger(LogUtilsTest.class);
        // TRACE lets every level through, so no message is dropped before it reaches the appender.
        logger.setLevel(Level.TRACE);
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        logger.addAppender(appender);

        // Each message is its own level name, so every event pairs the requested level with the
        // level actually logged.
        for (LogLevel level : LogLevel.values())
            LogUtils.logMessage(logger, level, level.name());

        // FATAL comes out as ERROR and OFF produces no event, so there are six entries for seven
        // levels.
        assertThat(appender.list).extracting(event -> event.getLevel() + " " + event.getMessage()).containsExactly(
                "TRACE TRACE", "DEBUG DEBUG", "INFO INFO", "WARN WARN", "ERROR ERROR", "ERROR FATAL");
    }
}
