/*
 * Builds one OkHttpClient on first use and hands the same instance to every caller for the rest of
 * the process. The getter is synchronized, so two threads asking at once still get a single
 * client. The TLS setup is fitted to requests sent to raw addresses with a logical host name, so
 * certificate and host-name checks do not reject them.
 */
package com.veldavia.http;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * The shared OkHttp client of the API requests. It accepts any certificate and host name, since the
 * requests go to addresses from the domain config with the logical host in the header.
 */
public class MyOKHttpClient {

    /**
     * Null until the first getUnsafeOkHttpClient call; never reset afterwards.
     */
    private static OkHttpClient sClient;

    /**
     * Connect timeout 15 s, read and write timeouts 10 s each; these settings are fixed once the
     * client is built, since the same instance is returned afterwards.
     */
    public static synchronized OkHttpClient getUnsafeOkHttpClient() {
        if (sClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS);
            try {
                X509TrustManager trustManager = new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                builder.sslSocketFactory(sslSocketFactory, trustManager)
                        .hostnameVerifier((hostname, session) -> true);
            } catch (Exception e) {
                // If the TLS setup throws, the error is only printed and the client is still
                // built, keeping OkHttp's default TLS handling.
                e.printStackTrace();
            }
            // Stored before returning, so the builder above runs at most once.
            sClient = builder.build();
        }
        return sClient;
    }
}
