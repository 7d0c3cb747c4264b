/*
 * Starts a non-web Spring Boot application with TDMLoggingSystem chosen through the system
 * property, then checks the console output it produced.
 */
package com.ca.tdm.utils;

import com.ca.tdm.commons.TdmCommonsConfiguration;

import org.junit.Rule;
import org.junit.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.boot.test.rule.OutputCapture;

import static org.assertj.core.api.Assertions.assertThat;

public class TDMLoggingSystemTest {
    @Rule
    public OutputCapture output = new OutputCapture();

    @Test
    public void bootKeepsTheLogbackXmlConfigurationInPlace() {
        // This must be set before the application starts, because Boot reads this property when it
        // picks its logging system; it stays set for the rest of the JVM.
        System.setProperty(LoggingSystem.SYSTEM_PROPERTY, TDMLoggingSystem.class.getName());

        new SpringApplicationBuilder(TdmCommonsConfiguration.class).web(false).run().close();

        // The test expects Boot's note that it skipped re-initializing Logback, and a context line
        // in the pattern from logback.xml, marked by "from-logback-xml".
        assertThat(output.toString()).contains("Skipping re-initialization of Logback")
                .contains("from-logback-xml INFO AnnotationConfigApplicationContext - Refreshing");
    }
}
