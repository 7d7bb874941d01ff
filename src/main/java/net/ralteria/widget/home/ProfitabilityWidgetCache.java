/*
 * Plain holder for a profit balance, a time and a name, set through the full constructor and
 * exposed only through getters.
 */
package net.ralteria.widget.home;

import net.ralteria.api.pojo.CurrentProfitBalance;

public class ProfitabilityWidgetCache {

    private CurrentProfitBalance value;
    private long time;
    private String name;

    /**
     * With this constructor all three fields keep their defaults: null, 0 and null.
     */
    public ProfitabilityWidgetCache() {
    }

    public ProfitabilityWidgetCache(CurrentProfitBalance value, long time, String name) {
        this.value = value;
        this.time = time;
        this.name = name;
    }

    public CurrentProfitBalance getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

}
