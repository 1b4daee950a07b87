/*
 * Groups two lists handled together: cashback totals and individual cashback entries, each held by
 * reference.
 */
package com.rendator.model;

import java.util.ArrayList;

public class ListCashBackModel {
    private ArrayList<TotalCashBackModel> total_cashback ;
    private ArrayList<CashBackModel> list_cashback ;

    /**
     * Arguments are totals first, then entries; both lists are stored as given, so a null passed
     * here is what the getters return.
     */
    public ListCashBackModel(ArrayList<TotalCashBackModel> total_cashback, ArrayList<CashBackModel> list_cashback) {
        this.total_cashback = total_cashback;
        this.list_cashback = list_cashback;
    }

    public ArrayList<CashBackModel> getList_cashback() {
        return list_cashback;
    }

    public ArrayList<TotalCashBackModel> getTotal_cashback() {
        return total_cashback;
    }

    public void setList_cashback(ArrayList<CashBackModel> list_cashback) {
        this.list_cashback = list_cashback;
    }

    public void setTotal_cashback(ArrayList<TotalCashBackModel> total_cashback) {
        this.total_cashback = total_cashback;
    }
}
