/*
 * Turns HTTP and REST client failures into exceptions with localized messages taken from context.
 * A response that does not match 200 OK raises a RestClientException with the general message.
 * Exceptions reported by the REST client become NetworkUnavailableException for resource access
 * failures; all others are recorded to Crashlytics and rethrown as a general RestClientException.
 */
package net.ralteria.api;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import net.ralteria.R;
import net.ralteria.api.exception.NetworkUnavailableException;
import net.ralteria.utils.NetworkUtils;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.greenrobot.eventbus.EventBus;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestClientException;

public class GeneralResponseErrorHandlerImpl implements ResponseErrorHandler, RestErrorHandler {

    protected Context context;

    @Override
    public boolean hasError(ClientHttpResponse response) {
        // Success is only a status that NetworkUtils.compareStatusCode matches to 200 OK; any
        // other status goes to handleError.
        return !NetworkUtils.compareStatusCode(response, HttpStatus.OK);
    }

    @Override
    public void handleError(ClientHttpResponse response) {
        String errorMessage = context.getString(R.string.errorMsgGeneral);
        throw new RestClientException(errorMessage);
    }

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        String errorMessage = context.getString(R.string.errorMsgGeneral);
        // Resource access failures, which include I/O problems, are not recorded to Crashlytics.
        // In both branches the new exception carries only a message, not the original exception.
        if(e instanceof ResourceAccessException) {
            throw new NetworkUnavailableException(context.getString(R.string.errorMsgCommunication));
        } else {
            FirebaseCrashlytics.getInstance().recordException(e);
            throw new RestClientException(errorMessage);
        }
    }

    protected
    EventBus eventBus;
}
