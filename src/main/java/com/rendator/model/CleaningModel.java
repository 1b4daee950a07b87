/*
 * One cleaning option: id, text, int no_option and a check flag.
 */
package com.rendator.model;

public class CleaningModel {
    public int id;
    public String sea_food_cleaning;
    public int no_option;
    public boolean isCheck;
}
