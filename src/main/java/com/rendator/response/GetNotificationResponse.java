/*
 * Notification list reply: Gson reads each "result" element as a NotificationModel; an empty array
 * yields an empty list, a missing key null.
 */
package com.rendator.response;

import com.google.gson.annotations.SerializedName;

import com.rendator.model.NotificationModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetNotificationResponse extends BaseResponse2 implements Serializable {
    @SerializedName("result")
    public ArrayList<NotificationModel> result;
}
