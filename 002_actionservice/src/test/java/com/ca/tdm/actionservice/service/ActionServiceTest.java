/*
 * Unit tests of ActionService without Spring: how the command line is split into tokens, and
 * processAction with an overridden command. The overridden command covers one that cannot start
 * and one that floods both output streams at once.
 */
package com.ca.tdm.actionservice.service;

import com.ca.tdm.actionservice.model.ActionRequest;
import com.ca.tdm.actionservice.model.ActionResult;

import java.util.Arrays;
import java.util.List;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import org.junit.Test;
import org.slf4j.LoggerFactory;

import static org.assertj.core.api.Assertions.assertThat;

public class ActionServiceTest {

    @Test
    public void theCommandIsSplitWithQuotesRespected() {
        // Double quotes, single quotes and backslash-escaped quotes each group words into one
        // token, and the quote characters are removed.
        assertThat(new ActionService().getTokenizedCommand("run \"a b\" 'c d' \\\"e f\\\" \\'g\\' h"))
                .containsExactly("run", "a b", "c d", "e f", "g", "h");
    }

    @Test
    public void aCommandThatCannotStartAnswersFailedWithTheError() {
        // An empty request with a command that cannot start gives FAILED and a single log entry
        // naming the command.
        ActionResult result = run("/no/such/command");

        assertThat(result.getStatus()).isEqualTo("FAILED");
        assertThat(result.getLog()).hasSize(1);
        assertThat(result.getLog().get(0).getMsg()).contains("/no/such/command");
    }

    @Test
    public void everyLineOfBothStreamsIsLoggedWhenTheyAreWrittenAtOnce() {
        Logger logger = (Logger) LoggerFactory.getLogger(ActionService.class);
        logger.setLevel(Level.WARN); // it would log each line once more
        try {
            // Two seq runs write 200000 lines each to stdout and stderr at once, so both streams
            // must be drained at the same time; 400000 entries show that no line was lost and
            // nothing blocked.
            ActionResult result = run("sh", "-c", "seq 200000 & seq 200000 >&2; wait");

            assertThat(result.getStatus()).isEqualTo("SUCCESS");
            assertThat(result.getLog().size()).isEqualTo(400000);
        } finally {
            // Setting null makes the logger inherit its level again for later tests.
            logger.setLevel(null);
        }
    }

    private static ActionResult run(String... command) {
        // The anonymous subclass supplies the given command in place of the configured one.
        return new ActionService() {
            @Override
            protected List<String> getCommand() {
                return Arrays.asList(command);
            }
        }.processAction(new ActionRequest());
    }
}
