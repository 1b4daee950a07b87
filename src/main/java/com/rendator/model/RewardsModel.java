/*
 * Reward total with an id and creation time. Unlike Rewards, the points value is a float, so
 * fractional totals such as 12.5 survive.
 */
package com.rendator.model;

public class RewardsModel {

    private int id;
    private String created_at;
    /**
     * Set by the constructor and replaceable through setTotal_point_reward; nothing here sums it
     * from individual entries.
     */
    private float total_point_reward;

    public RewardsModel(int id, String created_at, float total_point_reward) {
        this.id = id;
        this.created_at = created_at;
        this.total_point_reward = total_point_reward;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public float getTotal_point_reward() {
        return total_point_reward;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTotal_point_reward(float total_point_reward) {
        this.total_point_reward = total_point_reward;
    }
}
