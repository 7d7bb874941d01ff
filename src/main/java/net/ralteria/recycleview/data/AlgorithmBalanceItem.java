/*
 * Mutable holder filled through setters. AlgorithmBalanceRecycleView reads the algorithm, accepted
 * speed, unpaid balance, profitability and active flag from it. isBalancePositive is true only for
 * a balance strictly above zero.
 */
package net.ralteria.recycleview.data;

import net.ralteria.api.response.MiningAlgorithm;

/**
 * An algorithm row: speed, unpaid balance and profitability summed over the rigs.
 */
public class AlgorithmBalanceItem extends RecycleDataItem {

    /**
     * Starts null. The row view calls getTitle on it, so it must be set before binding.
     */
    private MiningAlgorithm algorithm;
    private double acceptedSpeed;
    private double unpaidBalance;
    /**
     * Chooses the green or red background of the row.
     */
    private boolean active;
    private int numberOfWorkers;
    private double profitability;

    public MiningAlgorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(MiningAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public double getAcceptedSpeed() {
        return acceptedSpeed;
    }

    public void setAcceptedSpeed(double acceptedSpeed) {
        this.acceptedSpeed = acceptedSpeed;
    }

    public double getUnpaidBalance() {
        return unpaidBalance;
    }

    public void setUnpaidBalance(double unpaidBalance) {
        this.unpaidBalance = unpaidBalance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getNumberOfWorkers() {
        return numberOfWorkers;
    }

    public void setNumberOfWorkers(int numberOfWorkers) {
        this.numberOfWorkers = numberOfWorkers;
    }

    public double getProfitability() {
        return profitability;
    }

    public void setProfitability(double profitability) {
        this.profitability = profitability;
    }

    /**
     * Zero is not positive: 0.0 gives false and 0.00000001 gives true.
     */
    public boolean isBalancePositive() {
        return unpaidBalance > 0;
    }
}
