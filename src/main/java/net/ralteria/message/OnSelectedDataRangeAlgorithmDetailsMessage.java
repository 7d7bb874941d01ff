/*
 * Carries one DateRange given at construction and returned unchanged by its getter; there is no
 * setter or other logic.
 */
package net.ralteria.message;

import net.ralteria.api.pojo.DateRange;

public class OnSelectedDataRangeAlgorithmDetailsMessage {
    private DateRange dateRange;

    public OnSelectedDataRangeAlgorithmDetailsMessage(DateRange dateRange) {
        this.dateRange = dateRange;
    }

    public DateRange getDateRange() {
        return dateRange;
    }
}
