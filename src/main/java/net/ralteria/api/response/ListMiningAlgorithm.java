/*
 * Wraps the JSON array under miningAlgorithms as a list of MiningAlgorithm, starting empty so the
 * getter is non-null until a setter changes that.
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
public class ListMiningAlgorithm implements Serializable {

    private static final long serialVersionUID = -9180052988414580155L;

    @JsonProperty("miningAlgorithms")
    private List<MiningAlgorithm> miningAlgorithms = new ArrayList<> ();

    public List<MiningAlgorithm> getMiningAlgorithms() {
        return miningAlgorithms;
    }

    /**
     * Replaces the internal algorithm list.
     * @param miningAlgorithms
     */
    public void setMiningAlgorithms(List<MiningAlgorithm> miningAlgorithms) {
        // Stores the caller's list itself, not a copy, so later changes the caller makes show
        // through here; a null argument makes getMiningAlgorithms return null.
        this.miningAlgorithms = miningAlgorithms;
    }

}
