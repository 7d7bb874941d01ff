/*
 * Holds totals built by RigsTotalsDeserializer: TotalStats2 values keyed by a long in ascending
 * order, plus the set of algorithms seen. The totals map can be replaced wholesale through its
 * setter, while algos is reachable only as the live set.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.HashSet;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import net.ralteria.api.deserializer.RigsTotalsDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = RigsTotalsDeserializer.class)
public class RigsTotals implements Serializable{

	private static final long serialVersionUID = -5944193154114500547L;

	private NavigableMap<Long, TotalStats2> totals = new TreeMap<>();
	
	/**
	 * Set membership follows MiningAlgorithm.equals, so adding a second algorithm with the same
	 * order keeps the first object and drops the new one.
	 */
	private Set<MiningAlgorithm> algos = new HashSet<>();

	public NavigableMap<Long, TotalStats2> getTotals() {
		return totals;
	}

	public void setTotals(NavigableMap<Long, TotalStats2> totals) {
		this.totals = totals;
	}

	public Set<MiningAlgorithm> getAlgos() {
		return algos;
	}
	
}
