/*
 * Gives the Robolectric tests a shared setup: one local API server started on first use and kept
 * for the whole run, the app's generated singletons cleared so each test builds them for its own
 * application, and helpers that drive the main looper and the background executor. setUp must run
 * before the other helpers, since purchaseChecks reads the server it starts and addMiner uses the
 * singletons it resets. pull swaps the background executor for IN_TURN and then puts the default
 * back. eventsUntil registers a Catcher on the default bus only while its action runs.
 */
package net.ralteria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.concurrent.TimeUnit;

import net.ralteria.db.DatabaseInstance_;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.localapi.LocalApiServer;
import net.ralteria.utils.PreferencesUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Test helpers: one local API server with the sample data for the whole run, the app's singletons
 * made anew for each test's application, and what the bus carries.
 */
public final class LocalApi {

    public static final String EXTERNAL_ADDRESS = "3J98t1WpEZ73CNmQviecrnyiWrnqRhWNLy";
    public static final String PRIVATE_ADDRESS = "bc1qar0srrr7xfkvy5l643lydnw9re59gtzzwf5mdq";

    /** Runs each background task on another thread and waits for it, so what it posts waits for the test. */
    private static final Executor IN_TURN = task -> {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            // get() blocks the calling thread until the task ends, so a failure in the task
            // reaches the test as an AssertionError instead of being lost on the worker.
            thread.submit(task).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            // A fresh executor is made for each task and shut down here, even on failure, so no
            // worker thread is left behind.
            thread.shutdown();
        }
    };

    /**
     * Static, so it outlives each test's application; only the first setUp creates it.
     */
    private static LocalApiServer server;

    private LocalApi() {
    }

    /**
     * Starts the server on first use, points the app at it and drops the previous test's singletons
     * and the purchases it had the store report.
     */
    public static synchronized void setUp() throws Exception {
        if (server == null) {
            server = new LocalApiServer(new File("stubs/localapi/sample-data.json"), 0);
            server.start();
            server.setAsAppSettings();
        }
        // Each listed class keeps its singleton in a static instance_ field. Nulling that field
        // makes the next getInstance_ build a new singleton for the current test's application,
        // instead of reusing one bound to the previous test's. A class listed here without such a
        // field makes Class.forName or getDeclaredField throw, and setUp fails.
        for (String bean : new String[]{"api.CalculationService_", "api.NiceHashResponseErrorHandler_", "api.NicehashApi_",
                "api.calculator.NicehashDataCalculator_", "api.SerializableManager_", "db.DatabaseInstance_",
                "utils.Formatter_", "utils.PreferencesUtils_", "RemoteAppConfig_"}) {
            Field instance = Class.forName("net.ralteria." + bean).getDeclaredField("instance_");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The purchases a test reported through BillingClient sit in a static list, so without
        // this they would reach every later test.
        Field purchases = BillingClient.class.getDeclaredField("reportedPurchases");
        purchases.setAccessible(true);
        ((List<?>) purchases.get(null)).clear();
    }

    /** How many purchase checks the server has refused so far. */
    public static int purchaseChecks() {
        // server stays null until setUp has run.
        return server.getPurchaseChecks();
    }

    /** Stores a miner as the user would, as the current one when it is the first. */
    public static void addMiner(Context context, String name, String address) throws Exception {
        MinerEntity miner = new MinerEntity();
        miner.setName(name);
        miner.setAddress(address);
        // The insert runs on another thread and get() waits for it, so the row exists before the
        // current miner is set and before any screen opens. setCurrentMiner runs on every call, so
        // the miner added last becomes the current one.
        Executors.newSingleThreadExecutor().submit(() -> DatabaseInstance_.getInstance_(context).get().minerEntityDao().insert(miner)).get();
        PreferencesUtils_.getInstance_(context).setCurrentMiner(miner);
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each idle, so one that already holds returns at once
        // without running the looper. Otherwise it polls every 20 ms for up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Pulls to refresh the screen's list and waits for the load, whose answer then waits for the
     * main thread.
     */
    public static void pull(Activity screen, int fragmentId) {
        // With IN_TURN, the refresh's background load has finished by the time onRefresh returns,
        // while what it posts to the main looper stays queued until the test idles. The default
        // executor is restored in finally, even when the fragment is not a refresh listener and
        // the cast throws.
        BackgroundExecutor.setExecutor(IN_TURN);
        try {
            ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) screen).getSupportFragmentManager()
                    .findFragmentById(fragmentId)).onRefresh();
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
    }

    /** Pulls to refresh the screen's list and closes the screens before the load's answer arrives. */
    public static void refreshThenClose(Activity screen, int fragmentId) {
        pull(screen, fragmentId);
        // Closing before the idle means the queued answer reaches screens that are already
        // destroyed.
        StartApp.closeAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action and returns what the bus carried until an event of the given type. */
    public static List<Object> eventsUntil(Class<?> type, Runnable action) throws InterruptedException {
        Catcher catcher = new Catcher(type);
        // Registering before the action also catches events that the action posts straight away.
        EventBus.getDefault().register(catcher);
        try {
            action.run();
            // On timeout, the message lists every event seen, to show what arrived instead.
            if (!catcher.latch.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("no " + type.getSimpleName() + " after " + catcher.events);
            }
            return catcher.events;
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    /**
     * Subscribed to Object, so the bus hands it every posted event. It is public because the bus
     * calls its subscriber method from outside the class.
     */
    public static class Catcher {

        private final Class<?> type;
        private final CountDownLatch latch = new CountDownLatch(1);
        /**
         * Copy-on-write, since posts can come from background threads while the test reads the
         * list.
         */
        private final List<Object> events = new CopyOnWriteArrayList<>();

        Catcher(Class<?> type) {
            this.type = type;
        }

        @Subscribe
        public void onEvent(Object event) {
            // The event is added before the latch drops, so the returned list ends with the first
            // event of the wanted type. After that the count is zero and later events are ignored.
            if (latch.getCount() > 0) {
                events.add(event);
            }
            if (type.isInstance(event)) {
                latch.countDown();
            }
        }
    }
}
