/*
 * Carries a link string set in the constructor and read back through its getter.
 */
package net.ralteria.message;

public class OpenLinkMessage {
    private String link;

    public OpenLinkMessage(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }
}
