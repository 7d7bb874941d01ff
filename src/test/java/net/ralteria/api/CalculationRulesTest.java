/*
 * Drives NicehashDataCalculator and CalculationService with hand-made input and checks four
 * things: filled unpaid history, per-algorithm speed history, exchange-rate conversion and the
 * device counts behind notifications. Input comes from JSON through the shared Jackson mapper or
 * from objects built in place. setUp registers algorithm orders 20 and 47 in NicehashApi's static
 * order mapping, because the test data names algorithms only by those numbers. The device test
 * changes stored preferences between calls, and each changed assertion after a put shows that the
 * service reads them on every count.
 */
package net.ralteria.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;

import net.ralteria.AppPreferences_;
import net.ralteria.LocalApi;
import net.ralteria.api.calculator.NicehashDataCalculator;
import net.ralteria.api.calculator.NicehashDataCalculator_;
import net.ralteria.api.pojo.Coin;
import net.ralteria.api.pojo.DevicesCount;
import net.ralteria.api.response.AlgoDetails;
import net.ralteria.api.response.ListExchangeRates;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.api.response.MiningRig;
import net.ralteria.api.response.RigsStats;
import net.ralteria.api.response.RigsTotals;
import net.ralteria.api.response.TotalStats2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the application context that every getInstance_ call and the preferences
 * need.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculationRulesTest {

    /**
     * Five minutes in milliseconds, the step between filled history points.
     */
    private static final long FIVE_MINUTES = 300_000;
    /**
     * The long factor makes later products long: 30 * DAY is 2,592,000,000 ms, which is past the
     * int range.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final ObjectMapper mapper = new ObjectMapper();
    private NicehashDataCalculator calculator;

    @Before
    public void setUp() throws Exception {
        LocalApi.setUp();
        calculator = NicehashDataCalculator_.getInstance_(RuntimeEnvironment.getApplication());
        // The rows in the first test carry only the order numbers 20 and 47, so both are mapped
        // here before any calculation.
        MiningAlgorithm dagger = new MiningAlgorithm(20);
        dagger.setAlgorithm("DAGGERHASHIMOTO");
        MiningAlgorithm kawpow = new MiningAlgorithm(47);
        kawpow.setAlgorithm("KAWPOW");
        NicehashApi.getAlgoMappingByOrder().put(20, dagger);
        NicehashApi.getAlgoMappingByOrder().put(47, kawpow);
    }

    @Test
    public void unpaidHistoryFillsLongGapsInFiveMinuteStepsAndCarriesAbsentAlgorithms() throws Exception {
        // This time is not a multiple of FIVE_MINUTES (1,700,000,040,000 / 300,000 is not whole),
        // so the checks below show that steps count from the first entry, not from clock
        // boundaries.
        long start = 1_700_000_040_000L;
        long later = start + 30 * DAY;
        // Each row holds a time, an algorithm order and three figures; start has rows for both
        // algorithms, later only for algorithm 20.
        RigsTotals totals = mapper.readValue("{\"data\":[[" + start + ",20,0.3,0.1,0.002],[" + start + ",47,0.3,0.2,0.001],"
                + "[" + later + ",20,0.5,0.5,0.003]]}", RigsTotals.class);

        // The second argument is the end time, here the last row's own time.
        NavigableMap<Long, TotalStats2> history = calculator.calculate(totals, later);

        assertEquals(start, (long) history.firstKey());
        // 2,592,000,000 / 300,000 gives 8640 steps, plus the start point itself gives 8641
        // entries, so every step from start to later is present once and nothing lies beyond.
        assertEquals(30 * DAY / FIVE_MINUTES + 1, history.size());
        // The first filled point is exactly five minutes after start.
        assertEquals(start + FIVE_MINUTES, (long) history.higherKey(start));
        // KawPow is absent from the later point, so its unpaid amount is carried there
        assertEquals(2, history.get(later).getUnpaidPerAlgo().size());
    }

    @Test
    public void eachAlgorithmsSpeedHistoryStartsAtItsOwnFirstEntry() {
        long start = 1_700_000_040_000L;
        RigsStats stats = new RigsStats();
        // Algorithm 47 gets an entry at start and algorithm 20 one hour later (12 steps of five
        // minutes).
        for (int order : new int[]{47, 20}) {
            AlgoDetails details = new AlgoDetails();
            // the second algorithm began an hour after the first one's entry
            details.setTime(start + (order == 20 ? 12 * FIVE_MINUTES : 0));
            // The ArrayList wrapper makes the list changeable, since a singletonList alone rejects
            // add and remove.
            stats.getDataPerAlgo().put(new MiningAlgorithm(order), new ArrayList<>(Collections.singletonList(details)));
        }

        // The end time equals algorithm 20's only entry, so a history filled from the earliest
        // algorithm's start would open with filled points for 20; each list's first item being
        // unfilled shows that it was not.
        for (List<AlgoDetails> history : calculator.calculateAverageSpeed(stats, start + 12 * FIVE_MINUTES).values()) {
            assertFalse(history.get(0).isFilled());
        }
    }

    @Test
    public void crossRatesGoThroughUsdAndUnknownCurrenciesRateOne() throws Exception {
        ListExchangeRates rates = mapper.readValue("{\"list\":[{\"fromCurrency\":\"BTC\",\"toCurrency\":\"USD\",\"exchangeRate\":30000},"
                + "{\"fromCurrency\":\"USD\",\"toCurrency\":\"EUR\",\"exchangeRate\":0.9}]}", ListExchangeRates.class);

        Map<Coin, Map<String, Double>> converter = calculator.organizeExchangeRates(rates);

        // EUR has no direct BTC rate, so it goes through USD: 30000 * 0.9 = 27000.
        assertEquals(27000, calculator.getCurrencyRate(converter, "EUR"), 1e-9);
        assertEquals(30000, calculator.getCurrencyRate(converter, "USD"), 1e-9);
        // A currency with no rate at all gives 1.
        assertEquals(1, calculator.getCurrencyRate(converter, "JPY"), 1e-9);
        // Without a BTC to USD entry the BTC map is still present but empty; get(Coin.BTC) must
        // not be null, or isEmpty would throw.
        assertTrue(calculator.organizeExchangeRates(mapper.readValue("{\"list\":[{\"fromCurrency\":\"USD\",\"toCurrency\":\"EUR\","
                + "\"exchangeRate\":0.9}]}", ListExchangeRates.class)).get(Coin.BTC).isEmpty());
    }

    @Test
    public void devicesCountFollowsTheNotificationRules() throws Exception {
        AppPreferences_ preferences = new AppPreferences_(RuntimeEnvironment.getApplication());
        // Eighty degrees is the limit that g1's 85 passes and the others' 50, 40 and 0 do not.
        preferences.temperatureThreshold().put(80);
        CalculationService service = CalculationService_.getInstance_(RuntimeEnvironment.getApplication());
        // With cpuMiningEnabled false, the CPU device is left out of the total while its mining
        // status still counts.
        MiningRig rig = mapper.readValue("{\"rigId\":\"r\",\"minerStatus\":\"MINING\",\"cpuMiningEnabled\":false,\"devices\":["
                + device("cpu", "CPU", "MINING", 50) + "," + device("g1", "NVIDIA", "MINING", 85) + ","
                + device("g2", "NVIDIA", "DISABLED", 40) + "," + device("g3", "NVIDIA", "OFFLINE", 0) + "]}", MiningRig.class);

        DevicesCount count = service.countDevices(rig);
        // the CPU mines but counts in the total only when CPU mining is on
        assertEquals(3, count.getTotalDevicesNumber());
        // The two active devices are the mining CPU and g1.
        assertEquals(2, count.getActiveDevicesNumber());
        assertEquals(1, count.getDisabledDevicesNumber());
        assertEquals(85, count.getHighestTemp());
        // g3 is offline, which makes the rig count as having an inactive device.
        assertTrue(count.isHaveInactiveDevices());
        assertTrue(count.isTempExceedThreshold());

        // devices left out of notifications raise nothing; a disabled one only when asked to
        preferences.rigsDevicesExcludedFromNotifications().put(new HashSet<>(Arrays.asList("g1", "g3")));
        count = service.countDevices(rig);
        // With g3 excluded nothing inactive is left, and g2 being disabled does not count while
        // that notification setting is off.
        assertFalse(count.isHaveInactiveDevices());
        // With g1 excluded, the highest remaining temperature is 50, below 80.
        assertFalse(count.isTempExceedThreshold());
        preferences.notifyIfRigOrDeviceIsDisabled().put(true);
        // This uses the list overload; with the disabled setting on, g2 now raises the inactive
        // flag.
        assertTrue(service.countDevices(Collections.singletonList(rig)).isHaveInactiveDevices());
    }

    /**
     * Builds one device's JSON with deviceType and status as objects holding enumName; nothing is
     * escaped, so ids and names must be plain text.
     */
    private static String device(String id, String type, String status, int temperature) {
        return "{\"id\":\"" + id + "\",\"deviceType\":{\"enumName\":\"" + type + "\"},\"status\":{\"enumName\":\"" + status
                + "\"},\"temperature\":" + temperature + "}";
    }
}
