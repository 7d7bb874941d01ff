/*
 * Holds rig statistics built by RigsStatsDeserializer rather than by field mapping. It keeps a map
 * of totals ordered by a long key and per-algorithm lists of details. Both collections start empty
 * and are returned live so the deserializer can fill them.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import net.ralteria.api.deserializer.RigsStatsDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = RigsStatsDeserializer.class)
public class RigsStats implements Serializable{

	private static final long serialVersionUID = 6168803020401356092L;
	
	/**
	 * A TreeMap keeps its keys in ascending order, so iteration, firstKey and lastKey run from the
	 * smallest key to the largest.
	 */
	private NavigableMap<Long, TotalStats> totals = new TreeMap<>();
	
	/**
	 * Keys compare by MiningAlgorithm order only, so two algorithm objects with the same order
	 * share a single list.
	 */
	private Map<MiningAlgorithm, List<AlgoDetails>> dataPerAlgo = new HashMap<>();

	public NavigableMap<Long, TotalStats> getTotals() {
		return totals;
	}

	public Map<MiningAlgorithm, List<AlgoDetails>> getDataPerAlgo() {
		return dataPerAlgo;
	}

}
