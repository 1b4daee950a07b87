/*
 * Holds a single float points total, set at construction and replaceable through setTotalPoint.
 */
package com.rendator.model;

public class TotalRewardsModel {

    private float totalPoint;

    public TotalRewardsModel(float totalPoint) {
        this.totalPoint = totalPoint;
    }

    public float getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(float totalPoint) {
        this.totalPoint = totalPoint;
    }
}
