/*
 * Boots the action service on a random port with a classpath keystore, which makes it serve HTTPS.
 * It checks that the startup log gives an https action URL with the local host name and port. It
 * then fetches the index page over HTTPS through the commons request factory.
 */
package com.ca.tdm.actionservice;

import com.ca.tdm.commons.TdmCommonsConfiguration;
import com.ca.tdm.commons.client.ClientHttpRequestFactoryFactory;

import java.net.InetAddress;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.client.RestTemplate;

import static org.assertj.core.api.Assertions.assertThat;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"server.ssl.key-store=classpath:keystore.p12", "server.ssl.key-store-password=changeit"})
public class HttpsStartTest {
    // A class rule is active before the Spring context starts, so the startup line is already in
    // the captured output when the test method runs.
    @ClassRule
    public static OutputCapture output = new OutputCapture();

    @LocalServerPort
    private int port;

    @Test
    public void withAKeyStoreItServesHttpsAndLogsAnHttpsActionUrl() throws Exception {
        assertThat(output.toString()).contains("Action URL for TDM: https://"
                + InetAddress.getLocalHost().getHostName() + ":" + port + "/action");

        // A separate plain context supplies the factory, whose client is shown elsewhere to accept
        // a self-signed certificate; the context closes at the end of the try block.
        try (AnnotationConfigApplicationContext commons = new AnnotationConfigApplicationContext(TdmCommonsConfiguration.class)) {
            RestTemplate rest = new RestTemplate(
                    commons.getBean(ClientHttpRequestFactoryFactory.class).createClientHttpRequestFactory());
            assertThat(rest.getForObject("https://localhost:" + port + "/", String.class)).contains("Publish action");
        }
    }
}
