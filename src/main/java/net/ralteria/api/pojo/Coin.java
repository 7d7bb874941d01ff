/*
 * A single-constant enum whose fromString turns any name into a Coin, falling back to the default
 * for unknown names.
 */
package net.ralteria.api.pojo;

/**
 * Coins the app shows amounts in. The exchange-rate map is keyed by them.
 */
public enum Coin {
    BTC;

    /** The coin of a payout's currency name; BTC when the name is not one of ours. */
    public static Coin fromString(String name) {
        for (Coin coin : values()) {
            // The match is exact and case-sensitive, so "btc" or null fall through to BTC.
            if (coin.name().equals(name)) {
                return coin;
            }
        }
        return BTC;
    }
}
