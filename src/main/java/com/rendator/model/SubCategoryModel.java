/*
 * Gson fills id, name and brands from the keys named in the annotations, as for each element of
 * GetAllSubCategoryResponse.result; the constructor builds one directly.
 */
package com.rendator.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sub-category tab with the brands found in it.
 */
public class SubCategoryModel implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("brands")
    public ArrayList<BrandModel> brands;

    public SubCategoryModel(int id, String name, ArrayList<BrandModel> brands) {
        this.id = id;
        this.name = name;
        // Keeps the caller's list itself, not a copy, so later changes to it show here.
        this.brands = brands;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
