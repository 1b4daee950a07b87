/*
 * Reply built by ApiRequester.reportShop; only BaseResponse2's fields, no payload.
 */
package com.rendator.response;

import java.io.Serializable;

public class ReportShopResponse extends BaseResponse2 implements Serializable {
}
