/*
 * Read-only view of one device decoded from JSON: identity, type and status enums, sensor
 * readings, power mode, intensity and a speed list. There are no setters, so Jackson fills the
 * annotated private fields directly, and the int getters turn the nullable readings into plain
 * numbers.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Device implements Serializable {

    private static final long serialVersionUID = -5040040523485283264L;

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("deviceType")
    private DeviceType deviceType;

    @JsonProperty("status")
    private DeviceStatus status;

    /**
     * Boxed Doubles, so a reading missing from the JSON stays null rather than 0 until a getter
     * converts it.
     */
    @JsonProperty("temperature")
    private Double temperature;

    @JsonProperty("load")
    private Double load;

    @JsonProperty("revolutionsPerMinute")
    private Double revolutionsPerMinute;

    @JsonProperty("powerMode")
    private PowerMode powerMode;

    @JsonProperty("speeds")
    private final List<Speed> speeds = new ArrayList<>();

    @JsonProperty("intensity")
    private Intensity intensity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public DeviceStatus getStatus() {
        return status;
    }

    /**
     * A null reading gives 0, which looks the same as a real 0. Values under the limit are
     * truncated toward zero, so 72.9 gives 72. For 70000.5, intValue is 70000, which passes the
     * limit, and 70000.5 % 65536 = 4464.5 is returned as 4464.
     */
    public int getTemperature() {
        // values of 65536 and above are reduced modulo 65536
        return temperature != null ? (temperature.intValue() >= 65536 ? (int) (temperature.doubleValue() % 65536) : temperature.intValue()) : 0;
    }

    public int getLoad() {
        // values of 65536 and above are reduced modulo 65536
        return load != null ? (load.intValue() >= 65536 ? (int) (load.doubleValue() % 65536) : load.intValue()) : 0;
    }

    /**
     * Unlike temperature and load there is no modulo step: null gives 0 and any other value is
     * only truncated.
     */
    public int getRevolutionsPerMinute() {
        return revolutionsPerMinute != null ? revolutionsPerMinute.intValue() : 0;
    }

    public PowerMode getPowerMode() {
        return powerMode;
    }

    public List<Speed> getSpeeds() {
        return speeds;
    }

    public Intensity getIntensity() {
        return intensity;
    }
}
