/*
 * Holds one category as a Serializable object with private fields behind getters and setters;
 * MyFavoriteFragment builds its CategoryAdapter on a list of these. The constructor sets eight of
 * the ten fields. is_show_notice and number_favorite stay 0 until their setters run or
 * deserialization fills them.
 */
package com.rendator.model;

import java.io.Serializable;

public class CategoryModel implements Serializable {

    /**
     * These are ints, so an unset value and 0 read the same.
     */
    private int is_show_notice;
    private int number_favorite;
    private int id;
    private String name;
    private String description;
    private String photo;
    private String created_at;
    private String updated_at;
    private int is_active;
    /**
     * countOffer is camelCase while the other fields are snake_case; mapping by field name needs
     * the JSON key spelled exactly this way.
     */
    private int countOffer;

    /**
     * Arguments follow field order from id through countOffer; created_at and updated_at are both
     * Strings, so swapping them compiles.
     */
    public CategoryModel(int id, String name, String description, String photo, String created_at, String updated_at, int is_active, int countOffer) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.photo = photo;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.is_active = is_active;
        this.countOffer = countOffer;
    }

    public int getCountOffer() {
        return countOffer;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getIs_active() {
        return is_active;
    }

    public int getIs_show_notice() {
        return is_show_notice;
    }

    public String getName() {
        return name;
    }

    public int getNumber_favorite() {
        return number_favorite;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setCountOffer(int countOffer) {
        this.countOffer = countOffer;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public void setIs_show_notice(int is_show_notice) {
        this.is_show_notice = is_show_notice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber_favorite(int number_favorite) {
        this.number_favorite = number_favorite;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
