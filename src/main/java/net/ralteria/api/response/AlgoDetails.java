/*
 * Serializable holder for one algorithm's statistics: difficulty and type codes, two timestamps,
 * an address and market string, three flags, unpaid amounts, a payrate, the accepted speed, the
 * rejected speed split into five reasons plus a total, and an int proxy. Every accessor is a plain
 * get or set with no checks or conversion, so fields stay at zero, false or null until a setter
 * runs. Instances are collected in the list held by ListAlgoDetails, whose JSON reading is handed
 * to AlgoDetailsDeserializer; this class itself carries no Jackson annotations.
 */
package net.ralteria.api.response;

import java.io.Serializable;

public class AlgoDetails implements Serializable {

    /**
     * Java serialization checks this value, so changing it makes streams written with the old
     * value fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 5613206345349484342L;

    /**
     * Both codes are raw ints; nothing here maps them to names.
     */
    private int     difficulty;
    private int     type;

    private long    time;
    private long    timeConnected;

    private String  btcAddress;

    private String  market;

    private boolean payment;
    private boolean filled;
    private boolean xnsub;

    /**
     * Kept apart from unpayedAmount below; nothing here computes one from the other, so whoever
     * fills the object decides what each holds.
     */
    private double  unpayedAmountCalculated;

    /**
     * Stored as given; the class does no averaging itself.
     */
    private double  avgSpeedCalculated;

    private double unpayedAmount;
    private double payrate;
    private double speedAccepted;
    private double speedRejectedr1target;
    private double speedRejectedr2stale;
    private double speedRejectedr3duplicate;
    private double speedRejectedr4ntime;
    private double speedRejectedr5other;
    /**
     * Set independently of the five per-reason fields above; no setter updates it, so it equals
     * their sum only if the caller makes it so.
     */
    private double speedRejectedtotal;

    private int proxy;

    /**
     * Each speed getter and setter that follows reads or writes one field, with no rounding or
     * range check, so negative or NaN values pass through unchanged.
     */
    public double getSpeedAccepted()
    {

        return speedAccepted;
    }

    public void setSpeedAccepted(double speedAccepted)
    {

        this.speedAccepted = speedAccepted;
    }

    public double getSpeedRejectedr1target()
    {

        return speedRejectedr1target;
    }

    public void setSpeedRejectedr1target(double speedRejectedr1target)
    {

        this.speedRejectedr1target = speedRejectedr1target;
    }

    public double getSpeedRejectedr2stale()
    {

        return speedRejectedr2stale;
    }

    public void setSpeedRejectedr2stale(double speedRejectedr2stale)
    {

        this.speedRejectedr2stale = speedRejectedr2stale;
    }

    public double getSpeedRejectedr3duplicate()
    {

        return speedRejectedr3duplicate;
    }

    public void setSpeedRejectedr3duplicate(double speedRejectedr3duplicate)
    {

        this.speedRejectedr3duplicate = speedRejectedr3duplicate;
    }

    public double getSpeedRejectedr4ntime()
    {

        return speedRejectedr4ntime;
    }

    public void setSpeedRejectedr4ntime(double speedRejectedr4ntime)
    {

        this.speedRejectedr4ntime = speedRejectedr4ntime;
    }

    public double getSpeedRejectedr5other()
    {

        return speedRejectedr5other;
    }

    public void setSpeedRejectedr5other(double speedRejectedr5other)
    {

        this.speedRejectedr5other = speedRejectedr5other;
    }

    public double getSpeedRejectedtotal()
    {

        return speedRejectedtotal;
    }

    public void setSpeedRejectedtotal(double speedRejectedtotal)
    {

        this.speedRejectedtotal = speedRejectedtotal;
    }

    public double getUnpayedAmount()
    {

        return unpayedAmount;
    }

    public void setUnpayedAmount(double unpayedAmount)
    {

        this.unpayedAmount = unpayedAmount;
    }

    public double getPayrate()
    {

        return payrate;
    }

    public void setPayrate(double payrate)
    {

        this.payrate = payrate;
    }

    public double getAvgSpeedCalculated()
    {

        return avgSpeedCalculated;
    }

    public void setAvgSpeedCalculated(double avgSpeedCalculated)
    {

        this.avgSpeedCalculated = avgSpeedCalculated;
    }

    public int getType()
    {

        return type;
    }

    public void setType(int type)
    {

        this.type = type;
    }

    public String getBtcAddress()
    {

        return btcAddress;
    }

    public void setBtcAddress(String btcAddress)
    {

        this.btcAddress = btcAddress;
    }

    public int getDifficulty()
    {

        return difficulty;
    }

    public void setDifficulty(int difficulty)
    {

        this.difficulty = difficulty;
    }

    public int getProxy()
    {

        return proxy;
    }

    public void setProxy(int proxy)
    {

        this.proxy = proxy;
    }

    public long getTimeConnected()
    {

        return timeConnected;
    }

    public void setTimeConnected(long timeConnected)
    {

        this.timeConnected = timeConnected;
    }

    public boolean isXnsub()
    {

        return xnsub;
    }

    public void setXnsub(boolean xnsub)
    {

        this.xnsub = xnsub;
    }

    public String getMarket()
    {

        return market;
    }

    public void setMarket(String market)
    {

        this.market = market;
    }

    public long getTime()
    {

        return time;
    }

    public void setTime(long time)
    {

        this.time = time;
    }

    public boolean isPayment()
    {

        return payment;
    }

    public void setPayment(boolean payment)
    {

        this.payment = payment;
    }

    public double getUnpayedAmountCalculated()
    {

        return unpayedAmountCalculated;
    }

    public void setUnpayedAmountCalculated(double unpayedAmountCalculated)
    {

        this.unpayedAmountCalculated = unpayedAmountCalculated;
    }

    public boolean isFilled()
    {

        return filled;
    }

    public void setFilled(boolean filled)
    {

        this.filled = filled;
    }
}
