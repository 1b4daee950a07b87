/*
 * Carries three counts (offer, combo offer, cash back) as a Serializable value with plain getters
 * and setters.
 */
package com.rendator.model;

import java.io.Serializable;

public class CountItemsCategoryModel implements Serializable {
    private int countCashBack;
    public int getCountCashBack() {
        return countCashBack;
    }
    private int countComboOffer;
    private int countOffer;
    /**
     * Parameter order is offer, combo offer, cash back, which differs from the order the fields
     * are declared in, so arguments must follow this constructor rather than the field list.
     */
    public CountItemsCategoryModel(int countOffer, int countComboOffer, int countCashBack) {
        this.countOffer = countOffer;
        this.countComboOffer = countComboOffer;
        this.countCashBack = countCashBack;
    }
    public int getCountComboOffer() {
        return countComboOffer;
    }
    public int getCountOffer() {
        return countOffer;
    }
    public void setCountCashBack(int countCashBack) {
        this.countCashBack = countCashBack;
    }
    public void setCountComboOffer(int countComboOffer) {
        this.countComboOffer = countComboOffer;
    }
    public void setCountOffer(int countOffer) {
        this.countOffer = countOffer;
    }

}
