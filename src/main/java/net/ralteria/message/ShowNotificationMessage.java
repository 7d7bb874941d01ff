/*
 * Carries a message string given at construction and read back through its getter; there is no
 * setter.
 */
package net.ralteria.message;

public class ShowNotificationMessage {
    private String message;

    public ShowNotificationMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
