/*
 * Checks the start-up check of mandatory environment variables in two ways. One launches the
 * application in a child JVM without PUBLISH_ACTION and expects exit code 1 and a message. The
 * other calls the validation directly with a stubbed environment, and the message must name
 * whichever variable is missing or empty.
 */
package com.ca.tdm.actionservice;

import com.ca.tdm.actionservice.common.CommonConstants;
import com.ca.tdm.actionservice.controller.EnvironmentData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.util.StreamUtils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

public class StartupValidationManagerTest {

    @Test(timeout = 120000)
    public void startingWithoutPublishActionExitsWithCode1() throws Exception {
        // The child JVM uses the current classpath, so its exit can be observed without ending the
        // test JVM; port 0 avoids port clashes, and the flag opens java.lang to unnamed modules.
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-opens", "java.base/java.lang=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
                TdmActionServiceApplication.class.getName(), "--server.port=0").redirectErrorStream(true);
        // The variable is removed only from the child's environment; the test process keeps its
        // own.
        builder.environment().remove(CommonConstants.PUBLISH_ACTION);
        Process process = builder.start();

        // The read ends only when the child closes its output. Because stderr is merged into it,
        // one read drains everything and the child cannot block on a full pipe.
        String output = StreamUtils.copyToString(process.getInputStream(), StandardCharsets.UTF_8);

        assertThat(process.waitFor()).isEqualTo(1);
        assertThat(output).contains("Mandatory environment variable PUBLISH_ACTION is not set");
    }

    @Test
    public void validationNamesTheVariableThatIsMissingOrEmpty() {
        Map<String, String> variables = new HashMap<>();
        StartupValidationManager manager = new StartupValidationManager();
        // The stub reads from the local map, so the test sets variables without touching the
        // process environment.
        manager.setEnvironment(new EnvironmentData() {
            @Override
            public String getVariable(String variable) {
                return variables.get(variable);
            }
        });
        variables.put(CommonConstants.PUBLISH_ACTION, "echo");
        // An empty value counts as not set and gets the same message as a missing one.
        variables.put(CommonConstants.ACTION_SECRET, "");

        assertThatThrownBy(manager::validateEnvironment)
                .hasMessageStartingWith("Mandatory environment variable ACTION_SECRET is not set");

        variables.put(CommonConstants.ACTION_SECRET, "secret");
        // With both variables non-empty, validation returns without throwing.
        manager.validateEnvironment();
    }
}
