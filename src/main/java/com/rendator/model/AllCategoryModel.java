/*
 * Pairs a list of CountItemsCategoryModel with a list of CategoryModel. The constructor and
 * setters keep the given lists by reference and the getters return those same lists, so a change
 * made through either side is seen by both. Nothing checks that the two lists have the same
 * length.
 */
package com.rendator.model;

import java.util.ArrayList;

public class AllCategoryModel {
    private ArrayList<CountItemsCategoryModel> countItem;
    private ArrayList<CategoryModel> lsCategory;

    public AllCategoryModel(ArrayList<CountItemsCategoryModel> countItem, ArrayList<CategoryModel> lsCategory) {
        this.countItem = countItem;
        this.lsCategory = lsCategory;
    }

    public ArrayList<CountItemsCategoryModel> getCountItem() {
        return countItem;
    }

    public ArrayList<CategoryModel> getLsCategory() {
        return lsCategory;
    }

    public void setCountItem(ArrayList<CountItemsCategoryModel> countItem) {
        this.countItem = countItem;
    }

    public void setLsCategory(ArrayList<CategoryModel> lsCategory) {
        this.lsCategory = lsCategory;
    }
}
