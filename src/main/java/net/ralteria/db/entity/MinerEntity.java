/*
 * Holds one watched miner: an id, a name and address that start as empty strings and are marked
 * @NonNull, and optional API key, secret and org id that stay null until set. toString shows the
 * name and address on two lines.
 */
package net.ralteria.db.entity;

import androidx.annotation.NonNull;

/**
 * A miner the user watches: its name and BTC address, and the private API credentials when the
 * account is the user's own. One row per address.
 */
public class MinerEntity {

    private long id;

    @NonNull
    private String name = "";

    @NonNull
    private String address = "";

    /**
     * apiKey, apiSecret and orgId may be null, and nothing here checks that they are set together.
     */
    private String apiKey;

    private String apiSecret;

    private String orgId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getAddress() {
        return address;
    }

    public void setAddress(@NonNull String address) {
        this.address = address;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /** Shown in the switch-address list. */
    @Override
    public String toString() {
        // The name comes first and the address on the next line. With an empty name the text
        // starts with a line break.
        return name + "\n" + address;
    }
}
