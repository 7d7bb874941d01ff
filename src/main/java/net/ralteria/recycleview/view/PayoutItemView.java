/*
 * Shows one payout row: date, bitcoin amount, fee with its percentage of the amount, and a warning
 * that appears for hidden payouts. The fields are set by a subclass before bind is called.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralteria.R;
import net.ralteria.recycleview.data.PayoutItem;
import net.ralteria.utils.Formatter;

public class PayoutItemView extends RelativeLayout implements BindingView<PayoutItem> {
    protected Formatter formatter;

    protected TextView dateTextView;

    protected TextView amountTextView;

    protected TextView feeTextView;

    protected TextView warningMessageTextView;

    public PayoutItemView(Context context) {
        super(context);
    }

    @Override
    public void bind(PayoutItem dataItem) {
        // Hidden payouts show the warning, and for the others it is GONE, so no layout space is
        // kept for it.
        warningMessageTextView.setVisibility(dataItem.isHidden() ? View.VISIBLE : View.GONE);

        dateTextView.setText(formatter.formatDate(dataItem.getDate()));
        amountTextView.setText(formatter.formatAmountBitcoin(dataItem.getAmount()));

        // The fee label is formatted with the fee amount first and its percentage of the amount
        // second, and the result goes through makeSecondWordFontSmall with false.
        feeTextView.setText(formatter.makeSecondWordFontSmall(getContext().getString(R.string.labelFeeWithPercentage
                , formatter.formatAmountBitcoin(dataItem.getFee())
                , formatter.formatFeeInPercentage(dataItem.getAmount(), dataItem.getFee())), false));
    }
}
