/*
 * Checks a response's status against an expected one, answering false instead of throwing if
 * reading the status fails.
 */
package net.ralteria.utils;

import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;

public class NetworkUtils {

    public static boolean compareStatusCode(ClientHttpResponse response, HttpStatus status) {
        try {
            return response.getStatusCode().equals(status);
        } catch (Throwable ex) {
            return false;
        }
    }
}
