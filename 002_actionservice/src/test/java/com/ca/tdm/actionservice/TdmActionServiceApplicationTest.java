/*
 * Runs the whole action service on a random port and drives it over HTTP. The pages show the
 * publish action as `sh src/test/resources/action.sh "first argument"`, and the build supplies an
 * ACTION_SECRET whose hash is SECRET. Posts to /action are decoded as an ActionResult with a
 * status and log lines tagged out or err. A class rule captures the console so that log lines can
 * be checked.
 */
package com.ca.tdm.actionservice;

import com.ca.tdm.actionservice.model.ActionResult;
import com.ca.tdm.actionservice.model.LogItem;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.InetAddress;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

import static org.assertj.core.api.Assertions.assertThat;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class TdmActionServiceApplicationTest {
    /** SHA-256 hex of the ACTION_SECRET that the build sets for the tests. */
    static final String SECRET = "9cab670a0d51c0e8126d111332c514c37f8a1a4d6ccbaf4a18cad55bd6d92805";

    @ClassRule
    public static OutputCapture output = new OutputCapture();

    @LocalServerPort
    private int port;

    @Autowired
    private TestRestTemplate rest;

    @Test
    public void logsItsHttpActionUrl() throws Exception {
        // The URL uses the machine's host name, the random port and http, since no keystore is
        // configured here.
        assertThat(output.toString()).contains("Action URL for TDM: http://"
                + InetAddress.getLocalHost().getHostName() + ":" + port + "/action");
    }

    @Test
    public void indexPagesShowThePublishAction() {
        // Both GET pages show the command with its quotes HTML-escaped.
        for (String path : new String[] {"/", "/action"})
            assertThat(rest.getForObject(path, String.class))
                    .contains("<code>sh src/test/resources/action.sh &quot;first argument&quot;</code>");
    }

    @Test
    public void postRunsThePublishActionWithTheJobInItsEnvironment() throws IOException {
        // Every field gets a distinct value, so the script's job line shows each one in the order
        // the script prints them.
        ResponseEntity<String> response = post("", "{'secret':'" + SECRET + "','jobId':42,'jobTitle':'Nightly',"
                + "'type':'t','tdmUrl':'u','token':'k','connectionProfileName':'cp','outputType':'csv',"
                + "'parameters':{'color':'blue'}}");

        ActionResult result = new ObjectMapper().readValue(response.getBody(), ActionResult.class);
        assertThat(result.getStatus()).isEqualTo("SUCCESS");
        // Any order is allowed because stdout and stderr are read separately. "arg: first
        // argument" shows the quoted argument arrived as one word.
        assertThat(result.getLog()).extracting(item -> item.getStream() + " " + item.getMsg())
                .containsExactlyInAnyOrder("out arg: first argument", "out job: 42 Nightly t u k cp csv blue",
                        "err warning");
    }

    @Test
    public void aCommandThatExitsNonZeroAnswersFailedWithItsExitCodeFirst() throws IOException {
        // EXIT_CODE travels as a parameter, and the script exits with that value, 3 here.
        ResponseEntity<String> response = post("", "{'secret':'" + SECRET + "','parameters':{'EXIT_CODE':'3'}}");

        ActionResult result = new ObjectMapper().readValue(response.getBody(), ActionResult.class);
        assertThat(result.getStatus()).isEqualTo("FAILED");
        // The exit code message comes first, ahead of the lines that the script wrote.
        assertThat(result.getLog()).hasSize(4);
        LogItem first = result.getLog().get(0);
        assertThat(first.getStream()).isEqualTo("err");
        assertThat(first.getMsg()).isEqualTo("Command 'sh src/test/resources/action.sh \"first argument\"'"
                + " was executed with exit code 3");
    }

    @Test
    public void aTestPostAnswersEmptyWithoutRunningTheCommand() {
        // The output length is noted first, so only lines written during this request are
        // searched.
        int before = output.toString().length();

        ResponseEntity<String> response = post("?test=true", "{'secret':'" + SECRET + "'}");

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.OK);
        // test=true answers 200 with an empty body and does not log that the command ran.
        assertThat(response.getBody()).isNull();
        assertThat(output.toString().substring(before)).doesNotContain("PUBLISH_ACTION was set");
    }

    @Test
    public void aWrongSecretIsForbidden() {
        // Changing every 9 to 8 alters the hex, so it no longer matches the configured secret.
        ResponseEntity<String> response = post("", "{'secret':'" + SECRET.replace('9', '8') + "'}");

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.FORBIDDEN);
        assertThat(response.getBody()).isEqualTo("Action secrets do not match");
    }

    private ResponseEntity<String> post(String query, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Single quotes become double quotes so the JSON stays readable in Java source; a single
        // quote inside a value would be turned into a double quote too.
        return rest.postForEntity("/action" + query, new HttpEntity<>(json.replace('\'', '"'), headers), String.class);
    }
}
