package com.rendator.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A building (tower) a grocery delivers to, with the name of its area.
 */
public class BuildingSelectModel implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * The area name arrives under name_area. Without this mapping Gson would look for nameArea and
     * leave it null.
     */
    @SerializedName("name_area")
    private String nameArea;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameArea() {
        return nameArea;
    }
}
