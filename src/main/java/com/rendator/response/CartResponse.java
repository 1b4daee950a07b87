package com.rendator.response;

import b.e.b.x.c_2;

import java.io.Serializable;
import java.util.ArrayList;

public class CartResponse extends BaseResponse2 implements Serializable {
    /**
     * promotionErrors sits beside result, so a single reply can carry both cart items and a
     * promotion error.
     */
    @c_2("promotion_errors")
    public PromotionError promotionErrors;
    @c_2("result")
    public ArrayList<CartItem> result;

    /**
     * onSuccess and onRefresh deliver the same item list, and promotion errors have their own
     * separate path.
     */
    public interface CartCallback {
        void onPromotionError(PromotionError response, int code, String message);
        void onSuccess(ArrayList<CartItem> response, int code, String message);
        void onRefresh(ArrayList<CartItem> response, int code, String message);
        void onError(int code, String message);
    }

    public static class PromotionError {
        @c_2("content")
        public String content;
    }

    public static class CartItem {
        @c_2("content")
        public String content;
    }
}
