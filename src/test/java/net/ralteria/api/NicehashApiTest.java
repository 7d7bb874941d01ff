/*
 * Loads data end to end through the NicehashApi singleton against the local API and checks what
 * the singleton holds afterwards and which error code, if any, was posted. Before each load, the
 * test sets the miner address and, for the private account, the API key, secret and organisation
 * id in preferences. load() runs loadNicehashData and collects the posted events until
 * NicehashDataLoadedMessage, and errorCode reads the result out of them. Failure cases check both
 * the code and that earlier figures are cleared.
 */
package net.ralteria.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.ralteria.AppPreferences_;
import net.ralteria.LocalApi;
import net.ralteria.NicehashApplication;
import net.ralteria.api.response.MiningRig;
import net.ralteria.message.NicehashDataLoadedMessage;
import net.ralteria.message.RestClientMessageEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NicehashApiTest {

    private NicehashApplication app;
    private AppPreferences_ preferences;

    @Before
    public void setUp() throws Exception {
        LocalApi.setUp();
        app = (NicehashApplication) RuntimeEnvironment.getApplication();
        preferences = new AppPreferences_(app);
    }

    /**
     * The singleton is fetched again on each call, and the event list ends at the
     * NicehashDataLoadedMessage.
     */
    private List<Object> load() throws InterruptedException {
        NicehashApi api = NicehashApi_.getInstance_(app);
        return LocalApi.eventsUntil(NicehashDataLoadedMessage.class, api::loadNicehashData);
    }

    /**
     * Returns the first RestClientMessageEvent's code; null means no error event was posted, which
     * the tests read as a good load.
     */
    private static String errorCode(List<Object> events) {
        for (Object event : events) {
            if (event instanceof RestClientMessageEvent) {
                return ((RestClientMessageEvent) event).getErrorCode();
            }
        }
        return null;
    }

    @Test
    public void loadsAnExternalAddress() throws Exception {
        preferences.getMinerAddress().put(LocalApi.EXTERNAL_ADDRESS);

        assertEquals(null, errorCode(load()));

        NicehashApi api = NicehashApi_.getInstance_(app);
        assertEquals(3, api.getRigStatuses().getMiningRigs().size());
        assertEquals(2, api.getPayouts().size());
        assertEquals(30000, api.getCurrencyRate(), 0);
        // The update time must have been set during this load, within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - api.getLastUpdatedTime()) < 60000);
        // only the fresh stats count: 60 + 20 MH/s * 1e6 * 1e-8 * 0.0031
        assertEquals(80.0 * 1e6 * 1e-8 * 0.0031, api.getTotalProfitability(), 1e-12);
        assertFalse(api.getUnpaidHistory().isEmpty());
        // No API key is set in this test, and the balance stays 0.
        assertEquals(0, api.getBtcBalance(), 0);
    }

    @Test
    public void loadsThePrivateAccountWithItsGroupsAndBalance() throws Exception {
        preferences.getMinerAddress().put(LocalApi.PRIVATE_ADDRESS);
        preferences.apiKey().put("local-key");
        preferences.apiSecret().put("local-secret");
        preferences.orgId().put("local-org");

        assertEquals(null, errorCode(load()));

        NicehashApi api = NicehashApi_.getInstance_(app);
        StringBuilder names = new StringBuilder();
        for (MiningRig rig : api.getRigStatuses().getMiningRigs()) {
            names.append(rig.getName()).append(' ');
        }
        // Rigs keep the order in which the account lists them; the trailing space comes from the
        // append after each name.
        assertEquals("office-rig basement-rig ", names.toString());
        assertEquals(0.0123, api.getBtcBalance(), 1e-12);
        assertEquals(1, api.getPayouts().size());

        // kept on disk, groups and all, for the next start
        LocalApi.setUp();
        // Runs after setUp again, so the two rigs are read back from storage rather than from the
        // earlier load.
        assertEquals(2, NicehashApi_.getInstance_(app).getRigStatuses().getMiningRigs().size());
    }

    @Test
    public void aFailedLoadForAnotherAddressLeavesNoneOfThePreviousFigures() throws Exception {
        preferences.getMinerAddress().put(LocalApi.EXTERNAL_ADDRESS);
        // A successful load first fills the singleton, so the checks below show that the failed
        // load clears those figures.
        load();
        preferences.getMinerAddress().put("1UnknownAddress");

        assertEquals("bad_request_rest_client_error", errorCode(load()));

        NicehashApi api = NicehashApi_.getInstance_(app);
        assertTrue(api.getRigStatuses().getMiningRigs().isEmpty());
        assertTrue(api.getPayouts().isEmpty());
    }

    @Test
    public void tellsAWrongSignatureUnknownAddressAndMissingServer() throws Exception {
        preferences.getMinerAddress().put(LocalApi.PRIVATE_ADDRESS);
        preferences.apiKey().put("local-key");
        preferences.apiSecret().put("wrong-secret");
        preferences.orgId().put("local-org");
        // A secret that does not match gives access_deny rather than bad_request.
        assertEquals("access_deny_rest_client_error", errorCode(load()));

        // With the secret blank and an address the server does not know, the failure is
        // bad_request.
        preferences.apiSecret().put("");
        preferences.getMinerAddress().put("1UnknownAddress");
        assertEquals("bad_request_rest_client_error", errorCode(load()));

        String root = System.getProperty("net.ralteria.apiRootUrl");
        String time = System.getProperty("net.ralteria.serverTimeUrl");
        try {
            System.setProperty("net.ralteria.apiRootUrl", "http://127.0.0.1:9/main/api/v2");
            System.setProperty("net.ralteria.serverTimeUrl", "http://127.0.0.1:9/api/v2/time");
            // Called after both properties change, before the load that must reach neither server.
            LocalApi.setUp();
            assertEquals("service_temporary_unavailable_error", errorCode(load()));
        } finally {
            System.setProperty("net.ralteria.apiRootUrl", root);
            System.setProperty("net.ralteria.serverTimeUrl", time);
        }
    }
}
