/*
 * Carries one action call: the secret, the job details, the connection profile, the output type
 * and free-form parameters. The application test posts JSON with these field names and sees the
 * values reach the command it runs. There are only getters.
 */
package com.ca.tdm.actionservice.model;

import java.util.Map;

public class ActionRequest {
    private String secret;
    /**
     * The name-value pairs are passed on to the command; in the tests, color and EXIT_CODE arrive
     * this way.
     */
    private Map<String, String> parameters;
    private Long jobId;
    private String jobTitle;
    private String type;
    private String tdmUrl;
    private String token;
    private String connectionProfileName;
    private String outputType;

    /**
     * A request with every field null is accepted; ActionServiceTest runs one.
     */
    public ActionRequest(){
    }

    @Override
    public String toString() {
        // secret and token are left out, so logging a request prints neither.
        return "ActionRequest{" +
                "parameters=" + parameters +
                ", jobId=" + jobId +
                ", jobTitle='" + jobTitle + '\'' +
                ", type='" + type + '\'' +
                ", tdmUrl='" + tdmUrl + '\'' +
                ", connectionProfileName='" + connectionProfileName + '\'' +
                ", outputType='" + outputType + '\'' +
                '}';
    }

    public String getSecret() {
        return secret;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Long getJobId() {
        return jobId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getType() {
        return type;
    }

    public String getTdmUrl() {
        return tdmUrl;
    }

    public String getToken() {
        return token;
    }

    public String getConnectionProfileName() {
        return connectionProfileName;
    }

    public String getOutputType() {
        return outputType;
    }
}
