/*
 * Wraps a list of AlgoDetails whose whole JSON reading is done by AlgoDetailsDeserializer. There
 * is no setter: the list starts empty and is filled through the live list that getAlgoDetails
 * returns.
 */
package net.ralteria.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.ralteria.api.deserializer.AlgoDetailsDeserializer;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = AlgoDetailsDeserializer.class)
public class ListAlgoDetails implements Serializable {

    private static final long serialVersionUID = -2344933508315541817L;

    private List<AlgoDetails> algoDetails = new ArrayList<>();

    public List<AlgoDetails> getAlgoDetails()
    {

        return algoDetails;
    }

}
