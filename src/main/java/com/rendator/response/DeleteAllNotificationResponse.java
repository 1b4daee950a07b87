/*
 * Reply built by ApiRequester.deleteAllNotifications; only BaseResponse2's fields, no payload.
 */
package com.rendator.response;

import java.io.Serializable;

public class DeleteAllNotificationResponse extends BaseResponse2 implements Serializable {
}
