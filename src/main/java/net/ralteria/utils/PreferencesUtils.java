/*
 * Switches the active miner in the stored preferences and reports whether API key and secret are
 * stored.
 */
package net.ralteria.utils;

import net.ralteria.AppPreferences_;
import net.ralteria.api.NicehashApi;
import net.ralteria.db.entity.MinerEntity;

import org.apache.commons.lang3.StringUtils;

public class PreferencesUtils {

    protected AppPreferences_ preferences;

    protected NicehashApi nicehashApi;

    public boolean isPrivateApiEnabled() {
        // Only key and secret are checked; orgId is not.
        return StringUtils.isNotEmpty(preferences.apiKey().get()) && StringUtils.isNotEmpty(preferences.apiSecret().get());
    }

    public void setCurrentMiner(MinerEntity miner) {
        preferences.getMinerName().put(miner.getName());
        preferences.getMinerAddress().put(miner.getAddress());
        // Credentials are copied only when all three are non-empty; otherwise all three are
        // cleared, so a miner without full credentials never keeps the previous miner's.
        if (StringUtils.isNotEmpty(miner.getApiKey()) && StringUtils.isNotEmpty(miner.getApiSecret()) && StringUtils.isNotEmpty(miner.getOrgId())) {
            preferences.apiKey().put(miner.getApiKey());
            preferences.apiSecret().put(miner.getApiSecret());
            preferences.orgId().put(miner.getOrgId());
        } else {
            preferences.apiKey().put("");
            preferences.apiSecret().put("");
            preferences.orgId().put("");
        }
        // Requested last, once every value for the new miner is stored.
        nicehashApi.requestDataReload();
    }

}
