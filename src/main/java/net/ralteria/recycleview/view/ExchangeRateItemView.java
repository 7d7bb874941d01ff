/*
 * Shows one currency exchange rate as a row. The name is the title, the formatted rate is the
 * subtitle, and a check icon marks the selected currency. A tap posts the bound item on the
 * EventBus. The fields stay null until a subclass fills them in, so bind needs a fully built view.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralteria.AppPreferences_;
import net.ralteria.message.ExchangeRateItemClickMessage;
import net.ralteria.recycleview.data.ExchangeRateItem;
import net.ralteria.utils.Formatter;

import org.greenrobot.eventbus.EventBus;

public class ExchangeRateItemView extends RelativeLayout implements BindingView<ExchangeRateItem> {
    protected Formatter formatter;

    protected EventBus eventBus;

    protected AppPreferences_ preferences;

    protected TextView titleTextView;

    protected TextView subTitle;

    protected ImageView selectedImageView;

    public ExchangeRateItemView(Context context) {
        super(context);
    }

    /**
     * The click listener is replaced on every bind, so after a recycled row is rebound, a tap
     * posts the item it shows now, not an earlier one.
     */
    @Override
    public void bind(ExchangeRateItem dataItem) {
        titleTextView.setText(dataItem.getCurrencyName());
        subTitle.setText(formatter.formatCurrencyRate(dataItem.getCurrencyName(), dataItem.getRate()));

        // GONE takes the icon out of the layout, so unselected rows take no space for it.
        selectedImageView.setVisibility(dataItem.isSelected() ? View.VISIBLE : View.GONE);

        setOnClickListener((v) -> eventBus.post(new ExchangeRateItemClickMessage(dataItem)));
    }
}
