/*
 * Holds one grocery as Gson reads it from JSON, mapping id, name, phone number and building link
 * from their snake_case keys and giving only getters for them; the check flag is the one field
 * callers can change, through setCheck.
 */
package com.rendator.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A grocery that serves the user's building; isCheck marks the one in use.
 */
public class GroceryModel implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("phone_number")
    private String phone_number;
    @SerializedName("manage_grocery_building_id")
    private int manage_grocery_building_id;
    private boolean isCheck;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public int getManage_grocery_building_id() {
        return manage_grocery_building_id;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
