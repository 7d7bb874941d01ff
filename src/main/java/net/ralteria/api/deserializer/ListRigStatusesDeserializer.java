/*
 * Builds a ListRigStatuses from the response tree by plain ObjectMapper conversion. When an
 * application instance exists, the address is not external and the private API preference is on,
 * it then makes one request per mining rig group and appends that group's rigs to the same list.
 * The rest client, error handler and preferences are looked up afresh on every call.
 */
package net.ralteria.api.deserializer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import net.ralteria.NicehashApplication;
import net.ralteria.api.NiceHashResponseErrorHandler_;
import net.ralteria.api.NiceHashRestClient;
import net.ralteria.api.NiceHashRestClient_;
import net.ralteria.api.response.ListRigStatuses;
import net.ralteria.api.response.ListRigStatusesWithoutDeserializer;
import net.ralteria.api.response.MiningRigGroup;
import net.ralteria.utils.PreferencesUtils;
import net.ralteria.utils.PreferencesUtils_;

import timber.log.Timber;

public class ListRigStatusesDeserializer extends BaseDeserializer<ListRigStatuses> {

    @Override
    public ListRigStatuses deserialize(JsonNode jn) {
        // deserialize default ListRigStatuses data
        ObjectMapper objectMapper = new ObjectMapper();
        // A new ObjectMapper with default settings converts the tree into
        // ListRigStatusesWithoutDeserializer, a type assignable to ListRigStatuses.
        ListRigStatuses listRigStatuses = objectMapper.convertValue(jn, ListRigStatusesWithoutDeserializer.class);

        // if PRIVATE_API enabled -> fetch the rigs of each group as well
        if (NicehashApplication.getApplication() != null) {
            // Reached only when an application instance exists; otherwise the converted data is
            // returned with no group requests.
            NiceHashResponseErrorHandler_ niceHashResponseErrorHandler = NiceHashResponseErrorHandler_.getInstance_(NicehashApplication.getApplication());

            NiceHashRestClient restClient = new NiceHashRestClient_(NicehashApplication.getApplication());
            restClient.setRestErrorHandler(niceHashResponseErrorHandler);

            PreferencesUtils preferencesUtils = PreferencesUtils_.getInstance_(NicehashApplication.getApplication());

            // private API is only queried for non-external addresses
            if (isClientInitializedAndPrivateApiEnabled(listRigStatuses, restClient, preferencesUtils)) {
                for (MiningRigGroup miningRigGroup : listRigStatuses.getMiningRigGroups()) {
                    try {
                        // Requests run one after another in group order, so deserialization waits
                        // for every round trip before returning.
                        ListRigStatuses groupRigStatuses = restClient.getRigStatusesInternal(miningRigGroup.getGroupName());
                        listRigStatuses.getMiningRigs().addAll(groupRigStatuses.getMiningRigs());
                    } catch (Exception e) {
                        Timber.e(e, "Failed to fetch rigs information based of group name");
                    }
                }
            }
        }

        return listRigStatuses;
    }

    private boolean isClientInitializedAndPrivateApiEnabled(ListRigStatuses listRigStatuses, NiceHashRestClient restClient, PreferencesUtils preferencesUtils) {
        // The address check comes before the preference read, so an external address never
        // consults preferences.
        return restClient != null && preferencesUtils != null && !listRigStatuses.isExternalAddress()
                && preferencesUtils.isPrivateApiEnabled();
    }
}
