/*
 * Serializable holder pairing a MiningAlgorithm with an unpaid amount and a time, plus two running
 * totals.
 */
package net.ralteria.api.response;

import java.io.Serializable;

public class AlgoUnpaid implements Serializable {

    private static final long serialVersionUID = -599548829176718203L;

    /**
     * Null until setMiningAlgorithm is called.
     */
    private MiningAlgorithm miningAlgorithm;
    private double          unpaidAmount;
    private long            time;
    /**
     * The totals are stored separately from unpaidAmount; no setter updates one from the other, so
     * a caller filling several entries has to keep them consistent.
     */
    private double          totalUnpaid;
    private double          totalPayrate;

    public MiningAlgorithm getMiningAlgorithm()
    {

        return miningAlgorithm;
    }

    public void setMiningAlgorithm(MiningAlgorithm miningAlgorithm)
    {

        this.miningAlgorithm = miningAlgorithm;
    }

    public double getUnpaidAmount()
    {

        return unpaidAmount;
    }

    public void setUnpaidAmount(double unpaidAmount)
    {

        this.unpaidAmount = unpaidAmount;
    }

    public long getTime()
    {

        return time;
    }

    public void setTime(long time)
    {

        this.time = time;
    }

    public double getTotalUnpaid()
    {

        return totalUnpaid;
    }

    public void setTotalUnpaid(double totalUnpaid)
    {

        this.totalUnpaid = totalUnpaid;
    }

    public double getTotalPayrate()
    {

        return totalPayrate;
    }

    public void setTotalPayrate(double totalPayrate)
    {

        this.totalPayrate = totalPayrate;
    }
}
