/*
 * Holds one user account as a Serializable object with public fields and matching getters and
 * setters. MyFavoriteFragment rebuilds it from the JSON stored under "User" with a default Gson,
 * so the JSON keys must match the field names exactly, including the capitalised ApiToken. It then
 * reads id and ApiToken for its request. The static accountModel is a single process-wide slot,
 * separate from any instance's own fields.
 */
package com.rendator.model;

import java.io.Serializable;

public class AccountModel implements Serializable {
    public int id;
    public String phone_number;
    public String name;
    public String email;
    public String photo;
    /**
     * is_admin and is_suspend are ints, not booleans, and hold whatever number they are given.
     */
    public int is_admin;
    public int is_suspend;
    public String token_firebase;
    public String created_at;
    public String updated_at;
    public float longitude;
    public float latitude;
    public String ApiToken;

    /**
     * Static, so every caller sees the same reference; it is null until setAccountModel stores an
     * object, and it stores the reference itself.
     */
    public static AccountModel accountModel;

    /**
     * Leaves ints and floats at 0 and strings null; Gson can create instances through it before
     * filling the fields.
     */
    public AccountModel() {}

    public static AccountModel getAccountModel() {
        return accountModel;
    }

    public static void setAccountModel(AccountModel accountModel) {
        AccountModel.accountModel = accountModel;
    }

    public String getApiToken() {
        return ApiToken;
    }

    public String getCreated_at() {
        return created_at;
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

    public String getToken_firebase() {
        return token_firebase;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setApiToken(String apiToken) {
        ApiToken = apiToken;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public void setToken_firebase(String token_firebase) {
        this.token_firebase = token_firebase;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Arguments follow field order, with longitude before latitude; swapping them compiles but
     * silently swaps the coordinates.
     */
    public AccountModel(int id, String phone_number, String name, String email, String photo, int is_admin, int is_suspend, String token_firebase, String created_at, String updated_at, float longitude, float latitude, String ApiToken) {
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
        this.ApiToken = ApiToken;
    }


}
