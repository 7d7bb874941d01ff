/*
 * Carries an ExchangeRateItem given at construction and returned unchanged by its getter; there is
 * no setter.
 */
package net.ralteria.message;

import net.ralteria.recycleview.data.ExchangeRateItem;

public class ExchangeRateItemClickMessage {
    private ExchangeRateItem item;

    public ExchangeRateItemClickMessage(ExchangeRateItem item) {
        this.item = item;
    }

    public ExchangeRateItem getItem() {
        return item;
    }
}
