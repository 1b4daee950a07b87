/*
 * Holds a user's account fields together with cashback and reward amounts, all in private fields
 * reached through getters and setters. Unlike AccountModel it is not Serializable and has no
 * no-argument constructor, so building one in code needs all seventeen constructor arguments. It
 * also adds device_type. cashback, reward and reward_point are floats, which keep about seven
 * significant digits, so large or fractional amounts are rounded.
 */
package com.rendator.model;

public class CashBackAndRewardsUserModel {

    private int id;
    private String phone_number;
    private String name;
    private String email;
    private String photo;
    private int is_admin;
    private int is_suspend;
    private String token_firebase;
    private String created_at;
    private String updated_at;
    private float longitude;
    private float latitude;
    /**
     * device_type is an int stored as given.
     */
    private int device_type;
    private String ApiToken;
    private float cashback;
    private float reward;
    private float reward_point;

    /**
     * Parameters follow field order: longitude before latitude, device_type before apiToken, then
     * cashback, reward and reward_point. The last three are all floats, so a misordered call still
     * compiles.
     */
    public CashBackAndRewardsUserModel(int id, String phone_number, String name, String email, String photo, int is_admin, int is_suspend, String token_firebase, String created_at, String updated_at, float longitude, float latitude, int device_type, String apiToken, float cashback, float reward, float reward_point) {
        this.id = id;
        this.phone_number = phone_number;
        this.name = name;
        this.email = email;
        this.photo = photo;
        this.is_admin = is_admin;
        this.is_suspend = is_suspend;
        this.token_firebase = token_firebase;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.longitude = longitude;
        this.latitude = latitude;
        this.device_type = device_type;
        // The parameter apiToken and the field ApiToken differ only in case, so this assignment
        // reaches the field without this.
        ApiToken = apiToken;
        this.cashback = cashback;
        this.reward = reward;
        this.reward_point = reward_point;
    }

    public String getApiToken() {
        return ApiToken;
    }

    public float getCashback() {
        return cashback;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getDevice_type() {
        return device_type;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public int getIs_suspend() {
        return is_suspend;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getPhoto() {
        return photo;
    }

    public float getReward() {
        return reward;
    }

    public float getReward_point() {
        return reward_point;
    }

    public String getToken_firebase() {
        return token_firebase;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * The same case difference applies here; the parameter writes the field directly.
     */
    public void setApiToken(String apiToken) {
        ApiToken = apiToken;
    }

    public void setCashback(float cashback) {
        this.cashback = cashback;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public void setIs_suspend(int is_suspend) {
        this.is_suspend = is_suspend;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setReward(float reward) {
        this.reward = reward;
    }

    public void setReward_point(float reward_point) {
        this.reward_point = reward_point;
    }

    public void setToken_firebase(String token_firebase) {
        this.token_firebase = token_firebase;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
