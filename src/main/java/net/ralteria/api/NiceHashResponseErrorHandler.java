/*
 * Turns REST failures into exceptions whose messages are fixed error keys. As a Spring
 * ResponseErrorHandler it flags every response that is not OK. It then maps 404, 400 and 401 to
 * their own exception types and sends every other status to a generic RestClientException. As a
 * RestErrorHandler it reclassifies the exceptions that client methods catch. The reachability
 * check needs connectivityManager, which this class never sets, so a subclass must fill it before
 * onRestClientExceptionThrown receives a ResourceAccessException.
 */
package net.ralteria.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.nio.charset.StandardCharsets;

import net.ralteria.api.exception.AccessDenyRestException;
import net.ralteria.api.exception.BadRequestRestException;
import net.ralteria.api.exception.MaintenanceRestClientException;
import net.ralteria.api.exception.NetworkUnavailableException;
import net.ralteria.api.response.NHResponseError;
import net.ralteria.api.response.NHResponseErrors;
import net.ralteria.utils.NetworkUtils;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RestClientException;

import timber.log.Timber;

public class NiceHashResponseErrorHandler
    implements ResponseErrorHandler, RestErrorHandler
{

    /**
     * Both fields are filled by NiceHashResponseErrorHandler_ in init_, and context is not read
     * anywhere in this class.
     */
    protected Context context;
    protected ConnectivityManager connectivityManager;

    @Override
    public void onRestClientExceptionThrown( NestedRuntimeException e )
    {
        // Every branch throws, so this method never returns normally. An I/O-level failure is
        // split by reachability: if the device is connected, the service is treated as down; if
        // not, the network is.
        if ( e instanceof ResourceAccessException )
        {
            if ( isNetworkAvailable() )
            {
                throw new RestClientException( "service_temporary_unavailable_error" );
            }
            else
            {
                throw new NetworkUnavailableException( "network_unavailable_error" );
            }
        }
        else if ( e instanceof RestClientException )
        {
            throw ( RestClientException ) e;
        }
        else
        {
            // Anything else is reported to Crashlytics and then wrapped, with the original
            // exception kept as the cause.
            FirebaseCrashlytics.getInstance().recordException( e );
            throw new RestClientException( "generic_rest_client_error", e );
        }
    }

    @Override
    public boolean hasError( ClientHttpResponse response )
    {
        // Only a response that NetworkUtils matches to 200 OK passes; every other status is routed
        // to handleError.
        return !NetworkUtils.compareStatusCode( response, HttpStatus.OK );
    }

    @Override
    public void handleError( ClientHttpResponse response )
    {
        // The checks run in this order and the first match throws. For example, a 401 passes the
        // 404 and 400 tests and raises AccessDenyRestException. A status that is not listed, such
        // as 500, falls through to the generic exception.
        if ( NetworkUtils.compareStatusCode( response, HttpStatus.NOT_FOUND ) )
        {
            throw new MaintenanceRestClientException( "maintenance_rest_client_error" );
        }

        if ( NetworkUtils.compareStatusCode( response, HttpStatus.BAD_REQUEST ) )
        {
            throw new BadRequestRestException( "bad_request_rest_client_error" );
        }

        if ( NetworkUtils.compareStatusCode( response, HttpStatus.UNAUTHORIZED ) )
        {
            throw new AccessDenyRestException( "access_deny_rest_client_error" );
        }

        throw new RestClientException( "generic_rest_client_error" );
    }

    private void fetchErrorMsgFromResponse( ClientHttpResponse response )
    {
        String error = "";
        try
        {
            ObjectMapper mapper = new ObjectMapper();
            String responseString = IOUtils.toString( response.getBody(), StandardCharsets.UTF_8 );
            if ( StringUtils.isNotEmpty( responseString ) )
            {
                NHResponseErrors errorsObject = mapper.readValue( responseString, NHResponseErrors.class );
                if ( errorsObject != null && !errorsObject.getErrors().isEmpty() )
                {
                    NHResponseError firstErrorObject = errorsObject.getErrors().iterator().next();
                    error = firstErrorObject.getMessage();
                }
            }
        }
        catch ( Throwable t )
        {
            Timber.e( t, "Failed to deserialize error response" );
        }

        // by default
        throw new RestClientException( StringUtils.defaultIfEmpty( error, "generic_rest_client_error" ) );
    }

    private boolean isNetworkAvailable()
    {
        // getActiveNetworkInfo returns null when no network is active, and that counts as
        // unavailable. Otherwise the network must be both connected and available.
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();

    }
}
