/*
 * Immutable currency row: name, BTC rate and whether it is the selected currency, all fixed in the
 * constructor.
 */
package net.ralteria.recycleview.data;

/**
 * A currency with its BTC rate, checked when it is the selected one.
 */
public class ExchangeRateItem extends RecycleDataItem {

    private final String currencyName;
    private final double rate;
    private final boolean selected;

    public ExchangeRateItem(String currencyName, double rate, boolean selected) {
        this.currencyName = currencyName;
        this.rate = rate;
        this.selected = selected;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public double getRate() {
        return rate;
    }

    public boolean isSelected() {
        return selected;
    }
}
