/*
 * REST client with a ping and a purchase verification call, both returning response strings.
 */
package net.ralteria.api;

import org.androidannotations.rest.spring.api.RestClientErrorHandling;

public interface InAppPurchasesRestClient extends RestClientErrorHandling {

    String ping();

    String verifyPurchase(String productId, String token, String packageName);
}
