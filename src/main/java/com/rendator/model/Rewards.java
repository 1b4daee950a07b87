/*
 * Reward entry for an order on a date, holding points, cash back or both; each constructor leaves
 * the value it omits at 0.
 */
package com.rendator.model;

public class Rewards {
    private double cashBack;
    private String date;
    private String orderId;
    private int points;

    /**
     * Overloads are chosen by argument type: new Rewards(d, o, 5) picks this int form and leaves
     * cashBack 0.0, while 5.0 picks the double form and leaves points 0.
     */
    public Rewards(String date, String orderId, int points) {
        this.date = date;
        this.orderId = orderId;
        this.points = points;
    }

    public Rewards(String date, String orderId, double cashBack) {
        this.date = date;
        this.orderId = orderId;
        this.cashBack = cashBack;
    }

    public Rewards(String date, String orderId, int points, double cashBack) {
        this.date = date;
        this.orderId = orderId;
        this.points = points;
        this.cashBack = cashBack;
    }

    public double getCashBack() {
        return cashBack;
    }

    public String getDate() {
        return date;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPoints() {
        return points;
    }

    public void setCashBack(double cashBack) {
        this.cashBack = cashBack;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
