/*
 * Holds shared string constants: the names of the required environment variables, the action
 * parameter keys that ActionService uses as environment variable names for the script, and the two
 * result status values.
 */
package com.ca.tdm.actionservice.common;

public final class CommonConstants {
    /**
     * Environment variables
     */
    public static final String PUBLISH_ACTION = "PUBLISH_ACTION";
    public static final String ACTION_SECRET = "ACTION_SECRET";

    /**
     *  Action parameters
     */
    public static final String JOB_TITLE = "jobTitle";
    public static final String JOB_ID = "jobId";
    public static final String TYPE = "type";
    public static final String TOKEN = "token";
    public static final String TDM_URL = "tdmUrl";
    public static final String CONNECTION_PROFILE_NAME = "connectionProfileName";
    public static final String OUTPUT_TYPE = "outputType";

    /**
     * Other constants
     */
    public static final String RESPONSE_SUCCESS = "SUCCESS";
    public static final String RESPONSE_FAILED = "FAILED";



    private CommonConstants(){
        // Do not instantiate
    }
}
