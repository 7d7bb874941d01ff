/*
 * Maps one rig record from JSON through field annotations and offers only getters, so Jackson
 * fills values by field access. The devices and stats lists start empty, so a response that omits
 * those keys gives empty lists rather than null. Unknown JSON properties are skipped.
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
public class MiningRig implements Serializable{
	
	private static final long serialVersionUID = -6296041188380381043L;

	@JsonProperty("cpuExists")
	private boolean cpuExists;
	@JsonProperty("cpuMiningEnabled")
	private boolean cpuMiningEnabled;
	@JsonProperty("devices")
	private List<Device> devices = new ArrayList<>();
	@JsonProperty("groupName")
	private String groupName;
	/**
	 * joinTime and statusTime are kept as the raw long numbers from the JSON; no unit conversion
	 * happens here.
	 */
	@JsonProperty("joinTime")
	private long joinTime;
	@JsonProperty("minerStatus")
	private MinerStatus minerStatus;
	@JsonProperty("name")
	private String name;
	@JsonProperty("rigId")
	private String rigId;
	@JsonProperty("softwareVersions")
	private String softwareVersions;
	@JsonProperty("statusTime")
	private long statusTime;
	@JsonProperty("stats")
	private List<Stat> stats = new ArrayList<>();
	@JsonProperty("type")
	private String type;
	@JsonProperty("unpaidAmount")
	private double unpaidAmount;

	public String getRigId() {
		return rigId;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public long getStatusTime() {
		return statusTime;
	}

	public long getJoinTime() {
		return joinTime;
	}

	public MinerStatus getMinerStatus() {
		return minerStatus;
	}

	public String getGroupName() {
		return groupName;
	}

	public double getUnpaidAmount() {
		return unpaidAmount;
	}

	public String getSoftwareVersions() {
		return softwareVersions;
	}

	/**
	 * Returns the live list, not a copy, so a caller that modifies it changes this rig's data.
	 */
	public List<Device> getDevices() {
		return devices;
	}

	public boolean isCpuMiningEnabled() {
		return cpuMiningEnabled;
	}

	public boolean isCpuExists() {
		return cpuExists;
	}

	/**
	 * Also returns the live list; the entries are Stat objects, each of which has its own setters.
	 */
	public List<Stat> getStats() {
		return stats;
	}

}
