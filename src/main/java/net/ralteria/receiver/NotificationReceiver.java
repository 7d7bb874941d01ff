package net.ralteria.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.activity.SplashActivity_;
import net.ralteria.api.CalculationService;
import net.ralteria.api.NiceHashResponseErrorHandler;
import net.ralteria.api.NiceHashRestClient;
import net.ralteria.api.pojo.DevicesCount;
import net.ralteria.api.response.ListRigStatuses;
import net.ralteria.api.response.MinerStatus;
import net.ralteria.db.DatabaseInstance;
import net.ralteria.db.dao.MinerEntityDao;
import net.ralteria.db.dao.NotificationCheckResultDao;
import net.ralteria.db.entity.CheckStatus;
import net.ralteria.db.entity.MinerEntity;
import net.ralteria.db.entity.NotificationCheckResultEntity;

import org.androidannotations.api.BackgroundExecutor;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.springframework.web.client.RestClientException;

import timber.log.Timber;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * scheduleNextNotificationCheck puts this action on the alarm intent, and onReceive matches it
     * to start a round.
     */
    public static final String SCHEDULE_NEXT_NOTIFICATION_CHECK_ACTION = "scheduleNextNotificationCheck";
    private static final String MFN_NOTIFICATION_RECEIVER_LOCK = "mfn:notificationReceiverLock";
    /**
     * 60,000 ms: the wake lock frees itself after one minute even if releaseWakeLock is never
     * reached.
     */
    private static final int ONE_MINUTE_LOCK = 60 * 1000;
    /**
     * These base ids are mixed with a miner address in buildNotificationId, so each address gets
     * its own notification per kind, and a later round can cancel that same notification.
     */
    private static final int NOTIFICATION_RIGS_OFFLINE_ID = 30003;
    private static final int NOTIFICATION_DEVICES_OFFLINE_ID = 30004;
    private static final int NOTIFICATION_TEMP_THRESHOLD_OFFLINE_ID = 30005;
    private static final int NOTIFICATION_RIGS_DEVICES_OFFLINE_ID = 30006;

    protected AppPreferences_ preferences;
    protected AlarmManager alarmManager;
    protected PowerManager powerManager;
    protected NotificationManager notificationManager;
    protected NiceHashResponseErrorHandler errorHandler;
    protected CalculationService calculationService;
    protected DatabaseInstance databaseInstance;
    protected NiceHashRestClient niceHashRestClient;
    protected NotificationCheckResultDao notificationCheckResultDao;
    protected MinerEntityDao minerEntityDao;

    /**
     * Needs databaseInstance, errorHandler and niceHashRestClient already set; it fills both DAO
     * fields that the check methods use.
     */
    public void initializeService() {
        niceHashRestClient.setRestErrorHandler(errorHandler);
        notificationCheckResultDao = databaseInstance.get().notificationCheckResultDao();
        minerEntityDao = databaseInstance.get().minerEntityDao();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Timber.d("Received intent with action [" + action + "]");

        // Boot completion is handled like a scheduled check, so the alarm chain is armed again
        // after a restart.
        if (SCHEDULE_NEXT_NOTIFICATION_CHECK_ACTION.equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MFN_NOTIFICATION_RECEIVER_LOCK);
            wl.acquire(ONE_MINUTE_LOCK);
            Timber.d("Notification wake lock obtained");
            // The next alarm is armed before any fetching, so a slow or failing round does not
            // stop later rounds.
            scheduleNewRound(context);
            // Stops a previous round still queued or running under the same task id before this
            // round starts.
            removeAllPreviousStartedThreads();
            processNotifications(context, wl);
        }
    }

    /**
     * Miners are checked one after another. The lock is released only after the loop ends; if that
     * point is not reached, the one-minute timeout set in onReceive ends it.
     */
    protected void processNotifications(Context context, PowerManager.WakeLock wl) {
        List<MinerEntity> minerEntities = minerEntityDao.findAll();
        for (MinerEntity entity : minerEntities) {
            Timber.d("Going to process notification for miner " + entity.getName());
            fetchRemoteData(entity, context);
        }
        releaseWakeLock(wl);
    }

    protected void fetchRemoteData(MinerEntity entity, Context context) {
        // The row is written first with FETCHING_DATA and equal start and end times, so a record
        // of the attempt exists even if the fetch then fails.
        NotificationCheckResultEntity notificationCheckResultEntity = new NotificationCheckResultEntity();
        notificationCheckResultEntity.setStartTime(System.currentTimeMillis());
        notificationCheckResultEntity.setEndTime(System.currentTimeMillis());
        notificationCheckResultEntity.setAddress(entity.getAddress());
        notificationCheckResultEntity.setMinerName(entity.getName());
        notificationCheckResultEntity.setStatus(CheckStatus.FETCHING_DATA);

        // An insert failure is only logged; the row's id stays unset, and the later updates still
        // run with it.
        try {
            long id = notificationCheckResultDao.insert(notificationCheckResultEntity);
            notificationCheckResultEntity.setId(id);
        } catch (Exception e) {
            Timber.e(e, "Failed to insert notification check entity");
        }

        try {
            Timber.d("Going to retrieve rigs statuses from Nicehash");
            ListRigStatuses statuses = niceHashRestClient.getRigStatuses(entity.getAddress());
            // All rig and device counts, the highest temperature and the three alert flags come
            // from this one DevicesCount.
            DevicesCount devicesCount = calculationService.countDevices(statuses.getMiningRigs());
            Timber.d("Rigs statuses has been obtained");

            notificationCheckResultEntity.setTotalRigCount(devicesCount.getTotalRigs());
            notificationCheckResultEntity.setActiveRigCount(devicesCount.getTotalActiveRigs());
            notificationCheckResultEntity.setDisabledRigsNumber(devicesCount.getDisabledRigsNumber());

            notificationCheckResultEntity.setTotalDeviceCount(devicesCount.getTotalDevicesNumber());
            notificationCheckResultEntity.setActiveDeviceCount(devicesCount.getActiveDevicesNumber());
            notificationCheckResultEntity.setDisabledDevicesNumber(devicesCount.getDisabledDevicesNumber());

            notificationCheckResultEntity.setMaxTemp(devicesCount.getHighestTemp());

            notificationCheckResultEntity.setHaveInactiveRigs(devicesCount.isHaveInactiveRigs());
            notificationCheckResultEntity.setHaveInactiveDevices(devicesCount.isHaveInactiveDevices());
            notificationCheckResultEntity.setTempExceedThreshold(devicesCount.isTempExceedThreshold());

            // DATA_FETCHED is saved before notifying; pushNotifications then overwrites it with
            // the final status.
            notificationCheckResultEntity.setStatus(CheckStatus.DATA_FETCHED);
            notificationCheckResultEntity.setEndTime(System.currentTimeMillis());
            updateNotificationEntity(notificationCheckResultEntity);

            pushNotifications(context, notificationCheckResultEntity, statuses);
        } catch (Exception e) {
            // Client exceptions, direct or as the immediate cause, skip the error log here; every
            // failure still marks the row ERROR with a fresh end time.
            if (!isRestClientException(e)) {
                Timber.e(e, "Failed to fetch data for notification receiver");
            }
            notificationCheckResultEntity.setEndTime(System.currentTimeMillis());
            notificationCheckResultEntity.setStatus(CheckStatus.ERROR);
            updateNotificationEntity(notificationCheckResultEntity);
            Timber.i("Failed to retrieve rigs statuses from Nicehash");
        }
    }

    /**
     * Swallows database failures so a failed write never ends the round for the remaining miners.
     */
    protected void updateNotificationEntity(NotificationCheckResultEntity entity) {
        try {
            notificationCheckResultDao.update(entity);
        } catch (Exception e) {
            Timber.e(e, "Failed to update notification check entity");
        }
    }

    /**
     * Looks only at the exception and its immediate cause; a client exception nested deeper is not
     * matched.
     */
    private boolean isRestClientException(Exception e) {
        return e instanceof RestClientException || (e.getCause() != null && e.getCause() instanceof RestClientException);
    }

    /**
     * Each alert kind either posts its notification or cancels that address's notification of the
     * same kind, so a condition that has cleared removes any stale warning. The status starts as
     * COMPLETE and becomes NOTIFICATION_PUSHED once anything is posted.
     */
    protected void pushNotifications(Context context, NotificationCheckResultEntity notificationCheckResultEntity, ListRigStatuses rigStatuses) {
        CheckStatus status = CheckStatus.COMPLETE;

        if (notificationCheckResultEntity.isHaveInactiveRigs() && preferences.receiveRigDeviceNotMiningNotification().get()) {
            status = CheckStatus.NOTIFICATION_PUSHED;
            Timber.d("Going to push notification regarding inactive rigs");
            // The arguments are active rigs and rigs not disabled; for example, 3 active of 5
            // total with 1 disabled gives 3 and 4.
            buildAndNotifyUser(context.getString(R.string.notificationRigOffline,
                    notificationCheckResultEntity.getActiveRigCount(),
                    (notificationCheckResultEntity.getTotalRigCount() - notificationCheckResultEntity.getDisabledRigsNumber())),
                    buildNotificationId(notificationCheckResultEntity.getAddress(), NOTIFICATION_RIGS_OFFLINE_ID),
                    context);
        } else {
            notificationManager.cancel(buildNotificationId(notificationCheckResultEntity.getAddress(), NOTIFICATION_RIGS_OFFLINE_ID));
        }

        // Uses the same preference as the rig alert, so turning that one preference off silences
        // both rig and device alerts.
        if (notificationCheckResultEntity.isHaveInactiveDevices() && preferences.receiveRigDeviceNotMiningNotification().get()) {
            status = CheckStatus.NOTIFICATION_PUSHED;
            Timber.d("Going to push notification regarding inactive devices");
            buildAndNotifyUser(context.getString(R.string.notificationDeviceOffline,
                    notificationCheckResultEntity.getActiveDeviceCount(),
                    notificationCheckResultEntity.getTotalDeviceCount() - notificationCheckResultEntity.getDisabledDevicesNumber()),
                    buildNotificationId(notificationCheckResultEntity.getAddress(), NOTIFICATION_DEVICES_OFFLINE_ID),
                    context);
        } else {
            notificationManager.cancel(buildNotificationId(notificationCheckResultEntity.getAddress(), NOTIFICATION_DEVICES_OFFLINE_ID));
        }

        if (notificationCheckResultEntity.isTempExceedThreshold() && preferences.receiveTempExceedThresholdNotification().get()) {
            status = CheckStatus.NOTIFICATION_PUSHED;
            Timber.d("Going to push notification regarding temperature exceed threshold");
            buildAndNotifyUser(context.getString(R.string.notificationTempExceedThreshold),
                    buildNotificationId(notificationCheckResultEntity.getAddress(), NOTIFICATION_TEMP_THRESHOLD_OFFLINE_ID),
                    context);
        } else {
            notificationManager.cancel(buildNotificationId(notificationCheckResultEntity.getAddress(), NOTIFICATION_TEMP_THRESHOLD_OFFLINE_ID));
        }

        // This fallback runs only if none of the three alerts above was posted in this round. The
        // device map is checked only when the miner map shows nothing.
        if (status != CheckStatus.NOTIFICATION_PUSHED && (hasInactiveRigOrDevice(rigStatuses.getMinerStatuses()) || hasInactiveRigOrDevice(rigStatuses.getDevicesStatuses()))) {
            status = CheckStatus.NOTIFICATION_PUSHED;
            Timber.d("Going to push notification regarding inactive rig or device");
            buildAndNotifyUser(context.getString(R.string.notificationRigDeviceOffline),
                    buildNotificationId(notificationCheckResultEntity.getAddress(), NOTIFICATION_RIGS_DEVICES_OFFLINE_ID),
                    context);
        } else {
            notificationManager.cancel(buildNotificationId(notificationCheckResultEntity.getAddress(), NOTIFICATION_RIGS_DEVICES_OFFLINE_ID));
        }

        notificationCheckResultEntity.setStatus(status);
        notificationCheckResultEntity.setEndTime(System.currentTimeMillis());
        updateNotificationEntity(notificationCheckResultEntity);
    }

    /**
     * The passed map is changed in place: MINING is always removed, and DISABLED is removed unless
     * the preference asks to report disabled units. For example, {MINING=4, DISABLED=1} returns
     * false with that preference off and true with it on. A null map returns false.
     */
    private boolean hasInactiveRigOrDevice(Map<MinerStatus, Integer> minerStatuses) {
        if (minerStatuses != null) {
            minerStatuses.remove(MinerStatus.MINING);

            if (!preferences.notifyIfRigOrDeviceIsDisabled().get()) {
                minerStatuses.remove(MinerStatus.DISABLED);
            }

            return !minerStatuses.isEmpty();
        } else {
            return false;
        }
    }

    /**
     * Posting again with the same id replaces the earlier notification instead of stacking, and
     * auto-cancel removes it once tapped.
     */
    private void buildAndNotifyUser(String message, int notificationId, Context context) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The tap opens SplashActivity_ in a new task, with its parent stack built behind it.
        stackBuilder.addNextIntentWithParentStack(SplashActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK).get());
        // Every notification uses request code 10 with FLAG_UPDATE_CURRENT, so they share one
        // PendingIntent, which is updated on each call.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(10, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.channelId));
        builder.setLargeIcon(getLargeIcon(context));
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_stat_warning_white);
        builder.setContentText(message);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(resultPendingIntent);
        notificationManager.notify(notificationId, builder.build());
        Timber.d("Notification has been pushed");
    }

    private Bitmap getLargeIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Release errors are ignored, for example when the one-minute timeout has already freed the
     * lock.
     */
    protected void releaseWakeLock(PowerManager.WakeLock wl) {
        try {
            if (wl != null) {
                wl.release();
                Timber.d("Notification wake lock has been release");
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Arms the next alarm only when at least one alert preference is on and the user is premium
     * with verified purchases. Otherwise no new alarm is set here, and the chain stops after this
     * round.
     */
    private void scheduleNewRound(Context context) {
        boolean nowActiveNotifications = hasActiveNotifications();
        boolean isPremiumCustomer = isPremiumCustomer();

        if (nowActiveNotifications && isPremiumCustomer) {
            scheduleNextNotificationCheck(context);
        }
    }

    private boolean hasActiveNotifications() {
        return this.preferences.receiveRigDeviceNotMiningNotification().get()
                || this.preferences.receiveTempExceedThresholdNotification().get();
    }

    private boolean isPremiumCustomer() {
        return this.preferences.isPremiumCustomer().get()
                && this.preferences.isPurchasesVerified().get();
    }

    /**
     * Builds a broadcast to NotificationReceiver_ with the schedule action. Request code 0 with
     * FLAG_CANCEL_CURRENT replaces any pending alarm intent, so only one check is pending at a
     * time. The fire time is now plus the interval preference; for example, 300 seconds gives five
     * minutes from now.
     */
    public void scheduleNextNotificationCheck(Context context) {
        Intent intent = new Intent(context, NotificationReceiver_.class);
        intent.setAction(SCHEDULE_NEXT_NOTIFICATION_CHECK_ACTION);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, this.preferences.notificationCheckIntervalInSeconds().get());
        long timeInMillis = calendar.getTimeInMillis();

        //doze mode support
        boolean isIgnoringBatteryOptimizations = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        // setExactAndAllowWhileIdle can fire during doze; it is used only on API 23 and later when
        // the app is exempt from battery optimizations. Otherwise setExact is used on API 19 and
        // later, and plain set below that, where the system may defer the alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isIgnoringBatteryOptimizations) {
            this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
            Timber.d("Doze mode is enabled so lets use setExactAndAllowWhileIdle");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
            } else {
                this.alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
            }
        }

        Timber.d("Next notification check is scheduled at [" + new Date(timeInMillis) + "]");
    }

    /**
     * The same address and base id always give the same int, which is what lets a later round
     * cancel exactly the notification an earlier round posted.
     */
    private int buildNotificationId(String address, int notificationId) {
        return new HashCodeBuilder().append(address).append(notificationId).toHashCode();
    }

    /**
     * The id must match the task id NotificationReceiver_ uses; a failure to cancel is logged and
     * the new round goes ahead anyway.
     */
    private void removeAllPreviousStartedThreads() {
        try {
            BackgroundExecutor.cancelAll("checkNotificationsTaskId", true);
        } catch (Exception e) {
            Timber.i(e, "Failed to cancel all not finished tasks");
        }
    }
}
