/*
 * Response returned when choosing an address or searching a grocery by location; Gson fills
 * GroceryInfo with building and grocery ids, name, photo and coordinates.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroceryResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public GroceryInfo result;

    public interface GroceryCallback {
        void onSuccess(GroceryInfo response, int code, String message);
        void onError(int code, String message);
    }

    /**
     * Longitude and latitude arrive as strings and must be parsed before any arithmetic.
     */
    public static class GroceryInfo {
        @SerializedName("manage_grocery_building_id")
        public int manageGroceryBuildingId;
        @SerializedName("name")
        public String name;
        @SerializedName("photo")
        public String photo;
        @SerializedName("longitude")
        public String longitude;
        @SerializedName("latitude")
        public String latitude;
        @SerializedName("grocery_id")
        public int groceryId;
    }
}
