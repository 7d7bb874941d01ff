/*
 * Holds one algorithm's speed and price, read from compact JSON objects whose keys are s, a and p.
 * Unknown keys are skipped, and because all three fields are primitives they are never null, so
 * NON_NULL never drops them on output and absent keys leave 0.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlgoPriceSpeed implements Serializable {

    private static final long serialVersionUID = 3452798043848190398L;

    @JsonProperty("s")
    private double speed;

    @JsonProperty("a")
    private int algorithm;

    @JsonProperty("p")
    private double price;

    public double getSpeed() {

        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getAlgorithm() {

        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public double getPrice() {

        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

}
