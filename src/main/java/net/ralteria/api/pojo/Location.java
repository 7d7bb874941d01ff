/*
 * A closed set of locations, with UNKNOWN as the catch-all constant.
 */
package net.ralteria.api.pojo;

/**
 * The stratum location a worker is connected to, by the market name of its stats.
 */
public enum Location {
    EU, EU_N, USA, USA_E, UNKNOWN
}
