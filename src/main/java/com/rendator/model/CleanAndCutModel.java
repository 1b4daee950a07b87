/*
 * Groups the cleaning and cutting option lists; both fields start null.
 */
package com.rendator.model;

import java.util.ArrayList;

public class CleanAndCutModel {
    public ArrayList<CleaningModel> sea_food_cleaning;
    public ArrayList<CuttingModel> sea_food_cutting;

    public CleanAndCutModel() {
    }
}
