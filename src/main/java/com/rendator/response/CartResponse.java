/*
 * Cart response adding an optional promotion error and the list of cart items to code and message,
 * each parsed by Gson from its content field.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CartResponse extends BaseResponse2 implements Serializable {
    @SerializedName("promotion_errors")
    public PromotionError promotionErrors;
    @SerializedName("result")
    public ArrayList<CartItem> result;

    /**
     * Has four outcomes: promotion errors and general errors arrive through separate methods, and
     * item lists through onSuccess or onRefresh, which take the same arguments.
     */
    public interface CartCallback {
        void onPromotionError(PromotionError response, int code, String message);
        void onSuccess(ArrayList<CartItem> response, int code, String message);
        void onRefresh(ArrayList<CartItem> response, int code, String message);
        void onError(int code, String message);
    }

    public static class PromotionError {
        @SerializedName("content")
        public String content;
    }

    public static class CartItem {
        @SerializedName("content")
        public String content;
    }
}
