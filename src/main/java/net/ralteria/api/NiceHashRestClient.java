package net.ralteria.api;

import java.util.Map;

import net.ralteria.api.response.BalanceResponse2;
import net.ralteria.api.response.ListAlgoDetails;
import net.ralteria.api.response.ListAlgoPriceSpeed;
import net.ralteria.api.response.ListExchangeRates;
import net.ralteria.api.response.ListMiningAlgorithm;
import net.ralteria.api.response.ListPayout;
import net.ralteria.api.response.ListRigStatuses;
import net.ralteria.api.response.RigsTotals;

import org.androidannotations.rest.spring.api.RestClientErrorHandling;

/**
 * Extends RestClientErrorHandling so a RestErrorHandler can be installed. Methods return null only
 * when that handler returns normally. Without a handler, Spring exceptions reach the caller.
 */
public interface NiceHashRestClient
    extends RestClientErrorHandling
{
    // Get the all rigs for specific BTC address.
    ListRigStatuses getRigStatuses( String btcAddress );


    /**
     * Server time, parsed into a map of field name to Long value. This is the only call that is
     * not built on the client's root URL.
     */
    Map<String,Long> getServerTime();

    // Get Pricing+Hashing Speed information.
    ListAlgoPriceSpeed getAlgosPriceHashingSpeed();

    // Returns all supported exchange rates
    ListExchangeRates getExchangeRates();

    // Returns all Mining Algorithms.
    ListMiningAlgorithm getMiningAlgorithms();

    // Get statistics for a specific algorithm on the rigs of a BTC address.
    ListAlgoDetails getAlgoDetails( String btcAddress, int algorithm, long afterTimestamp );

    // Get a list of recent payouts (deposits) from the rigs.
    ListPayout getPayoutsExternal( String btcAddress );

    // Get the all stats for the rigs in the specific BTC address.
    RigsTotals getStatsForAllMiningRigsExternal2( String btcAddress, long afterTimestamp );

    // Get the account balances.
    BalanceResponse2 getBalance();

    // Get statistics for a specific algorithm on a specific rig.
    ListAlgoDetails getAlgoDetails2( String rigId, int algorithm, long afterTimestamp );

    // Get the all rigs statuses
    ListRigStatuses getRigStatusesInternal( String groupName );

    // Get a list of recent payouts (deposits) from the rigs.
    ListPayout getPayoutsInternal();

    // Get the unpaid stats for a specific rig.
    RigsTotals getStatsForSpecificRigInternal2( String rigId, long afterTimestamp );
}
