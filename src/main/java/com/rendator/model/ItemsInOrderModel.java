package com.rendator.model;

import java.io.Serializable;

/**
 * A choice row of the order screens: a delivery hour (timeStart to timeEnd, with its "AM"/"PM"
 * name) or an amount (number, with its currency as name). isCheck marks the chosen row.
 */
public class ItemsInOrderModel implements Serializable {
    /**
     * Selection state of the row. The screens set it directly, since there is no setter.
     */
    public boolean isCheck;
    private String number;
    private String name;
    private int timeStart;
    private int timeEnd;

    /**
     * Amount row: timeStart and timeEnd stay 0.
     */
    public ItemsInOrderModel(String number, String name) {
        this.number = number;
        this.name = name;
    }

    /**
     * Hour row: number stays null, so do not read getNumber for it.
     */
    public ItemsInOrderModel(int timeStart, int timeEnd, String name) {
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getTimeStart() {
        return timeStart;
    }

    public int getTimeEnd() {
        return timeEnd;
    }
}
