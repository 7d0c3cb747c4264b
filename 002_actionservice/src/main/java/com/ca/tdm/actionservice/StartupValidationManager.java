/*
 * Checks at startup that the PUBLISH_ACTION and ACTION_SECRET environment variables are set,
 * reading them through EnvironmentData. If either is null or empty, the application shuts down
 * with exit code 1. Spring calls validateOnStartup once injection is done. validateEnvironment
 * throws IllegalArgumentException at the first missing variable, and validateOnStartup turns that
 * into a logged error and a shutdown.
 */
package com.ca.tdm.actionservice;

import com.ca.tdm.actionservice.common.CommonConstants;
import com.ca.tdm.actionservice.controller.EnvironmentData;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class StartupValidationManager {
    private static final Logger log = LoggerFactory.getLogger(StartupValidationManager.class);

    @Autowired
    private ApplicationContext appContext;

    @Autowired
    private EnvironmentData environment;


    /**
     * Replaces the injected EnvironmentData, so later calls to validateEnvironment read variables
     * from the new instance.
     */
    public void setEnvironment(EnvironmentData environment){
        this.environment = environment;
    }

    @PostConstruct
    public void validateOnStartup() {
        try{
            validateEnvironment();
        } catch (IllegalArgumentException e){
            log.error("Environment variables validation failed", e);
            initiateShutdown(1);
        }
    }

    /**
     * PUBLISH_ACTION is checked first, so when both variables are missing only that one is named
     * in the error.
     */
    public void validateEnvironment(){
        validateVariable(CommonConstants.PUBLISH_ACTION);
        validateVariable(CommonConstants.ACTION_SECRET);
    }

    private void validateVariable(String variableName){
        String value = environment.getVariable(variableName);
        if (StringUtils.isEmpty(value)){
            throw new IllegalArgumentException("Mandatory environment variable " + variableName + " is not set. " +
                    "Make sure to set it up properly before starting the application.");
        }
    }

    private void initiateShutdown(int returnCode){
        log.info("Exiting application.");
        // SpringApplication.exit closes the context and yields the exit code supplied by the
        // lambda, here the value passed in, and System.exit then ends the JVM with it.
        System.exit(SpringApplication.exit(appContext, () -> returnCode));
    }
}
