/*
 * Carries one DateRange given at construction and returned unchanged by its getter; there is no
 * setter or other logic.
 */
package net.ralteria.message;

import net.ralteria.api.pojo.DateRange;

public class SelectedDataRangeAvgPayrateBalanceMessage {
    private DateRange dateRange;

    public SelectedDataRangeAvgPayrateBalanceMessage(DateRange dateRange) {
        this.dateRange = dateRange;
    }

    public DateRange getDateRange() {
        return dateRange;
    }
}
