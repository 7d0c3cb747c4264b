/*
 * Boots the Spring application and, once the embedded servlet container has started, logs the URL
 * where the action endpoint can be reached. The scheme is https when the server.ssl.key-store
 * property is non-empty and http otherwise. The host is the local machine's host name, and the
 * port is the one the container bound.
 */
package com.ca.tdm.actionservice;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.embedded.EmbeddedServletContainerInitializedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.env.Environment;

@SpringBootApplication
public class TdmActionServiceApplication implements ApplicationListener<EmbeddedServletContainerInitializedEvent> {
    private static final Logger log = LoggerFactory.getLogger(TdmActionServiceApplication.class);

    @Autowired
    private Environment environment;

    public static void main(String[] args) {
        SpringApplication.run(TdmActionServiceApplication.class, args);
    }

    @Override
    public void onApplicationEvent(EmbeddedServletContainerInitializedEvent event) {
        try {
            String scheme = StringUtils.isEmpty(environment.getProperty("server.ssl.key-store", String.class))
                    ? "http"
                    : "https";
            // If the local host name cannot be resolved, a warning is logged instead and no URL is
            // printed.
            String hostName = InetAddress.getLocalHost().getHostName();
            int port = event.getEmbeddedServletContainer().getPort();
            log.info("Action URL for TDM: {}://{}:{}/action", scheme, hostName, port);
        } catch (UnknownHostException e) {
            log.warn("Failed to discover host", e);
        }
    }
}
