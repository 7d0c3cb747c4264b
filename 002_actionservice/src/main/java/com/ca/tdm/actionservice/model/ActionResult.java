/*
 * Result of one action run, returned by the controller as the POST response body. It holds a
 * status of SUCCESS or FAILED and the collected output lines of the command.
 */
package com.ca.tdm.actionservice.model;

import com.ca.tdm.actionservice.common.CommonConstants;

import java.util.List;

public class ActionResult {
    private String status;
    private List<LogItem> log;

    public ActionResult(){
    }

    /**
     * true maps to SUCCESS and false to FAILED, and the given list is kept as the log.
     */
    public ActionResult(Boolean success, List<LogItem> logItems){
        if (success)
            this.status = CommonConstants.RESPONSE_SUCCESS;
        else
            this.status = CommonConstants.RESPONSE_FAILED;

        this.log = logItems;
    }

    @Override
    public String toString() {
        return "ActionResult{" +
                "status='" + status + '\'' +
                ", log=" + log +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public List<LogItem> getLog() {
        return log;
    }
}
