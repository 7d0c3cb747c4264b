/*
 * Serves the web entry points: a GET page that shows the configured publish action, and a POST
 * /action endpoint that checks the caller's secret and hands the request to ActionService to run
 * the publish command. The ACTION_SECRET value is hashed once at construction. Each POST compares
 * its secret field against that digest.
 */
package com.ca.tdm.actionservice.controller;

import com.ca.tdm.actionservice.common.CommonConstants;
import com.ca.tdm.actionservice.model.ActionRequest;
import com.ca.tdm.actionservice.model.ActionResult;
import com.ca.tdm.actionservice.service.ActionService;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class ActionController {
    private static final Logger log = LoggerFactory.getLogger(ActionController.class);

    private final ActionService actionService;
    private final EnvironmentData environment;
    /**
     * Lower-case hex SHA-256 of ACTION_SECRET encoded as UTF-8, or null when the variable is
     * unset.
     */
    private final String hashedSecret;

    @Autowired
    public ActionController(ActionService actionService, EnvironmentData environment){
        this.actionService = actionService;
        this.environment = environment;

        String secret = environment.getVariable(CommonConstants.ACTION_SECRET);
        if(secret != null){
            hashedSecret = Hashing.sha256()
                    .hashString(secret, StandardCharsets.UTF_8)
                    .toString();
        } else {
            hashedSecret = null;
        }

    }

    @RequestMapping(method = RequestMethod.GET, value = {"/", "/action"})
    public String index(Model model) {
        // Renders the index view with the raw PUBLISH_ACTION value, which is null if the variable
        // is unset.
        model.addAttribute("publishAction", environment.getVariable(CommonConstants.PUBLISH_ACTION));
        return "index";
    }

    @PostMapping("/action")
    public ResponseEntity<?> processAction(
            @RequestParam(value = "test", defaultValue = "false") Boolean test,
            @Validated @RequestBody ActionRequest actionRequest){

        // The current thread's id is logged as the request id, so log lines from one request can
        // be matched while it runs on that thread.
        log.info("RequestID: {}, Module: {}, POST {}, Request: {}",
                Thread.currentThread().getId(), "ActionController", "/action", actionRequest);

        // The request must carry the hex digest, not the plain secret. A mismatch returns 403
        // before anything runs.
        if (!hashedSecret.equals(actionRequest.getSecret()))
            return ResponseEntity.status(HttpStatus.FORBIDDEN).body("Action secrets do not match");

        // With test=true, a correct secret only yields an empty 200 response and no command runs,
        // which lets a caller check its secret.
        if (!test){
            ActionResult result = actionService.processAction(actionRequest);
            return ResponseEntity.ok(result);
        }

        return ResponseEntity.ok().build();
    }
}
