/*
 * Reads one speed reading from JSON: an algorithm key, its title, a numeric speed and a display
 * suffix. After Jackson fills the fields it is read-only, and nothing here links speed to the
 * suffix.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Speed  implements Serializable{

	private static final long serialVersionUID = -4381638174769354341L;
	
	@JsonProperty("algorithm")
	private String algorithm;
	@JsonProperty("displaySuffix")
	private String displaySuffix;
	/**
	 * Stays 0.0, the primitive default, when the JSON has no "speed" key.
	 */
	@JsonProperty("speed")
	private double speed;
	@JsonProperty("title")
	private String title;
	
	public String getAlgorithm() {
		return algorithm;
	}
	public String getTitle() {
		return title;
	}
	public double getSpeed() {
		return speed;
	}
	public String getDisplaySuffix() {
		return displaySuffix;
	}
}
