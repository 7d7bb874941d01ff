/*
 * Card projecting weekly and monthly income from the API's total profitability and, for an
 * external address, a payout progress bar toward a threshold with a label saying when payout is
 * expected. invalidateData recomputes all of it after views are bound, on attach, on data-loaded
 * messages and on currency changes. It is private, so subclasses refresh only through these
 * triggers.
 */
package net.ralteria.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import net.ralteria.R;
import net.ralteria.api.CalculationService;
import net.ralteria.api.response.ListRigStatuses;
import net.ralteria.message.NicehashDataLoadedMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectedIncomeWidget extends BaseWidget {

    /**
     * Thresholds in bitcoin: a balance above 0.001 counts as reaching the algorithm payout, and
     * 0.1 or more as reaching the pool payout.
     */
    protected static final double ALGO_PAYOUT_LIMIT = 0.001;
    protected static final double POOL_PAYOUT_LIMIT = 0.1;

    protected MaterialProgressBar payoutProgressBar;
    protected View projectedPayoutContainer;
    protected TextView monthlyIncomeCurrencyTextView;
    protected TextView monthlyIncomeBTCTextView;
    protected TextView weeklyIncomeCurrencyTextView;
    protected TextView weeklyIncomeBTCTextView;
    protected TextView whenPayoutTextView;
    protected TextView progressGoalTextView;

    protected CalculationService calculationService;

    public ProjectedIncomeWidget(Context context) {
        super(context);
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        invalidateData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNicehashDataLoadedMessage(NicehashDataLoadedMessage msg) {
        invalidateData();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidateData();
    }

    @Override
    protected void onCurrencyChanged() {
        // Refreshes so the currency amounts use the new selection.
        invalidateData();
    }

    private void invalidateData() {
        double btcTotalProfitability = nicehashApi.getTotalProfitability();

        // Daily profitability times 7 and 30: at 0.0002 BTC a day, the week shows 0.0014 and the
        // month 0.006.
        weeklyIncomeBTCTextView.setText(formatter.formatAmountBitcoin4(btcTotalProfitability * 7));
        weeklyIncomeCurrencyTextView.setText(formatter.formatAmountCurrency(btcTotalProfitability * 7, nicehashApi.getCurrencyRate(), nicehashApi.getSelectedCurrency()));

        monthlyIncomeBTCTextView.setText(formatter.formatAmountBitcoin4(btcTotalProfitability * 30));
        monthlyIncomeCurrencyTextView.setText(formatter.formatAmountCurrency(btcTotalProfitability * 30, nicehashApi.getCurrencyRate(), nicehashApi.getSelectedCurrency()));

        ListRigStatuses rigStatuses = nicehashApi.getRigStatuses();
        double unpaidBalance = calculationService.getUnpaidBalance(rigStatuses);

        // The bar and its container appear only for an external address; otherwise nothing below
        // is updated.
        payoutProgressBar.setVisibility(rigStatuses.isExternalAddress() ? View.VISIBLE : View.GONE);
        projectedPayoutContainer.setVisibility(rigStatuses.isExternalAddress() ? View.VISIBLE : View.GONE);

        if (rigStatuses.isExternalAddress()) {

            // The tint is reset to the accent color first, because the two reaching branches turn
            // it green and the other branches would otherwise keep that color.
            payoutProgressBar.setProgressTintList(ColorStateList.valueOf(getColor(R.color.colorAccent)));

            if (unpaidBalance >= POOL_PAYOUT_LIMIT) {
                payoutProgressBar.setProgress(100);
                progressGoalTextView.setText(formatter.formatAmountBitcoin4(POOL_PAYOUT_LIMIT));

                whenPayoutTextView.setText(getString(R.string.labelPayoutToday));
                payoutProgressBar.setProgressTintList(ColorStateList.valueOf(getColor(R.color.colorGreen)));

            } else if (unpaidBalance > ALGO_PAYOUT_LIMIT) {
                payoutProgressBar.setProgress(100);
                progressGoalTextView.setText(formatter.formatAmountBitcoin4(ALGO_PAYOUT_LIMIT));
                payoutProgressBar.setProgressTintList(ColorStateList.valueOf(getColor(R.color.colorGreen)));


                // Between the two limits the payout is expected on Friday, so the label says today
                // when the device calendar's current day is Friday.
                if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                    whenPayoutTextView.setText(getString(R.string.labelPayoutToday));
                } else {
                    whenPayoutTextView.setText(getString(R.string.labelPayoutOnFriday));
                }

            } else if (unpaidBalance == 0.0d && nicehashApi.getProfitabilityPerAlgo().isEmpty()) {
                whenPayoutTextView.setText(getString(R.string.labelUnknown));
                payoutProgressBar.setProgress(0);
                progressGoalTextView.setText(formatter.formatAmountBitcoin4(ALGO_PAYOUT_LIMIT));
            } else {
                // Progress is a rounded percentage of 0.001, so a balance of 0.00045 gives 45. A
                // balance of exactly 0.001 is not above the limit and lands here, giving 100 with
                // the Fridays label.
                int percentage = (int) Math.round(unpaidBalance / ALGO_PAYOUT_LIMIT * 100);
                payoutProgressBar.setProgress(percentage);
                progressGoalTextView.setText(formatter.formatAmountBitcoin4(ALGO_PAYOUT_LIMIT));
                whenPayoutTextView.setText(getString(R.string.labelFridaysPayout));
            }
        }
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
        return R.drawable.ic_projected_income;
    }

    @Override
    protected String getWidgetTitle() {
        return getString(R.string.labelProjectedIncomeWidgetTitle);
    }

    @Override
    protected String getWidgetSubTitle() {
        return getString(R.string.labelProjectedBasedOn);
    }
}
