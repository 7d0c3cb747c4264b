package com.ca.tdm.actionservice.service;

import com.ca.tdm.actionservice.model.ActionRequest;
import com.ca.tdm.actionservice.model.ActionResult;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.assertj.core.api.Assertions.assertThat;

public class ActionServiceTest {

    @Test
    public void theCommandIsSplitWithQuotesRespected() {
        assertThat(new ActionService().getTokenizedCommand("run \"a b\" 'c d' \\\"e f\\\" \\'g\\' h"))
                .containsExactly("run", "a b", "c d", "e f", "g", "h");
    }

    @Test
    public void aCommandThatCannotStartAnswersFailedWithTheError() {
        ActionService service = new ActionService() {
            @Override
            protected List<String> getCommand() {
                return Collections.singletonList("/no/such/command");
            }
        };

        ActionResult result = service.processAction(new ActionRequest());

        assertThat(result.getStatus()).isEqualTo("FAILED");
        assertThat(result.getLog()).hasSize(1);
        assertThat(result.getLog().get(0).getMsg()).contains("/no/such/command");
    }
}
