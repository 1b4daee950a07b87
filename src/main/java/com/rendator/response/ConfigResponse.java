package com.rendator.response;

import b.e.b.x.c_2;

import java.io.Serializable;

public class ConfigResponse extends BaseResponse2 implements Serializable {
    @c_2("result")
    public ConfigInfo result;

    /**
     * The JSON key "locations_avaiable" keeps the server's spelling and must not be corrected
     * here.
     */
    public static class ConfigInfo {
        @c_2("locations_avaiable")
        public String locationsAvailable;
        @c_2("min_order")
        public int minOrder;
        /**
         * serviceFee is the only fractional amount in ConfigInfo; the other amounts are whole
         * ints.
         */
        @c_2("service_fee")
        public float serviceFee;
        @c_2("delivery_charge")
        public int deliveryCharge;
        @c_2("free_delivery_condition")
        public int freeDeliveryCondition;
        @c_2("delivery_in_min")
        public int deliveryInMin;
    }

    /**
     * onSuccess hands over the inner ConfigInfo, not the whole response.
     */
    public interface ConfigCallback {
        void onSuccess(ConfigInfo response, int code, String message);
        void onError(int code, String message);
    }
}
