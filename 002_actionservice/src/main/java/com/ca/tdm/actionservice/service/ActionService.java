/*
 * Runs the command named by the PUBLISH_ACTION environment variable for an action request and
 * reports the outcome. The variable's value is split into a command and its arguments. The
 * request's parameters and named fields become environment variables of the child process. Lines
 * from standard output and standard error are collected as LogItems. The exit code decides the
 * result status, and I/O, timeout or interrupt failures become a FAILED result with the exception
 * message appended.
 */
package com.ca.tdm.actionservice.service;

import com.ca.tdm.actionservice.common.CommonConstants;
import com.ca.tdm.actionservice.model.ActionRequest;
import com.ca.tdm.actionservice.model.ActionResult;
import com.ca.tdm.actionservice.model.LogItem;
import com.ca.tdm.actionservice.model.LogItem.LogType;
import com.ca.tdm.commons.log.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.commons.text.StrMatcher;
import org.apache.commons.text.StrTokenizer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.logging.LogLevel;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.zeroturnaround.exec.ProcessExecutor;
import org.zeroturnaround.exec.ProcessResult;
import org.zeroturnaround.exec.stream.LogOutputStream;

@Service
public class ActionService {

    private static final Logger log = LoggerFactory.getLogger(ActionService.class);

    /**
     * Processes action request and returns {@link ActionResult} object with the outcome.
     * @param actionRequest - input data for the action execution
     * @return {@link ActionResult} with status of action execution and output log
     */
    public ActionResult processAction(ActionRequest actionRequest){
        List<String> command = getCommand();
        return executeScript(actionRequest, command);
    }

    /**
     * Throws IllegalArgumentException when PUBLISH_ACTION is null or empty, and processAction does
     * not catch it.
     */
    protected List<String> getCommand() {
        final String publishAction = getPublishAction();
        if (!StringUtils.isEmpty(publishAction)) {
            log.info("PUBLISH_ACTION was set to {}", publishAction);
            return getTokenizedCommand(publishAction);
        } else {
            throw new IllegalArgumentException("Required environmental variable PUBLISH_ACTION is not set");
        }
    }

    /**
     * Read afresh from the process environment on every call, not through EnvironmentData.
     */
    private String getPublishAction(){
        return System.getenv(CommonConstants.PUBLISH_ACTION);
    }
    
    List<String> getTokenizedCommand(String command) {
    	// Escaped quotes are unescaped first so that they act as quote marks while splitting.
    	// Tokens split on spaces, and quoted text stays one token with its quotes removed. For
    	// example, sh -c \"echo hi there\" becomes sh -c "echo hi there" and then the three tokens
    	// sh, -c and echo hi there.
    	command = command.replaceAll("\\\\\"", "\"").replaceAll("\\\\'", "'");
    	StrTokenizer tokenizer = new StrTokenizer(command);
    	tokenizer.setDelimiterMatcher(StrMatcher.spaceMatcher());
    	tokenizer.setQuoteMatcher(StrMatcher.quoteMatcher());
    	return tokenizer.getTokenList();
    }

    private ActionResult executeScript(ActionRequest actionRequest, List<String> commands){

        Map<String, String> env = new HashMap<>();
        
        // Free-form parameters go in first, so the named fields below overwrite any parameter that
        // has the same key.
        if(null != actionRequest.getParameters()) {
        	  actionRequest.getParameters().forEach(env::put);
        }

        // jobId is converted with String.valueOf only when set, because a null would otherwise
        // become the text "null".
        if (actionRequest.getJobId() != null)
            putParameterIfPresent(env, CommonConstants.JOB_ID, String.valueOf(actionRequest.getJobId()));
        putParameterIfPresent(env, CommonConstants.JOB_TITLE, actionRequest.getJobTitle());
        putParameterIfPresent(env, CommonConstants.TYPE, actionRequest.getType());
        putParameterIfPresent(env, CommonConstants.TDM_URL, actionRequest.getTdmUrl());
        putParameterIfPresent(env, CommonConstants.TOKEN, actionRequest.getToken());
        putParameterIfPresent(env, CommonConstants.CONNECTION_PROFILE_NAME, actionRequest.getConnectionProfileName());
        putParameterIfPresent(env, CommonConstants.OUTPUT_TYPE, actionRequest.getOutputType());

        // filled by the output and the error stream's threads at once
        List<LogItem> logItems = Collections.synchronizedList(new ArrayList<>());

        try {
            ProcessExecutor pe = new ProcessExecutor(commands)
                    .redirectOutput(new LogOutputStream() {
                        @Override
                        protected void processLine(String s) {
                            logItems.add(new LogItem(LogType.OUT.getType(), s));
                        }
                    })
                    .redirectError(new LogOutputStream() {
                        @Override
                        protected void processLine(String s) {
                            logItems.add(new LogItem(LogType.ERROR.getType(), s));
                        }
                    });

            pe.environment(env);

            // Blocks until the process ends, while the two stream handlers above add each output
            // line as it arrives.
            ProcessResult processResult = pe.execute();

            // The logged command is the raw PUBLISH_ACTION value, read again, not the tokenized
            // list.
            String command = getPublishAction();
            String logMsg = String.format("Command '%s' was executed with exit code %d", command,
                    processResult.getExitValue());
            // Only exit code 0 counts as success. Every collected line is then logged at INFO on
            // success and at ERROR otherwise.
            boolean success = processResult.getExitValue() == 0;
            LogUtils.logMessage(log, success ? LogLevel.INFO : LogLevel.ERROR, logMsg);

            for (LogItem logEntry : logItems)
                LogUtils.logMessage(log, success ? LogLevel.INFO : LogLevel.ERROR,
                        String.format("%s: %s", logEntry.getStream(), logEntry.getMsg()));

            // On failure, the exit-code message is inserted at index 0 so the response log starts
            // with it.
            if (!success)
                logItems.add(0, new LogItem(LogType.ERROR.getType(), logMsg));

            return new ActionResult(success, logItems);
        } catch (TimeoutException |  IOException e){
            return handleError(e, logItems);
        } catch (InterruptedException ie){
            // The interrupt flag is restored so that code further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return handleError(ie, logItems);
        }
    }

    /**
     * Appends the exception message as an err line after whatever output was already collected,
     * and reports failure.
     */
    private ActionResult handleError(Exception e, List<LogItem> logItems) {
        log.error("Error occurred while executing publish action", e);
        logItems.add(new LogItem(LogType.ERROR.getType(), e.getMessage()));
        return new ActionResult(false, logItems);
    }

    /**
     * Null values are skipped so they never reach the process environment, while empty strings are
     * kept.
     */
    private void putParameterIfPresent(Map<String, String> env, String key, String value){
        if (value != null)
            env.put(key, value);
    }
}
