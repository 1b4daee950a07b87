/*
 * Holds one cashback entry: an id, a creation time kept as an unparsed String, and a float total.
 * The setters overwrite values without checks, so a negative total is stored as given.
 */
package com.rendator.model;

public class CashBackModel {

    private int id;
    private String created_at;
    private float total_cashback;

    public CashBackModel(int id, String created_at, float total_cashback) {
        this.id = id;
        this.created_at = created_at;
        this.total_cashback = total_cashback;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public float getTotal_cashback() {
        return total_cashback;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTotal_cashback(float total_cashback) {
        this.total_cashback = total_cashback;
    }
}
