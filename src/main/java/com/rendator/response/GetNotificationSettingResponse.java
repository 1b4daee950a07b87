/*
 * Settings reply: the "result" object maps onto one NotificationSettingModel, null if the key is
 * absent.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.NotificationSettingModel;

import java.io.Serializable;

public class GetNotificationSettingResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public NotificationSettingModel result;
}
