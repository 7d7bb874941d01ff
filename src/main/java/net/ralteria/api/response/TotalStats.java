/*
 * Aggregates per-algorithm details for one timestamp into a total unpaid amount and a total
 * payrate. Callers fill the live map from getUnpaidPerAlgo, then call calculateTotals once.
 */
package net.ralteria.api.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TotalStats implements Serializable{

	private static final long serialVersionUID = 3346852406069105816L;
	
	private long timestamp;
	private double totalPayrate;
	private double totalUnpaid;
	private Map<MiningAlgorithm, AlgoDetails> unpaidPerAlgo = new HashMap<>();
	
	/**
	 * Adds each entry's getUnpayedAmountCalculated and getPayrate onto the running fields without
	 * resetting them first. For example, entries of 1.0 and 2.0 give 3.0 after one call and 6.0
	 * after a second, so call it once, after the map is complete.
	 */
	public void calculateTotals(){
		for (MiningAlgorithm algo : unpaidPerAlgo.keySet()){
			AlgoDetails ad = unpaidPerAlgo.get(algo);
			totalUnpaid += ad.getUnpayedAmountCalculated();
			totalPayrate += ad.getPayrate();
		}
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Map<MiningAlgorithm, AlgoDetails> getUnpaidPerAlgo() {
		return unpaidPerAlgo;
	}

	public double getTotalUnpaid() {
		return totalUnpaid;
	}

	public double getTotalPayrate() {
		return totalPayrate;
	}

}
