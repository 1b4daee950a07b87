/*
 * Serializable wrapper around a list of orders; serializing it requires every ListOrderModel
 * element to be Serializable.
 */
package com.rendator.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SaveOrderModel implements Serializable {
    public ArrayList<ListOrderModel> arrOrder;

    public SaveOrderModel(ArrayList<ListOrderModel> arrOrder) {
        this.arrOrder = arrOrder;
    }
}
