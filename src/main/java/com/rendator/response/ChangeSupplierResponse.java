/*
 * Reply to a supplier change; carries only BaseResponse2's fields, no result.
 */
package com.rendator.response;

import java.io.Serializable;

public class ChangeSupplierResponse extends BaseResponse2 implements Serializable {
}
