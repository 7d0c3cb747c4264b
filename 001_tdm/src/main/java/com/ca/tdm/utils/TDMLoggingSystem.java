/*
 * Extends Spring Boot's Logback logging system so that a reinitialize request only prints a
 * console notice instead of rebuilding the configuration.
 */
package com.ca.tdm.utils;

import org.springframework.boot.logging.LoggingInitializationContext;
import org.springframework.boot.logging.logback.LogbackLoggingSystem;

public class TDMLoggingSystem extends LogbackLoggingSystem{

    public TDMLoggingSystem(ClassLoader classLoader) {
        super(classLoader);
    }

    /**
     * Super is not called, so the Logback setup already loaded stays in place.
     */
    @Override
    protected void reinitialize(LoggingInitializationContext initializationContext) {
        System.out.println("Skipping re-initialization of Logback, because we are using logback xml configuration which is already initialized " );
    }
}
