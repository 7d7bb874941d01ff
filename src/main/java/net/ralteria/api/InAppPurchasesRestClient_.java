/*
 * Calls the purchase-verification service over HTTP GET and returns each response body as a raw
 * string. The constructor builds one RestTemplate whose converters and error handler stay fixed
 * for the client's life. Each call appends a path to rootUrl and lets the template run the
 * request. Failures that surface as a Spring NestedRuntimeException go to the handler given to
 * setRestErrorHandler when one is set, and are rethrown otherwise.
 */
package net.ralteria.api;

import android.content.Context;

import java.util.HashMap;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class InAppPurchasesRestClient_
    implements InAppPurchasesRestClient
{

   private RestTemplate restTemplate;
    /**
     * Base URL for both calls. A JVM system property with this key overrides the default, and it
     * is read once when the object is created.
     */
    private String rootUrl = System.getProperty("net.ralteria.purchaseRootUrl", "https://203.0.113.10/service/1.0");
    private RestErrorHandler restErrorHandler;


    public InAppPurchasesRestClient_(Context context) {
        restTemplate = new RestTemplate();
        // Clearing the defaults first leaves only these three converters, which the template tries
        // in this order when it reads a body.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());

        restTemplate.setErrorHandler(GeneralResponseErrorHandlerImpl_.getInstance_(context));
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public String verifyPurchase(String productId, String orderId, String token) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("productId", productId);
            urlVariables.put("orderId", orderId);
            urlVariables.put("token", token);
            // The map fills the {productId}, {orderId} and {token} placeholders by name, and the
            // template encodes each value into its path segment, so the order of the put calls
            // does not matter.
            org.springframework.http.ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl.concat("/verifyPurchase/{productId}/{orderId}/{token}"), HttpMethod.GET, null, String.class, urlVariables);
            String result = responseEntity.getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                // Null comes back only when the registered handler returns without throwing, so
                // callers must allow for it.
                return null;
            } else {
                throw e;
            }
        }
    }

    @Override
    public String ping() {
        try {
            org.springframework.http.ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl.concat("/ping"), HttpMethod.GET, null, String.class);
            String result = responseEntity.getBody();
            return result;
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            } else {
                throw e;
            }
        }
    }

}
