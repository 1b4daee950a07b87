package com.rendator.response;

import b.e.b.x.c_2;

import java.io.Serializable;

public class GroceryResponse extends BaseResponse2 implements Serializable {
    @c_2("result")
    public GroceryInfo result;

    public interface GroceryCallback {
        void onSuccess(GroceryInfo response, int code, String message);
        void onError(int code, String message);
    }

    /**
     * longitude and latitude arrive as strings, so callers must parse them before using them as
     * numbers.
     */
    public static class GroceryInfo {
        @c_2("manage_grocery_building_id")
        public int manageGroceryBuildingId;
        @c_2("name")
        public String name;
        @c_2("photo")
        public String photo;
        @c_2("longitude")
        public String longitude;
        @c_2("latitude")
        public String latitude;
        @c_2("grocery_id")
        public int groceryId;
    }
}
