/*
 * Base card view for dashboard widgets. The constructor sets full-width layout parameters, a
 * bottom margin and a corner radius in pixels, and subclasses supply the icon, title and subtitle
 * through abstract hooks. afterViews must run only after the view fields and nicehashApi are
 * assigned, because it fills the header and records the current currency. While attached, the card
 * is registered on the default EventBus, and a currency change reaches subclasses through
 * onCurrencyChanged. The change can come as a CurrencyChangedMessage or be found on reattach by
 * comparing selectedCurrency.
 */
package net.ralteria.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import net.ralteria.AppPreferences_;
import net.ralteria.R;
import net.ralteria.api.NicehashApi;
import net.ralteria.message.CurrencyChangedMessage;
import net.ralteria.utils.Formatter;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseWidget extends CardView {
    /**
     * Both sizes are in dp and go through convertDpToPixel; at 320 dpi the 2 dp radius becomes 4
     * px and the 4 dp margin 8 px.
     */
    protected static final int DEFAULT_CORNER_RADIUS = 2;


    protected static final int DEFAULT_BOTTOM_MARGIN = 4;

    protected ImageView widgetImageView;
    protected TextView titleTextView;
    protected TextView subtitleTextView;
    protected ImageButton settingsButton;

    protected NicehashApi nicehashApi;

    protected Formatter formatter;

    protected AppPreferences_ appPreferences;

    protected Context context;
    protected EventBus eventBus;
    /**
     * This is the currency last applied to the widget, compared with the API's current choice on
     * each attach to catch changes made while detached.
     */
    protected String selectedCurrency;

    public BaseWidget(Context context) {
        super(context);
        this.context = context;

        eventBus = EventBus.getDefault();

        // The FrameLayout params are copied into LinearLayout params so the card fills the
        // parent's width, wraps its height and keeps space below it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        params.setMargins(0, 0, 0, convertDpToPixel(DEFAULT_BOTTOM_MARGIN));
        setLayoutParams(params);

        setRadius(convertDpToPixel(DEFAULT_CORNER_RADIUS));
    }

    //------------------------------------------------------------------------------------------------
    // Abstract methods
    //------------------------------------------------------------------------------------------------

    protected abstract int getWidgetIcon();

    protected abstract String getWidgetTitle();

    protected abstract String getWidgetSubTitle();

    //------------------------------------------------------------------------------------------------
    // Default methods, can be overridden when needed
    //------------------------------------------------------------------------------------------------

    protected int getSettingIcon() {
        return R.drawable.ic_edit;
    }

    protected boolean hasSettings() {
        return true;
    }

    protected boolean hasSubtitle() {
        return true;
    }

    protected void onSettingsButtonClick() {
    }

    /**
     * Runs on the main thread from the event subscription, and on attach when the stored currency
     * differs; the default does nothing.
     */
    protected void onCurrencyChanged() {
    }

    //------------------------------------------------------------------------------------------------
    // Common Widget logic
    //------------------------------------------------------------------------------------------------

    protected void afterViews() {
        invalidateWidgetTitle();
        invalidateWidgetSubtitle();

        subtitleTextView.setVisibility(hasSubtitle() ? View.VISIBLE : View.GONE);

        settingsButton.setVisibility(hasSettings() ? View.VISIBLE : View.GONE);
        settingsButton.setImageResource(getSettingIcon());

        widgetImageView.setImageResource(getWidgetIcon());

        // Recorded here, before the first attach, so that attach finds no difference and does not
        // fire onCurrencyChanged.
        selectedCurrency = nicehashApi.getSelectedCurrency();
    }

    protected void invalidateWidgetSubtitle() {
        subtitleTextView.setText(getWidgetSubTitle());
    }

    protected void invalidateWidgetTitle() {
        // getWidgetTitle must not return null, since its result is upper-cased with the default
        // locale.
        titleTextView.setText(getWidgetTitle().toUpperCase());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration also covers subscriber methods declared in subclasses, such as their
        // data-loaded handlers; onDetachedFromWindow undoes it, so each attachment holds one
        // registration.
        eventBus.register(this);

        // StringUtils.equals treats two nulls as equal, so a missing stored currency and a missing
        // API currency trigger no callback.
        if (!StringUtils.equals(selectedCurrency, nicehashApi.getSelectedCurrency())) {
            selectedCurrency = nicehashApi.getSelectedCurrency();
            onCurrencyChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Only on gaining focus, so a subtitle that depends on changing state is recomputed when
        // the user returns to the window.
        if (hasWindowFocus) {
            invalidateWidgetSubtitle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrencyChangedMessage(CurrencyChangedMessage message) {
        onCurrencyChanged();
    }

    //------------------------------------------------------------------------------------------------
    // Utils
    //------------------------------------------------------------------------------------------------

    protected int convertDpToPixel(float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline and truncates: 4 dp at 480 dpi gives 12
        // px, while 1 dp at 240 dpi gives 1.5, cut to 1.
        return (int) (dp * (metrics.densityDpi / 160f));
    }

    protected String getString(@StringRes int id, Object... args) {
        return context.getString(id, args);
    }

    protected int getColor(@ColorRes int resource) {
        return ResourcesCompat.getColor(getResources(), resource, null);
    }

}
