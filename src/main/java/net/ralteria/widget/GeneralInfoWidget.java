/*
 * Card showing rig summary figures: unpaid balance and daily income in bitcoin and the selected
 * currency, arcs for active rigs, active devices and highest temperature, and two warning
 * messages. invalidateData reads everything fresh from nicehashApi and calculationService and
 * rewrites every view. It runs after the views are bound, on each attach, on each
 * NicehashDataLoadedMessage and on each currency change. The subscriber gets messages because the
 * base class registers this instance with the event bus while attached.
 */
package net.ralteria.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.List;

import net.ralteria.R;
import net.ralteria.api.CalculationService;
import net.ralteria.api.pojo.DevicesCount;
import net.ralteria.api.response.ListRigStatuses;
import net.ralteria.api.response.MiningRig;
import net.ralteria.message.NicehashDataLoadedMessage;
import net.ralteria.utils.PreferencesUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GeneralInfoWidget extends BaseWidget {

    protected TextView warningMessageTextView;
    protected TextView privateApiWarningMessageTextView;
    protected ArcProgress highestTempProgress;
    protected TextView dailyIncomeCurrencyTextView;
    protected TextView unpaidBalanceCurrencyTextView;
    protected TextView unpaidBalanceBTCTextView;
    protected TextView dailyIncomeBTCTextView;
    protected ArcProgress activeRigsProgress;
    protected ArcProgress activeRigsDevicesProgress;

    protected CalculationService calculationService;

    protected PreferencesUtils preferencesUtils;

    public GeneralInfoWidget(Context context) {
        super(context);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        invalidateData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the currency changed while detached, super already refreshed through
        // onCurrencyChanged, so in that case the data is written twice.
        invalidateData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNicehashDataLoadedMessage(NicehashDataLoadedMessage msg) {
        invalidateData();
    }

    public void invalidateData() {
        // The returned statuses and their rig list are used without null checks, so the API must
        // hold a value by the time the views are bound.
        ListRigStatuses rigStatuses = nicehashApi.getRigStatuses();

        double unpaidBalance = calculationService.getUnpaidBalance(rigStatuses);
        unpaidBalanceBTCTextView.setText(formatter.formatAmountBitcoin(unpaidBalance));
        // The bitcoin amount is converted with the API's current rate and selected currency; the
        // daily income line below does the same.
        unpaidBalanceCurrencyTextView.setText(formatter.formatAmountCurrency(unpaidBalance, nicehashApi.getCurrencyRate(), nicehashApi.getSelectedCurrency()));

        double totalProfitability = nicehashApi.getTotalProfitability();
        dailyIncomeBTCTextView.setText(formatter.formatAmountBitcoin(totalProfitability));
        dailyIncomeCurrencyTextView.setText(formatter.formatAmountCurrency(totalProfitability, nicehashApi.getCurrencyRate(), nicehashApi.getSelectedCurrency()));

        List<MiningRig> miningRigs = rigStatuses.getMiningRigs();
        int totalRigsNumber = miningRigs.size();
        DevicesCount devicesCount = calculationService.countDevices(miningRigs);

        // The rig arc's maximum is the rig count, so 3 of 5 rigs active fills three fifths of the
        // arc and shows 5 beneath it.
        activeRigsProgress.setMax(totalRigsNumber);
        activeRigsProgress.setProgress(devicesCount.getTotalActiveRigs());
        activeRigsProgress.setBottomText(String.valueOf(totalRigsNumber));

        activeRigsDevicesProgress.setMax(devicesCount.getTotalDevicesNumber());
        activeRigsDevicesProgress.setProgress(devicesCount.getActiveDevicesNumber());
        activeRigsDevicesProgress.setBottomText(String.valueOf(devicesCount.getTotalDevicesNumber()));
        // The unfinished part of the device arc is red when any devices exist and grey when there
        // are none.
        activeRigsDevicesProgress.setUnfinishedStrokeColor(getColor(devicesCount.getTotalDevicesNumber() == 0 ? R.color.colorSecondaryText : R.color.colorRed));

        highestTempProgress.setProgress(devicesCount.getHighestTemp());
        highestTempProgress.setFinishedStrokeColor(getColor(CalculationService.getColorBasedOnTemperature(devicesCount.getHighestTemp())));

        // Shown when at least one rig or device is counted as disabled.
        warningMessageTextView.setVisibility(devicesCount.getDisabledRigsNumber() > 0 || devicesCount.getDisabledDevicesNumber() > 0 ? View.VISIBLE : View.GONE);

        // Shown only when rig groups exist and the private API preference is off.
        privateApiWarningMessageTextView.setVisibility(!rigStatuses.getMiningRigGroups().isEmpty() && !preferencesUtils.isPrivateApiEnabled() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCurrencyChanged() {
        super.onCurrencyChanged();
        invalidateData();
    }

    @Override
    protected boolean hasSubtitle() {
        return false;
    }

    @Override
    protected boolean hasSettings() {
        return false;
    }

    @Override
    protected int getWidgetIcon() {
        return R.drawable.ic_offline;
    }

    @Override
    protected String getWidgetTitle() {
        return getString(R.string.labelGeneralRigsInfo);
    }

    @Override
    protected String getWidgetSubTitle() {
        return "";
    }
}
