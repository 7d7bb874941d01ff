/*
 * Holds the device counts, server time and miner name that RigsWidgetProvider saves as JSON per
 * widget and reads back when a refresh fails.
 */
package net.ralteria.widget.home;

import net.ralteria.api.pojo.DevicesCount;

/**
 * Cache Rigs widget data
 */
public class RigsWidgetCache {
    private DevicesCount value;
    private long time;
    private String name;
    
    public RigsWidgetCache() {
    }

    public RigsWidgetCache(DevicesCount value, long time, String name) {
        this.value = value;
        this.time = time;
        this.name = name;
    }

    public DevicesCount getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
