/*
 * Carries an error code string set in the constructor and read back through its getter.
 */
package net.ralteria.message;

public class RestClientMessageEvent {
    private String errorCode;

    public RestClientMessageEvent(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
