/*
 * Represents one calendar day with numeric date, month and year, optional weekday and month name
 * strings, and a selected flag, as a Serializable value. Three constructors fill different subsets
 * of these fields.
 */
package com.rendator.model;

import java.io.Serializable;

public class DayOfMonth implements Serializable {
    public int date;
    public String dayOfWeek;
    public String monthOfYear;
    public boolean isCheck;
    /**
     * Both fields are public, like the others here, so they can be changed directly without going
     * through the setters.
     */
    public int month, year;
    /**
     * Numeric form: dayOfWeek and monthOfYear stay null and isCheck stays false.
     */
    public DayOfMonth( int date, int month, int year) {
        this.date = date;
        this.month = month;
        this.year = year;
    }

    public int getDate() {
        return date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public int getMonth() {
        return month;
    }

    public String getMonthOfYear() {
        return monthOfYear;
    }

    public int getYear() {
        return year;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMonthOfYear(String monthOfYear) {
        this.monthOfYear = monthOfYear;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Numeric form that also sets the selected flag; the two name strings stay null.
     */
    public DayOfMonth(int date, int month, int year, boolean isCheck) {
        this.date = date;
        this.month = month;
        this.year = year;
        this.isCheck = isCheck;
    }

    /**
     * Text form: month stays 0 because only the month name is given, so getMonth returns 0 for a
     * day built here.
     */
    public DayOfMonth(String dayOfWeek, int date, String monthOfYear, int year) {
        this.dayOfWeek = dayOfWeek;
        this.monthOfYear = monthOfYear;
        this.date = date;
        this.year = year;
    }
}
