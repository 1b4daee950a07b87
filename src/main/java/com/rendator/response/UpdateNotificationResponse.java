/*
 * Reply built by RequestHelper.updateNotification; only BaseResponse2's fields, no payload.
 */
package com.rendator.response;

import java.io.Serializable;

public class UpdateNotificationResponse extends BaseResponse2 implements Serializable {
}
