package com.rendator.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A brand of a sub-category; isCheck marks it chosen in the brand filter.
 */
public class BrandModel implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * Public and unannotated, so Gson still maps it by field name. It starts false unless a reply
     * has an isCheck key.
     */
    public boolean isCheck;

    public BrandModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
