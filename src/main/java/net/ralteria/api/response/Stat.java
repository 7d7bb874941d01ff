/*
 * Carries one per-algorithm statistics entry for a rig, mapped field by field from JSON and fully
 * mutable through setters. The algorithm is held as an Algorithm object. Two helper getters turn
 * it into plain strings for display and yield an empty string when no algorithm is set. Accepted
 * speed sits beside rejected speed split by reason, together with a total of rejections.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Stat implements Serializable{

	private static final long serialVersionUID = -3580958401954801309L;

	/**
	 * Null when the JSON lacks the key or holds null. getAlgorithmName and getAlgorithmTitle guard
	 * against that, while getAlgorithm returns the null as is.
	 */
	@JsonProperty("algorithm")
	private Algorithm algorithm;
	@JsonProperty("difficulty")
	private double difficulty;
	@JsonProperty("market")
	private String market;
	@JsonProperty("proxyId")
	private int proxyId;
	@JsonProperty("speedAccepted")
	private double speedAccepted;
	/**
	 * The five rejected-speed fields and speedRejectedTotal are stored exactly as received.
	 * Nothing here checks that the total equals the sum of the five, so code that needs them to
	 * agree must compare them itself.
	 */
	@JsonProperty("speedRejectedR1Target")
	private double speedRejectedR1Target;
	@JsonProperty("speedRejectedR2Stale")
	private double speedRejectedR2Stale;
	@JsonProperty("speedRejectedR3Duplicate")
	private double speedRejectedR3Duplicate;
	@JsonProperty("speedRejectedR4NTime")
	private double speedRejectedR4NTime;
	@JsonProperty("speedRejectedR5Other")
	private double speedRejectedR5Other;
	@JsonProperty("speedRejectedTotal")
	private double speedRejectedTotal;
	/**
	 * statsTime and timeConnected are raw longs with no unit applied; both stay 0 when their keys
	 * are absent.
	 */
	@JsonProperty("statsTime")
	private long statsTime;
	@JsonProperty("timeConnected")
	private long timeConnected;
	/**
	 * Separate from MiningRig's own unpaidAmount. This is the figure for this single entry as the
	 * JSON gives it.
	 */
	@JsonProperty("unpaidAmount")
	private double unpaidAmount;
	@JsonProperty("xnsub")
	private boolean xnsub;
	
	public long getStatsTime() {
		return statsTime;
	}

	public void setStatsTime(long statsTime) {
		this.statsTime = statsTime;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public Algorithm getAlgorithm() {
		return algorithm;
	}
	
	/**
	 * Returns the algorithm's getEnumName() result, or "" when algorithm is null, so callers can
	 * compare or concatenate without a null check.
	 */
	public String getAlgorithmName() {
		return algorithm != null? algorithm.getEnumName(): "";
	}
	
	/**
	 * Uses the same null guard but calls getDescription(), so an unset algorithm gives "" for both
	 * the name and the title.
	 */
	public String getAlgorithmTitle() {
		return algorithm != null? algorithm.getDescription(): "";
	}

	/**
	 * Passing null is allowed; afterwards both the name and the title lookups return "".
	 */
	public void setAlgorithm(Algorithm algorithm) {
		this.algorithm = algorithm;
	}

	public double getUnpaidAmount() {
		return unpaidAmount;
	}

	public void setUnpaidAmount(double unpaidAmount) {
		this.unpaidAmount = unpaidAmount;
	}

	public double getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(double difficulty) {
		this.difficulty = difficulty;
	}

	public int getProxyId() {
		return proxyId;
	}

	public void setProxyId(int proxyId) {
		this.proxyId = proxyId;
	}

	public long getTimeConnected() {
		return timeConnected;
	}

	public void setTimeConnected(long timeConnected) {
		this.timeConnected = timeConnected;
	}

	public boolean isXnsub() {
		return xnsub;
	}

	public void setXnsub(boolean xnsub) {
		this.xnsub = xnsub;
	}
	public double getSpeedAccepted() {
		return speedAccepted;
	}

	public void setSpeedAccepted(double speedAccepted) {
		this.speedAccepted = speedAccepted;
	}

	public double getSpeedRejectedR1Target() {
		return speedRejectedR1Target;
	}

	public void setSpeedRejectedR1Target(double speedRejectedR1Target) {
		this.speedRejectedR1Target = speedRejectedR1Target;
	}

	public double getSpeedRejectedR2Stale() {
		return speedRejectedR2Stale;
	}

	public void setSpeedRejectedR2Stale(double speedRejectedR2Stale) {
		this.speedRejectedR2Stale = speedRejectedR2Stale;
	}

	public double getSpeedRejectedR3Duplicate() {
		return speedRejectedR3Duplicate;
	}

	public void setSpeedRejectedR3Duplicate(double speedRejectedR3Duplicate) {
		this.speedRejectedR3Duplicate = speedRejectedR3Duplicate;
	}

	public double getSpeedRejectedR4NTime() {
		return speedRejectedR4NTime;
	}

	public void setSpeedRejectedR4NTime(double speedRejectedR4NTime) {
		this.speedRejectedR4NTime = speedRejectedR4NTime;
	}

	public double getSpeedRejectedR5Other() {
		return speedRejectedR5Other;
	}

	public void setSpeedRejectedR5Other(double speedRejectedR5Other) {
		this.speedRejectedR5Other = speedRejectedR5Other;
	}

	public double getSpeedRejectedTotal() {
		return speedRejectedTotal;
	}

	/**
	 * Overwrites only the stored total. The five per-reason fields are left unchanged, so the two
	 * can diverge.
	 */
	public void setSpeedRejectedTotal(double speedRejectedTotal) {
		this.speedRejectedTotal = speedRejectedTotal;
	}



}
