/*
 * Wires NicehashApi's dependencies once per process and moves four of its load calls onto a
 * background thread. getInstance_ builds one shared instance on the application context, fills the
 * inherited fields in init_, then calls afterInject; later calls return that same instance. Each
 * overridden loader wraps the superclass method in a BackgroundExecutor task, so the caller
 * returns before the work finishes. Any Throwable from the task goes to the thread's default
 * uncaught exception handler instead of the caller.
 */
package net.ralteria.api;

import android.content.Context;

import net.ralteria.AppPreferences_;
import net.ralteria.api.calculator.NicehashDataCalculator_;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.utils.PreferencesUtils_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.EventBus;

public final class NicehashApi_
    extends NicehashApi
{

    private Context context_;
    private Object rootFragment_;
    /**
     * Holds the single shared instance; it is set on the first getInstance_ call and reused after
     * that, whatever context later callers pass.
     */
    private static NicehashApi_ instance_;

    private NicehashApi_(Context context) {
        context_ = context;
    }

    private NicehashApi_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static NicehashApi_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is set aside while the instance is built and restored
            // afterwards, so construction runs with no notifier in effect.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept instead of the caller's context, so the shared
            // instance holds no shorter-lived context such as an Activity.
            instance_ = new NicehashApi_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Preferences and the REST client are new objects, while the calculator, services,
        // manager, utils and error handler come from their own getInstance_ factories.
        preferences = new AppPreferences_(context_);       
        nicehashCalculator = NicehashDataCalculator_.getInstance_(context_);
        calculationService = CalculationService_.getInstance_(context_);
        serializableManager = SerializableManager_.getInstance_(context_);
        preferencesUtils = PreferencesUtils_.getInstance_(context_);
        errorHandler = NiceHashResponseErrorHandler_.getInstance_(context_);
        niceHashRestClient = new NiceHashRestClient_(context_);
        eventBus = EventBus.getDefault();
        // afterInject runs only after every field above is assigned, so it can use any of them.
        this.afterInject();
    }

    @Override
    public void loadAlgoDetails(final MiningAlgorithm algo) {
        // The task is queued with zero delay; the superclass body then runs on the executor's
        // thread, not the caller's.
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                   NicehashApi_.super.loadAlgoDetails(algo);
                } catch (Throwable e) {
                     // The caller has already returned, so the failure cannot be rethrown to it
                     // and goes to the default handler.
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task_);
    }

    @Override
    public void loadNicehashData() {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                   NicehashApi_.super.loadNicehashData();
                } catch (Throwable e) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task_);
    }

    @Override
    public void loadExchangeRates() {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    NicehashApi_.super.loadExchangeRates();
                } catch (Throwable e) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task_);
    }

    @Override
    protected void loadRigDataSync(final String rigId) {
        BackgroundExecutor.Task task_ = new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    NicehashApi_.super.loadRigDataSync(rigId);
                } catch (Throwable e) {
                     Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        };
        BackgroundExecutor.execute(task_);
    }

}
