package com.ca.tdm.commons.client;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;

/**
 * Factory class which creates {@link ClientHttpRequestFactory} object to be used in {@link org.springframework.web.client.RestTemplate}
 * object for making REST api calls.
 *
 * The http client can be configured for connect timeout, read timeout and connection time to live. By default, apache http component
 * is used as underlying http client with an SSL context that trusts every certificate and a hostname verifier that accepts every host.
 *
 * Note:Using this SSLContext instance could lead to man in the middle (MITM) attack. So it should be used only when its identity
 * is a non concern for the REST api. For eg (management of Masking Engine/Test data server)
 */
@Component
public class ClientHttpRequestFactoryFactory {

    private static final HostnameVerifier hostNameVerifier = (requestedHost, session) -> true;

    private static final TrustManager[] trustAllCerts = new TrustManager[]{
            new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] certs, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] certs, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

            }
    };

    @Value("${httpClient.connectTimeout:10000}")
    private Integer connectTimeout;
    @Value("${httpClient.readTimeout:60000}")
    private Integer readTimeout;
    @Value("${httpClient.connectionTimeToLive:60000}")
    private Integer connectionTimeToLive;
    @Value("${httpClient.maxConnTotal:20}")
    private Integer maxConnTotal;
    @Value("${httpClient.maxConnPerRoute:20}")
    private Integer maxConnPerRoute;


    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(Integer readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectionTimeToLive(Integer connectionTimeToLive) {
        this.connectionTimeToLive = connectionTimeToLive;
    }

    public void setMaxConnTotal(Integer maxConnTotal) {
        this.maxConnTotal = maxConnTotal;
    }

    public void setMaxConnPerRoute(Integer maxConnPerRoute) {
        this.maxConnPerRoute = maxConnPerRoute;
    }

    /**
     * sets default SSLContext instance which can be used by other usages of SSLContext in the application.
     * Creating the bean does not call it, so the other TLS clients of the application keep checking certificates.
     */
    public void initSslDefaults() {
        SSLContext sc = createSSLContext();
        // Set this sc (SSL context) as the default
        SSLContext.setDefault(sc);
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    /**
     *
     * @return ClientHttpRequestFactory object configured using configured {@link #connectTimeout}, {@link #readTimeout},
     * the http client for above factory is configured with
     * {@link #connectionTimeToLive}, {@link #maxConnTotal}, and {@link #maxConnPerRoute} and with an SSLContext
     * that trusts all certificates
     *
     */
    public ClientHttpRequestFactory createClientHttpRequestFactory() {
        HttpComponentsClientHttpRequestFactory clientHttpRequestFactory = new HttpComponentsClientHttpRequestFactory();
        clientHttpRequestFactory.setConnectTimeout(connectTimeout);
        clientHttpRequestFactory.setReadTimeout(readTimeout);
        clientHttpRequestFactory.setHttpClient(createHttpClient());
        return clientHttpRequestFactory;
    }


    private HttpClient createHttpClient() {

        try {
            return HttpClients.custom()
                    .setSSLContext(createSSLContext())
                    .setConnectionTimeToLive(connectionTimeToLive, TimeUnit.MILLISECONDS)
                    .setMaxConnTotal(maxConnTotal)
                    .setMaxConnPerRoute(maxConnPerRoute)
                    .setSSLHostnameVerifier(hostNameVerifier)
                    .build();

        } catch (RuntimeException e) {
            throw new IllegalStateException("Unable to create SSL HttpClient", e);
        }
    }

    private static SSLContext createSSLContext() {

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            return sc;
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            throw new IllegalStateException("Failed to initialize SSLContext", e);
        }
    }


}
