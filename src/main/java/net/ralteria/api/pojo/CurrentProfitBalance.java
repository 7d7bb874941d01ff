/*
 * Stores BTC profitability, the unpaid balance and one exchange rate, and derives their values in
 * the chosen currency by multiplying. The no-argument constructor and the getters let Jackson
 * rebuild it from JSON.
 */
package net.ralteria.api.pojo;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Daily profitability and unpaid balance in BTC with the rate to the selected currency, as the
 * profitability home-screen widget caches them in JSON.
 */
public class CurrentProfitBalance {

    private double totalProfitability;
    private double unpaidBalance;
    private double exchangeRate;
    private String currency;

    public CurrentProfitBalance() {
    }

    public CurrentProfitBalance(double totalProfitability, double unpaidBalance, double exchangeRate, String currency) {
        this.totalProfitability = totalProfitability;
        this.unpaidBalance = unpaidBalance;
        this.exchangeRate = exchangeRate;
        this.currency = currency;
    }

    public double getTotalProfitability() {
        return totalProfitability;
    }

    public double getUnpaidBalance() {
        return unpaidBalance;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Kept out of JSON so that only the four stored fields round-trip. With 0.001 BTC a day and a
     * rate of 30000, this returns 30.
     */
    @JsonIgnore
    public double getTotalProfitabilityCurrency() {
        return totalProfitability * exchangeRate;
    }

    /**
     * The same product for the balance; a rate of 0 yields 0 and raises no error.
     */
    @JsonIgnore
    public double getUnpaidBalanceCurrency() {
        return unpaidBalance * exchangeRate;
    }
}
