/*
 * Holds one algorithm entry that Jackson reads from JSON, skipping unknown properties and leaving
 * null fields out when writing. Equality and hashing rest on the order number alone, so two
 * instances with the same order but different names or factors count as equal. This matters
 * because RigsStats, RigsTotals, TotalStats and TotalStats2 use instances as HashMap and HashSet
 * keys. The display strings are kept apart from the numeric factors, and nothing here ties one to
 * the other.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MiningAlgorithm implements Serializable{
	
	private static final long serialVersionUID = 4524348491227591436L;
	@JsonProperty("algorithm")
	private String algorithm;
	@JsonProperty("color")
	private String color;
	@JsonProperty("displayMarketFactor")
	private String displayMarketFactor;
	@JsonProperty("displayMiningFactor")
	private String displayMiningFactor;
	@JsonProperty("enabled")
	private boolean enabled;
	@JsonProperty("marketFactor")
	private double marketFactor;
	@JsonProperty("minimalOrderAmount")
    private double minimalOrderAmount;
	@JsonProperty("maxSpeedLimit")
    private double maxSpeedLimit;
	@JsonProperty("minSpeedLimit")
    private double minSpeedLimit;
	@JsonProperty("minimalPoolDifficulty")
    private double minimalPoolDifficulty;
	@JsonProperty("miningFactor")
    private double miningFactor;
	@JsonProperty("ordersEnabled")
    private boolean ordersEnabled;
	@JsonProperty("priceDownStep")
    private double priceDownStep;
	@JsonProperty("title")
	private String title;
	@JsonProperty("port")
	private int port;
	@JsonProperty("order")
	private int order;

	public MiningAlgorithm() {}
	
	/**
	 * Builds an instance that carries only an order. Since equality uses nothing else, such an
	 * instance can act as a lookup key to reach a fully populated entry in any map or set keyed by
	 * MiningAlgorithm.
	 */
	public MiningAlgorithm(int order) { 
		this.order = order;
	}

	/**
	 * Two objects are equal only when their runtime classes match exactly and their order values
	 * match. Every other field is ignored, so entries with different titles but the same order
	 * collide as map keys.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		MiningAlgorithm algorithm = (MiningAlgorithm) o;

		return new EqualsBuilder().append(order, algorithm.order).isEquals();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public void setDisplayMiningFactor(String displayMiningFactor) {
		this.displayMiningFactor = displayMiningFactor;
	}

	/**
	 * Hashes only order, with seeds 17 and 37, which keeps it consistent with equals: objects that
	 * are equal always share a hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(order).toHashCode();
	}

    public String getAlgorithm() {
        return algorithm;
    }

    public String getTitle() {
        return title;
    }

	public boolean isEnabled() {
		return enabled;
	}

    public int getOrder() {
        return order;
    }

    public String getDisplayMiningFactor() {
        return displayMiningFactor;
    }

	public double getMiningFactor() {
		return miningFactor;
	}

    public String getDisplayMarketFactor() {
        return displayMarketFactor;
    }

    public double getMarketFactor() {
        return marketFactor;
    }

    public double getMinimalOrderAmount() {
        return minimalOrderAmount;
    }

    public double getMinSpeedLimit() {
        return minSpeedLimit;
    }

    public double getMaxSpeedLimit() {
        return maxSpeedLimit;
    }

    public double getPriceDownStep() {
        return priceDownStep;
    }

    public double getMinimalPoolDifficulty() {
        return minimalPoolDifficulty;
    }

    public int getPort() {
        return port;
    }

    public String getColor() {
        return color;
    }

    public boolean isOrdersEnabled() {
        return ordersEnabled;
    }

	/**
	 * Changing order on an instance already stored in a HashMap or HashSet changes its hash, and
	 * the collection will no longer find it. Set order before inserting.
	 */
	public void setOrder(int order) {
		this.order = order;
	}
}
