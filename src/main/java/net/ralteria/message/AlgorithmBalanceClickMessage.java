/*
 * Carries one AlgorithmBalanceItem given at construction and returned unchanged by its getter;
 * there is no setter or other behaviour.
 */
package net.ralteria.message;

import net.ralteria.recycleview.data.AlgorithmBalanceItem;

public class AlgorithmBalanceClickMessage {
    private AlgorithmBalanceItem algoBalance;

    public AlgorithmBalanceClickMessage(AlgorithmBalanceItem algoBalance) {
        this.algoBalance = algoBalance;
    }

    public AlgorithmBalanceItem getAlgoBalance() {
        return algoBalance;
    }
}
