/*
 * Holds a single float cash back total, set by the constructor and replaceable through its setter.
 */
package com.rendator.model;

public class TotalCashBackModel {

    private float totalCashBack;

    public TotalCashBackModel(float totalCashBack) {
        this.totalCashBack = totalCashBack;
    }

    public float getTotalCashBack() {
        return totalCashBack;
    }

    public void setTotalCashBack(float totalCashBack) {
        this.totalCashBack = totalCashBack;
    }
}
