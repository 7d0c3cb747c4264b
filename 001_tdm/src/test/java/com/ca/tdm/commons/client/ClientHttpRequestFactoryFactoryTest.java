package com.ca.tdm.commons.client;

import com.ca.tdm.commons.TdmCommonsConfiguration;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.junit.Test;
import org.springframework.boot.test.util.EnvironmentTestUtils;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

public class ClientHttpRequestFactoryFactoryTest {

    @Test(timeout = 20000)
    public void reachesASelfSignedHttpsServerWithTheConfiguredReadTimeout() throws Exception {
        // a server with a self-signed certificate for "localhost"; /slow never answers
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(getClass().getResourceAsStream("/keystore.p12"), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            // Returning without sending headers or closing the exchange leaves the client waiting
            // until its read timeout fires.
            if (exchange.getRequestURI().getPath().equals("/slow"))
                return;
            // The length 5 matches the five bytes of "hello".
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();

        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            // The property must be added before refresh so that the factory bean is built with the
            // 500 ms timeout; the 20 second test timeout stays well above it.
            EnvironmentTestUtils.addEnvironment(context, "httpClient.readTimeout:500");
            context.register(TdmCommonsConfiguration.class);
            context.refresh();
            RestTemplate rest = new RestTemplate(
                    context.getBean(ClientHttpRequestFactoryFactory.class).createClientHttpRequestFactory());
            // The certificate does not name the IP address, so success here shows this factory
            // skips the hostname check as well as trust.
            String other = "https://127.0.0.1:" + server.getAddress().getPort();
            URL localhost = new URL("https://localhost:" + server.getAddress().getPort() + "/");

            assertThat(rest.getForObject(other + "/", String.class)).isEqualTo("hello");
            // the process-wide default still checks certificates
            assertThatThrownBy(localhost::openStream).isInstanceOf(SSLHandshakeException.class);
            // The 500 ms read timeout reaches the caller as a ResourceAccessException that carries
            // the socket's "Read timed out" text.
            assertThatThrownBy(() -> rest.getForObject(other + "/slow", String.class))
                    .isInstanceOf(ResourceAccessException.class).hasMessageContaining("Read timed out");
        } finally {
            server.stop(0);
        }
    }
}
