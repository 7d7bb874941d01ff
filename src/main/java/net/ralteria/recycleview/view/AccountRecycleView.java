/*
 * Fills one account row from an AccountDataItem and posts a click event on the default EventBus
 * when the row is tapped. The views and eventBus are assigned by AccountRecycleView_ after
 * inflation, so bind works only on an instance built through AccountRecycleView_.build.
 * Constructing this class directly leaves them null.
 */
package net.ralteria.recycleview.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralteria.recycleview.data.AccountDataItem;

import org.greenrobot.eventbus.EventBus;

/**
 * A row of the account screen; a tap posts the event its item stands for.
 */
public class AccountRecycleView extends RelativeLayout implements BindingView<AccountDataItem> {

    protected EventBus eventBus;

    protected ImageView imageImageView;

    protected TextView titleTextView;

    protected TextView subTitle;

    public AccountRecycleView(Context context) {
        super(context);
    }

    @Override
    public void bind(AccountDataItem dataItem) {
        imageImageView.setImageResource(dataItem.getIcon());
        titleTextView.setText(dataItem.getTitle());
        // Blanks the subtitle on every bind, so a reused row never keeps text set somewhere else.
        subTitle.setText("");
        // Replaces the listener on each bind, so a recycled row posts the event of the item it now
        // shows. A new event object is created for each tap.
        setOnClickListener(view -> eventBus.post(createEvent(dataItem.getEvent())));
    }

    /**
     * A constant not listed here falls to the default case and posts UsefulLinkClickEvent.
     */
    private static Object createEvent(AccountDataItem.Event event) {
        switch (event) {
            case SETUP_MINER:
                return new ChangeMinerAddressClickEvent();
            case SETTINGS:
                return new SettingsClickEvent();
            case SELECT_CURRENCY:
                return new SelectCurrencyClickEvent();
            case NOTIFICATIONS:
                return new NotificationsClickEvent();
            case PAYMENTS:
                return new PaymentsClickEvent();
            case BUG_REPORT:
                return new BugReportClickEvent();
            case CHANGELOG:
                return new ChangeLogClickEvent();
            default:
                return new UsefulLinkClickEvent();
        }
    }

    /**
     * These empty classes are markers, and subscribers pick which one to handle by its class.
     */
    public static class ChangeMinerAddressClickEvent {
    }

    public static class SettingsClickEvent {
    }

    public static class SelectCurrencyClickEvent {
    }

    public static class NotificationsClickEvent {
    }

    public static class PaymentsClickEvent {
    }

    public static class BugReportClickEvent {
    }

    public static class ChangeLogClickEvent {
    }

    public static class UsefulLinkClickEvent {
    }
}
