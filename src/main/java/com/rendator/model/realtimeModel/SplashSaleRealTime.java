/*
 * Serializable holder of an int id and user_ids, which is one String rather than a list.
 */
package com.rendator.model.realtimeModel;

import java.io.Serializable;

public class SplashSaleRealTime implements Serializable {
	public String user_ids;
	public int id;
}
