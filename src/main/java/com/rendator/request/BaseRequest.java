/*
 * Base for request objects, holding an app id, a device_type and a signature that the path
 * constructor fills from ApiUtils.
 */
package com.rendator.request;

import com.rendator.api.ApiUtils;

import java.io.Serializable;

public class BaseRequest implements Serializable {

	public String app_id;// Ki tự định danh App
	public int device_type;
	public String sign;

	public BaseRequest(String path) {
		app_id = ApiUtils.getAppIdentifier();
		device_type = ApiUtils.getApiVersion();
		sign = ApiUtils.createRequestSignature(ApiUtils.getApiKey(), path);
	}

	/**
	 * Sets nothing, so app_id and sign stay null and device_type 0; subclasses calling super() get
	 * these defaults, while LoginRequest uses the path form.
	 */
	public BaseRequest() {
	}
}
