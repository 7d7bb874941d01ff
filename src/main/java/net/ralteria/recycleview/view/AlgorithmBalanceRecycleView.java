/*
 * Shows one algorithm row: accepted speed, unpaid balance, and daily profitability in BTC and in
 * the selected currency. The background is green while the algorithm is active and red otherwise.
 * Currency values use the rate and currency code read from nicehashApi when bind runs. A tap posts
 * AlgorithmBalanceClickMessage with the item on eventBus. The formatter, API and bus fields must
 * be set before bind.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralteria.R;
import net.ralteria.api.NicehashApi;
import net.ralteria.api.response.MiningAlgorithm;
import net.ralteria.message.AlgorithmBalanceClickMessage;
import net.ralteria.recycleview.data.AlgorithmBalanceItem;
import net.ralteria.utils.Formatter;

import org.greenrobot.eventbus.EventBus;

/**
 * An algorithm row: speed, unpaid balance and daily profitability in BTC and in the selected
 * currency, green while it mines. A tap opens the algorithm's details.
 */
public class AlgorithmBalanceRecycleView extends RelativeLayout implements BindingView<AlgorithmBalanceItem> {

    protected Formatter formatter;

    protected NicehashApi nicehashApi;

    protected EventBus eventBus;

    protected RelativeLayout background;

    protected TextView algorithmNameTextView;

    protected TextView acceptedSpeedTextView;

    protected TextView balanceCurrencyTextView;

    protected TextView profitabilityCurrencyTextView;

    protected TextView balanceBTCTextView;

    protected TextView profitabilityBTCTextView;

    public AlgorithmBalanceRecycleView(Context context) {
        super(context);
    }

    @Override
    public void bind(AlgorithmBalanceItem dataItem) {
        MiningAlgorithm algorithm = dataItem.getAlgorithm();
        // The rate and currency are read once per bind, so a row keeps its old conversion until it
        // is bound again.
        double rate = nicehashApi.getCurrencyRate();
        String currency = nicehashApi.getSelectedCurrency();
        background.setBackgroundResource(dataItem.isActive() ? R.drawable.bg_gpu_green : R.drawable.bg_gpu_red);
        algorithmNameTextView.setText(algorithm.getTitle());
        // The raw speed is scaled by the algorithm's display mining factor, so the same number
        // shows in different units for different algorithms.
        acceptedSpeedTextView.setText(formatter.formatHashingSpeedInSeconds(dataItem.getAcceptedSpeed(), algorithm.getDisplayMiningFactor()));
        balanceBTCTextView.setText(formatter.formatAmountBitcoin(dataItem.getUnpaidBalance()));
        // The BTC balance is converted with the current rate and labelled with the selected
        // currency code. The profitability below is converted the same way.
        balanceCurrencyTextView.setText(formatter.formatAmountCurrency(dataItem.getUnpaidBalance(), rate, currency));
        profitabilityBTCTextView.setText(formatter.formatPayrateInDays(dataItem.getProfitability()));
        profitabilityCurrencyTextView.setText(formatter.formatPayrateInDaysCurrency(dataItem.getProfitability(), rate, currency));
        // The message carries this item, so a subscriber gets the exact values the row shows.
        setOnClickListener(view -> eventBus.post(new AlgorithmBalanceClickMessage(dataItem)));
    }
}
