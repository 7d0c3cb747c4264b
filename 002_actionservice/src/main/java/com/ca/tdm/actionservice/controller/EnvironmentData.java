/*
 * Reads a process environment variable by name and returns null when it is not set.
 */
package com.ca.tdm.actionservice.controller;

import org.springframework.stereotype.Component;

@Component
public class EnvironmentData {

    public String getVariable(String variable){
        return System.getenv(variable);
    }
}
