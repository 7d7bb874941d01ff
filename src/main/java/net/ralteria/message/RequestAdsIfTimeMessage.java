/*
 * Declares no fields or methods, so only its type tells instances apart.
 */
package net.ralteria.message;

public class RequestAdsIfTimeMessage {
}
