/*
 * Serializable holder of two public int values, is_replaced and is_cancel.
 */
package com.rendator.model.realtimeModel;

import java.io.Serializable;

public class ReplaceRealTime implements Serializable {
    public int is_replaced;
    public int is_cancel;
}
