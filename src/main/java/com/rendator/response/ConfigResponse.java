/*
 * Config response whose result, parsed by Gson into ConfigInfo, carries minimum order, service
 * fee, delivery charge and threshold, and delivery time; ConfigCallback passes it on with the code
 * and message.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public ConfigInfo result;

    public static class ConfigInfo {
        /**
         * Gson matches the spelling "locations_avaiable" in the annotation, so only the field name
         * may be changed freely.
         */
        @SerializedName("locations_avaiable")
        public String locationsAvailable;
        @SerializedName("min_order")
        public int minOrder;
        @SerializedName("service_fee")
        public float serviceFee;
        @SerializedName("delivery_charge")
        public int deliveryCharge;
        @SerializedName("free_delivery_condition")
        public int freeDeliveryCondition;
        @SerializedName("delivery_in_min")
        public int deliveryInMin;
    }

    public interface ConfigCallback {
        void onSuccess(ConfigInfo response, int code, String message);
        void onError(int code, String message);
    }
}
