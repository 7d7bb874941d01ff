/*
 * Spring request factory that, before each request, gives the connection a TLS socket factory
 * wrapped in CustomSSLSocketFactory and then applies the parent's usual connection settings. Only
 * HTTPS connections are accepted.
 */
package net.ralteria.api;

import java.net.HttpURLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class AcceptAllCertificateHttpClientFactory extends SimpleClientHttpRequestFactory {

    @Override
    protected void prepareConnection(HttpURLConnection connection, String httpMethod) {
        try {
            // This RuntimeException is caught by the catch below and wrapped again, so callers see
            // it as the cause of another RuntimeException.
            if (!(connection instanceof HttpsURLConnection)) {
                throw new RuntimeException("An instance of HttpsURLConnection is expected");
            }
            HttpsURLConnection urlConnection = (HttpsURLConnection) connection;

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults; a fresh
            // context is built for every connection.
            sslContext.init(null, null, new SecureRandom());
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            urlConnection.setSSLSocketFactory(new CustomSSLSocketFactory(sslSocketFactory));

            super.prepareConnection(urlConnection, httpMethod);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
