/*
 * Holds totals for one timestamp, derived from per-algorithm AlgoUnpaid entries that callers put
 * into the map before calling calculateTotals. Rather than summing, it picks a single unpaid
 * figure and the largest payrate.
 */
package net.ralteria.api.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TotalStats2 implements Serializable{

	private static final long serialVersionUID = 5845079037563664804L;
	
	private long timestamp;

	private double totalUnpaid;
	
	private double totalPayrate;
	
	private Map<MiningAlgorithm, AlgoUnpaid> unpaidPerAlgo = new HashMap<>();
	
	// Unpaid total comes from the most recent positive entry; payrate is the maximum over all algorithms
	public void calculateTotals(){
		// time starts at 0, so an entry whose time is 0 or negative can never supply the unpaid
		// figure.
		long time = 0;
		double unpaid = 0;
		for (MiningAlgorithm algo : unpaidPerAlgo.keySet()){
			AlgoUnpaid au = unpaidPerAlgo.get(algo);
			// Only entries with a positive unpaid amount compete, and the strict > on time means a
			// tie keeps whichever entry the HashMap yields first. For example, entries (time 100,
			// unpaid 0.5), (time 200, unpaid 0) and (time 150, unpaid 0.3) give 0.3.
			if (au.getTime() > time && au.getTotalUnpaid() > 0){
				time = au.getTime();
				unpaid = au.getTotalUnpaid();
			}
			// totalPayrate is not reset before the loop, so a larger value from setTotalPayrate or
			// an earlier call survives. The payrate is taken from every entry, including those
			// with zero unpaid.
			totalPayrate = Math.max(totalPayrate, au.getTotalPayrate());
		}
		// When no entry qualifies, this writes 0, replacing any value stored earlier through
		// setTotalUnpaid.
		totalUnpaid = unpaid;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public double getTotalUnpaid() {
		return totalUnpaid;
	}

	public void setTotalUnpaid(double totalUnpaid) {
		this.totalUnpaid = totalUnpaid;
	}

	public double getTotalPayrate() {
		return totalPayrate;
	}

	public void setTotalPayrate(double totalPayrate) {
		this.totalPayrate = totalPayrate;
	}

	public Map<MiningAlgorithm, AlgoUnpaid> getUnpaidPerAlgo() {
		return unpaidPerAlgo;
	}

	public void setUnpaidPerAlgo(Map<MiningAlgorithm, AlgoUnpaid> unpaidPerAlgo) {
		this.unpaidPerAlgo = unpaidPerAlgo;
	}

	
}
