/*
 * Turns raw numbers and timestamps into display text: BTC or mBTC amounts, fiat values, daily pay
 * rates, hashing speed, fee percentages, temperatures, relative times and dates. The amount, rate
 * and speed methods format a number with one of the preconfigured NumberFormat fields and fill a
 * string resource with it. Most methods then pass the text through makeSecondWordFontSmall, which
 * shrinks the trailing unit and draws it in the secondary text color. The Bitcoin and pay-rate
 * methods read the usemBTC preference on every call, so a unit switch shows up on the next call.
 * The preferences and context fields start null and must be assigned before any method that reads
 * them.
 */
package net.ralteria.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.core.content.res.ResourcesCompat;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import net.ralteria.AppPreferences_;
import net.ralteria.R;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

public class Formatter {

    /**
     * Supplies the usemBTC flag that switches the Bitcoin and pay-rate methods to millibitcoin;
     * nothing here assigns it.
     */
    protected AppPreferences_ preferences;

    /**
     * Used for string resources, the secondary text color and the duration pattern; it must be
     * assigned before those methods run.
     */
    protected Context context;

    private NumberFormat bitcoinFormatter = DecimalFormat.getInstance(Locale.ENGLISH);

    private NumberFormat mBitcoinFormatter;

    private NumberFormat bitcoin4Formatter;

    private NumberFormat speedFormatter;

    private NumberFormat payrateFormatter;

    private NumberFormat mPayrateFormatter;

    private NumberFormat payrateCurrencyFormatter;

    private NumberFormat currencyFormatter;

    private NumberFormat feeFormatter;

    public Formatter() {
        // Locale.ENGLISH fixes '.' as the decimal separator and ',' for grouping whatever the
        // device locale is. Raising the minimum fraction digits also raises a lower maximum, so
        // this prints exactly eight decimals: 0.000123456789 becomes 0.00012346 with HALF_UP.
        bitcoinFormatter.setMinimumFractionDigits(8);
        bitcoinFormatter.setRoundingMode(RoundingMode.HALF_UP);

        // The same effect with five decimals for millibitcoin; callers multiply by 1000 first, so
        // 0.000123456 BTC prints as 0.12346.
        mBitcoinFormatter = DecimalFormat.getInstance(Locale.ENGLISH);
        mBitcoinFormatter.setMinimumFractionDigits(5);
        mBitcoinFormatter.setRoundingMode(RoundingMode.HALF_UP);

        bitcoin4Formatter = DecimalFormat.getInstance(Locale.ENGLISH);
        bitcoin4Formatter.setMinimumFractionDigits(4);
        bitcoin4Formatter.setRoundingMode(RoundingMode.HALF_UP);

        // This formatter and the ones below set both bounds, so they always print exactly that
        // many decimals: 12.3456 gives 12.35 here, and 1234.5 through currencyFormatter gives
        // 1,234.50.
        speedFormatter = DecimalFormat.getInstance(Locale.ENGLISH);
        speedFormatter.setMinimumFractionDigits(2);
        speedFormatter.setMaximumFractionDigits(2);
        speedFormatter.setRoundingMode(RoundingMode.HALF_UP);

        payrateFormatter = DecimalFormat.getInstance(Locale.ENGLISH);
        payrateFormatter.setMinimumFractionDigits(6);
        payrateFormatter.setMaximumFractionDigits(6);
        payrateFormatter.setRoundingMode(RoundingMode.HALF_UP);

        mPayrateFormatter = DecimalFormat.getInstance(Locale.ENGLISH);
        mPayrateFormatter.setMinimumFractionDigits(3);
        mPayrateFormatter.setMaximumFractionDigits(3);
        mPayrateFormatter.setRoundingMode(RoundingMode.HALF_UP);

        payrateCurrencyFormatter = DecimalFormat.getInstance(Locale.ENGLISH);
        payrateCurrencyFormatter.setMinimumFractionDigits(4);
        payrateCurrencyFormatter.setMaximumFractionDigits(4);
        payrateCurrencyFormatter.setRoundingMode(RoundingMode.HALF_UP);

        currencyFormatter = DecimalFormat.getInstance(Locale.ENGLISH);
        currencyFormatter.setMinimumFractionDigits(2);
        currencyFormatter.setMaximumFractionDigits(2);
        currencyFormatter.setRoundingMode(RoundingMode.HALF_UP);

        feeFormatter = DecimalFormat.getInstance(Locale.ENGLISH);
        feeFormatter.setMinimumFractionDigits(2);
        feeFormatter.setMaximumFractionDigits(2);
        feeFormatter.setRoundingMode(RoundingMode.HALF_UP);
    }

    public SpannableString formatAmountBitcoin4(double pay) {
        // The mBTC branch scales by 1000 and keeps five decimals, while the BTC branch keeps four.
        // For example, 0.00123456 shows as 1.23456 in mBTC or 0.0012 in BTC.
        if (preferences.usemBTC().get()) {
            return makeSecondWordFontSmall(context.getString(R.string.labelmBTCAmount, mBitcoinFormatter.format(pay * 1000.0D)), true);
        } else {
            return makeSecondWordFontSmall(context.getString(R.string.labelBTCAmount, bitcoin4Formatter.format(pay)), true);
        }
    }

    /**
     * Differs from formatAmountBitcoin4 only in the BTC branch, which prints eight decimals
     * instead of four.
     */
    public SpannableString formatAmountBitcoin(double pay) {
        if (preferences.usemBTC().get()) {
            return makeSecondWordFontSmall(context.getString(R.string.labelmBTCAmount, mBitcoinFormatter.format(pay * 1000.0D)), true);
        } else {
            return makeSecondWordFontSmall(context.getString(R.string.labelBTCAmount, bitcoinFormatter.format(pay)), true);
        }
    }

    public SpannableString formatAmountCurrency(double payed, String symbol) {
        return makeSecondWordFontSmall(context.getString(R.string.labelCurrencyAmount, currencyFormatter.format(payed), symbol), true);
    }

    public SpannableString formatAmountCurrency(double btc, double amount, String symbol) {
        // Converts BTC to fiat by multiplying by the exchange rate: 0.002 at 30000 gives 60.00.
        double payed = btc * amount;
        return makeSecondWordFontSmall(context.getString(R.string.labelCurrencyAmount, currencyFormatter.format(payed), symbol), true);
    }

    public SpannableString formatPayrateInDays(double daily) {
        // The daily rate gets six decimals in BTC or, scaled by 1000, three in mBTC: 0.0001234567
        // shows as 0.000123 or 0.123.
        if (preferences.usemBTC().get()) {
            return makeSecondWordFontSmall(context.getString(R.string.labelmPayrateInDays, mPayrateFormatter.format(daily * 1000.0D)), true);
        } else {
            return makeSecondWordFontSmall(context.getString(R.string.labelPayrateInDays, payrateFormatter.format(daily)), true);
        }
    }

    public SpannableString formatPayrateInDaysCurrency(double daily, double amount, String symbol) {
        // The fiat value per day keeps four decimals, finer than the two used for amounts: 0.00001
        // at a rate of 30000 gives 0.3000.
        double payed = daily * amount;
        return makeSecondWordFontSmall(context.getString(R.string.labelPayrateInDaysMoney, payrateCurrencyFormatter.format(payed), symbol), true);
    }

    public SpannableString formatHashingSpeedInSeconds(Double speed, String unit) {
        // A null speed is shown as 0.00 instead of failing.
        Double speedValue = speed != null ? speed : 0d;
        return makeSecondWordFontSmall(context.getString(R.string.labelHashingSpeedInSeconds, speedFormatter.format(speedValue), unit), true);
    }

    public String getRelativeTimeSpanString(long from, long to) {
        // Zero means no time was recorded and yields the unknown label. Other values go to
        // DateUtils with minute resolution, so spans are counted in minutes at the finest.
        if (from == 0) {
            return context.getString(R.string.labelUnknown);
        } else return DateUtils.getRelativeTimeSpanString(from, to, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public String formatCurrencyRateWithUpdateTime(long updateTime, double amount, String symbol) {
        // Measured against the device clock at call time, as in lastUpdatedTime, so the text only
        // ages when it is rebuilt.
        String time = getRelativeTimeSpanString(updateTime, System.currentTimeMillis());
        return context.getString(R.string.labelExchangeRateUpdate, currencyFormatter.format(amount), symbol, time);
    }

    public String lastUpdatedTime(long updateTime) {
        return getRelativeTimeSpanString(updateTime, System.currentTimeMillis());
    }

    public String formatCurrencyRate(String symbol, double amount) {
        return context.getString(R.string.labelExchangeRate, currencyFormatter.format(amount), symbol);
    }

    public SpannableString formatCurrencyRate2(String symbol, double amount) {
        return makeSecondWordFontSmall(context.getString(R.string.labelExchangeRate2, currencyFormatter.format(amount), symbol), true);
    }

    public String formatDate(Long date) {
        // A null date is formatted as the epoch; DateFormatUtils uses the default time zone and
        // locale for the time and month name.
        if (date == null) {
            date = 0L;
        }
        return DateFormatUtils.format(date, "dd MMM, HH:mm");
    }

    public String formatHHmm(long timestamp) {
        // Zero or negative timestamps count as absent and get a placeholder.
        if (timestamp <= 0L) {
            return "**:**";
        }

        return DateFormatUtils.format(timestamp, "HH:mm");
    }

    public String formatDurationOrInterval(long durationMillis) {
        // Negative durations collapse to 00:00, while zero and positive ones use the pattern from
        // the duration string resource.
        if (durationMillis < 0) {
            return "00:00";
        }

        return DurationFormatUtils.formatDuration(durationMillis, context.getString(R.string.duration));
    }

    public SpannableString formatFeeInPercentage(Double totalPayed, Double refunds) {
        totalPayed = totalPayed != null ? totalPayed : 0d;
        refunds = refunds != null ? refunds : 0d;
        double saved = 0;
        // Gives the share of refunds in payments plus refunds: 90 paid and 10 refunded gives 100 /
        // 100 * 10 = 10.00. When both are zero the result stays 0 and no division happens.
        if (totalPayed != 0 || refunds != 0) {
            saved = 100 / (totalPayed + refunds) * refunds;
        }
        // The formatted number contains no space, so no spans are added here.
        return makeSecondWordFontSmall(feeFormatter.format(saved), true);
    }

    public SpannableString formatTemperature(int temp) {
        // The space before the Celsius sign lets makeSecondWordFontSmall shrink and recolor just
        // the unit: 45 becomes "45 ℃" with a small ℃.
        return makeSecondWordFontSmall(temp + " \u2103", true);
    }

    /**
     * With takeLastWord true the span starts at the last space, otherwise at the first. Either way
     * it runs to the end of the text and includes that space, so "1.5 MH/s" styles " MH/s". Both
     * spans apply 0.6 relative size and the secondary text color. Text with no space, or whose
     * chosen space is at index 0, comes back unstyled.
     */
    public SpannableString makeSecondWordFontSmall(String origin, boolean takeLastWord) {
        SpannableString ret = new SpannableString(origin);

        if (takeLastWord) {
            if (origin != null && origin.length() > 0 && origin.lastIndexOf(" ") > 0) {
                ret.setSpan(new RelativeSizeSpan(0.6f), origin.lastIndexOf(" "), origin.length(), 0);
                int color = ResourcesCompat.getColor(context.getResources(), R.color.colorSecondaryText, null);
                ret.setSpan(new ForegroundColorSpan(color), origin.lastIndexOf(" "), origin.length(), 0);
            }
        }

        if (!takeLastWord) {
            if (origin != null && origin.length() > 0 && origin.indexOf(" ") > 0) {
                ret.setSpan(new RelativeSizeSpan(0.6f), origin.indexOf(" "), origin.length(), 0);
                int color = ResourcesCompat.getColor(context.getResources(), R.color.colorSecondaryText, null);
                ret.setSpan(new ForegroundColorSpan(color), origin.indexOf(" "), origin.length(), 0);
            }
        }

        return ret;
    }
}
