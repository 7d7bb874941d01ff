/*
 * A RestClientException subtype whose only state is the message, letting a catch block handle this
 * case on its own.
 */
package net.ralteria.api.exception;

import org.springframework.web.client.RestClientException;

/**
 * Its message is the name of the string resource that tells the user what happened.
 */
public class BadRequestRestException extends RestClientException {

    public BadRequestRestException(String message) {
        super(message);
    }
}
