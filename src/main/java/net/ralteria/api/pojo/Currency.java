/*
 * An enum with USD as its only constant.
 */
package net.ralteria.api.pojo;

/**
 * The fiat currency that every other rate is quoted against.
 */
public enum Currency {
    USD
}
