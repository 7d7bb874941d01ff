/*
 * Pairs each span with a string resource and its length in milliseconds, and maps stored values
 * back to a constant by exact match on the time or on the constant name.
 */
package net.ralteria.api.pojo;

import net.ralteria.R;

/**
 * The spans a chart can show, in list order. All (time 0) shows everything that was loaded.
 */
public enum DateRange {
    /**
     * Times are long milliseconds; for example, 6 * 60 * 60 * 1000L is 21,600,000.
     */
    Hours6(R.string.dateRange6Hours, 6 * 60 * 60 * 1000L),
    Day1(R.string.dateRange1Day, 24 * 60 * 60 * 1000L),
    Days3(R.string.dateRange3Days, 3 * 24 * 60 * 60 * 1000L),
    Week1(R.string.dateRange1Week, 7 * 24 * 60 * 60 * 1000L),
    Weeks2(R.string.dateRange2Weeks, 14 * 24 * 60 * 60 * 1000L),
    /**
     * A fixed 30 days, 2,592,000,000 ms, which is above int's maximum. The trailing L makes the
     * final multiplication long, so the value does not wrap.
     */
    Month1(R.string.dateRange1Month, 30 * 24 * 60 * 60 * 1000L),
    All(R.string.dateRangeAll, 0);

    private final int name;
    private final long time;

    DateRange(int name, long time) {
        this.name = name;
        this.time = time;
    }

    public int getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    /** The range spanning the given time, All when none does. */
    public static DateRange toDateRange(long time) {
        // Only an exact match counts, so a time between two ranges resolves to All.
        for (DateRange range : values()) {
            if (range.time == time) {
                return range;
            }
        }
        return All;
    }

    /** The range of the given name, All when there is none. */
    public static DateRange toDateRange(String name) {
        // Matches the constant name, such as "Day1", not the resource id that getName returns.
        for (DateRange range : values()) {
            if (range.name().equals(name)) {
                return range;
            }
        }
        return All;
    }
}
