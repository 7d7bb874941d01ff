/*
 * Wraps the mining service's REST API. Each method builds a URL from rootUrl and a path template,
 * issues a GET through one shared RestTemplate, and returns the body mapped to a response type.
 * The constructor fixes the template's converters, adds an authentication interceptor for every
 * request, and installs the NiceHashResponseErrorHandler_ singleton, whose handleError throws on
 * any status that is not OK. A NestedRuntimeException goes to the handler given to
 * setRestErrorHandler when one is set, and is rethrown otherwise. Callers therefore get a result,
 * null, or the exception.
 */
package net.ralteria.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ralteria.api.response.BalanceResponse2;
import net.ralteria.api.response.ListAlgoDetails;
import net.ralteria.api.response.ListAlgoPriceSpeed;
import net.ralteria.api.response.ListExchangeRates;
import net.ralteria.api.response.ListMiningAlgorithm;
import net.ralteria.api.response.ListPayout;
import net.ralteria.api.response.ListRigStatuses;
import net.ralteria.api.response.RigsTotals;

import org.androidannotations.rest.spring.api.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class NiceHashRestClient_
    implements NiceHashRestClient
{

    private RestTemplate restTemplate;
    /**
     * Root for every call except getServerTime. The system property, read once at construction,
     * can point the client at another host.
     */
    private String rootUrl = System.getProperty("net.ralteria.apiRootUrl", "https://api2.nicehash.com/main/api/v2");
    private RestErrorHandler restErrorHandler;

    public NiceHashRestClient_( Context context )
    {
        restTemplate = new RestTemplate();
        // Clearing the defaults leaves only the form, JSON and string converters, tried in that
        // order. The structured response types here are read by the Jackson converter.
        restTemplate.getMessageConverters().clear();
        restTemplate
            .getMessageConverters()
            .add( new FormHttpMessageConverter() );
        restTemplate.getMessageConverters().add( new MappingJackson2HttpMessageConverter() );
        restTemplate
            .getMessageConverters()
            .add( new StringHttpMessageConverter() );
        // A fresh list replaces any existing interceptors, so the authenticator is the only
        // interceptor. It runs on every request, the public endpoints included.
        restTemplate.setInterceptors( new ArrayList< ClientHttpRequestInterceptor >() );
        restTemplate.getInterceptors().add( NicehashAuthenticatorInterceptor_.getInstance_( context ) );

        // This is a shared singleton. Because it throws for every status that is not OK, a failed
        // call never returns a body here; it raises into the catch blocks below.
        restTemplate.setErrorHandler( NiceHashResponseErrorHandler_.getInstance_( context ) );
    }

    @Override
    public void setRestErrorHandler( RestErrorHandler restErrorHandler )
    {
        // Passing null makes every method rethrow the caught exception instead of delegating it.
        this.restErrorHandler = restErrorHandler;
    }

    @Override
    public BalanceResponse2 getBalance()
    {
        try
        {
            // The path is fixed, so no URL variables are needed. A missing body is returned as
            // null.
            org.springframework.http.ResponseEntity< BalanceResponse2 > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/accounting/accounts2/" ),
                    HttpMethod.GET,
                    null,
                    BalanceResponse2.class );
            BalanceResponse2 result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            // If the registered handler returns without throwing, the method yields null. The
            // NiceHashResponseErrorHandler in this package always throws instead.
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public RigsTotals getStatsForSpecificRigInternal2( String rigId, long afterTimestamp )
    {
        try
        {
            // Placeholders are filled by name and encoded by the template. For example, rigId "r1"
            // and afterTimestamp 1000 give .../stats/unpaid?rigId=r1&afterTimestamp=1000.
            HashMap< String, Object > urlVariables = new HashMap< String, Object >();
            urlVariables.put( "rigId", rigId );
            urlVariables.put( "afterTimestamp", afterTimestamp );
            org.springframework.http.ResponseEntity< RigsTotals > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/mining/rig/stats/unpaid?rigId={rigId}&afterTimestamp={afterTimestamp}" ),
                    HttpMethod.GET,
                    null,
                    RigsTotals.class,
                    urlVariables );
            RigsTotals result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public ListAlgoDetails getAlgoDetails2( String rigId, int algorithm, long afterTimestamp )
    {
        try
        {
            // This is the same rig query as getStatsForSpecificRigInternal2 with an algorithm
            // filter added. The int is written in decimal, so algorithm 20 becomes algorithm=20 in
            // the query.
            HashMap< String, Object > urlVariables = new HashMap< String, Object >();
            urlVariables.put( "rigId", rigId );
            urlVariables.put( "afterTimestamp", afterTimestamp );
            urlVariables.put( "algorithm", algorithm );
            org.springframework.http.ResponseEntity< ListAlgoDetails > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/mining/rig/stats/algo?rigId={rigId}&afterTimestamp={afterTimestamp}&algorithm={algorithm}" ),
                    HttpMethod.GET,
                    null,
                    ListAlgoDetails.class,
                    urlVariables );
            ListAlgoDetails result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public ListPayout getPayoutsInternal()
    {
        try
        {
            // The page size is fixed at 50 and no paging parameter is sent, so one call returns at
            // most 50 payouts.
            org.springframework.http.ResponseEntity< ListPayout > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/mining/rigs/payouts?size=50" ),
                    HttpMethod.GET,
                    null,
                    ListPayout.class );
            ListPayout result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public ListRigStatuses getRigStatusesInternal( String groupName )
    {
        try
        {
            // groupName fills the path query parameter. The request asks for page 0, sorted by
            // name, with size 10000, so one call returns at most 10000 rigs.
            HashMap< String, Object > urlVariables = new HashMap< String, Object >();
            urlVariables.put( "groupName", groupName );
            org.springframework.http.ResponseEntity< ListRigStatuses > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/mining/rigs2?path={groupName}&page=0&sort=NAME&size=10000" ),
                    HttpMethod.GET,
                    null,
                    ListRigStatuses.class,
                    urlVariables );
            ListRigStatuses result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public RigsTotals getStatsForAllMiningRigsExternal2( String btcAddress, long afterTimestamp )
    {
        try
        {
            // This variant is keyed by address. btcAddress goes into a path segment, where the
            // template encodes characters that are not valid there, and afterTimestamp goes into
            // the query string.
            HashMap< String, Object > urlVariables = new HashMap< String, Object >();
            urlVariables.put( "btcAddress", btcAddress );
            urlVariables.put( "afterTimestamp", afterTimestamp );
            org.springframework.http.ResponseEntity< RigsTotals > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/mining/external/{btcAddress}/rigs/stats/unpaid?afterTimestamp={afterTimestamp}" ),
                    HttpMethod.GET,
                    null,
                    RigsTotals.class,
                    urlVariables );
            RigsTotals result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public ListAlgoDetails getAlgoDetails( String btcAddress, int algorithm, long afterTimestamp )
    {
        try
        {
            // Same path shape as getStatsForAllMiningRigsExternal2, with the algorithm filter
            // added to the query.
            HashMap< String, Object > urlVariables = new HashMap< String, Object >();
            urlVariables.put( "btcAddress", btcAddress );
            urlVariables.put( "afterTimestamp", afterTimestamp );
            urlVariables.put( "algorithm", algorithm );
            org.springframework.http.ResponseEntity< ListAlgoDetails > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/mining/external/{btcAddress}/rigs/stats/algo?afterTimestamp={afterTimestamp}&algorithm={algorithm}" ),
                    HttpMethod.GET,
                    null,
                    ListAlgoDetails.class,
                    urlVariables );
            ListAlgoDetails result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public ListPayout getPayoutsExternal( String btcAddress )
    {
        try
        {
            HashMap< String, Object > urlVariables = new HashMap< String, Object >();
            urlVariables.put( "btcAddress", btcAddress );
            // Like getPayoutsInternal, this is capped at 50 entries per call.
            org.springframework.http.ResponseEntity< ListPayout > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/mining/external/{btcAddress}/rigs/payouts?size=50" ),
                    HttpMethod.GET,
                    null,
                    ListPayout.class,
                    urlVariables );
            ListPayout result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public ListAlgoPriceSpeed getAlgosPriceHashingSpeed()
    {
        try
        {
            // This is a public statistics path, but the request still passes through the
            // authenticator interceptor.
            org.springframework.http.ResponseEntity< ListAlgoPriceSpeed > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/public/stats/global/current/" ),
                    HttpMethod.GET,
                    null,
                    ListAlgoPriceSpeed.class );
            ListAlgoPriceSpeed result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public ListExchangeRates getExchangeRates()
    {
        try
        {
            org.springframework.http.ResponseEntity< ListExchangeRates > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/exchangeRate/list/" ),
                    HttpMethod.GET,
                    null,
                    ListExchangeRates.class );
            ListExchangeRates result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public ListMiningAlgorithm getMiningAlgorithms()
    {
        try
        {
            org.springframework.http.ResponseEntity< ListMiningAlgorithm > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/mining/algorithms/" ),
                    HttpMethod.GET,
                    null,
                    ListMiningAlgorithm.class );
            ListMiningAlgorithm result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public ListRigStatuses getRigStatuses( String btcAddress )
    {
        try
        {
            HashMap< String, Object > urlVariables = new HashMap< String, Object >();
            urlVariables.put( "btcAddress", btcAddress );
            // Returns the rigs for an address, up to 10000 in one response. Unlike
            // getRigStatusesInternal, no page or sort parameter is sent.
            org.springframework.http.ResponseEntity< ListRigStatuses > responseEntity = restTemplate
                .exchange(
                    rootUrl.concat( "/mining/external/{btcAddress}/rigs2?size=10000" ),
                    HttpMethod.GET,
                    null,
                    ListRigStatuses.class,
                    urlVariables );
            ListRigStatuses result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }

    @Override
    public Map<String,Long> getServerTime()
    {
        try
        {
            // The anonymous subclass keeps the generic type Map<String,Long>, which a class
            // literal cannot express, so Jackson can build the map with Long values.
            ParameterizedTypeReference<Map<String,Long>> ptr =
                new ParameterizedTypeReference<Map<String,Long>>() {};

            org.springframework.http.ResponseEntity< Map<String,Long> > responseEntity = restTemplate
                .exchange(
                    System.getProperty("net.ralteria.serverTimeUrl", "https://api2.nicehash.com/api/v2/time"),
                    HttpMethod.GET,
                    null,
                    ptr );
            // The keys and values are whatever the JSON object contains; a missing body yields
            // null.
            Map<String,Long> result = responseEntity.getBody();
            return result;
        }
        catch ( NestedRuntimeException e )
        {
            if ( restErrorHandler != null )
            {
                restErrorHandler.onRestClientExceptionThrown( e );
                return null;
            }
            else
            {
                throw e;
            }
        }
    }
}
