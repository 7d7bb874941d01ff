/*
 * Mutable payout row: amount and fee as doubles, date as a long, the coin, and a hidden flag, all
 * set through setters.
 */
package net.ralteria.recycleview.data;

import net.ralteria.api.pojo.Coin;

/**
 * A payout row: amount, fee, date and coin; hidden when its amounts are not to be trusted.
 */
public class PayoutItem extends RecycleDataItem {

    private double amount;
    private double fee;
    private long date;
    private Coin coin;
    /**
     * Starts false, so a row shows unless setHidden(true) is called.
     */
    private boolean hidden;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setCoin(Coin coin) {
        this.coin = coin;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
