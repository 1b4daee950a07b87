/*
 * Serializable record of a grocery with its contact details, firebase token and the buildings it
 * is linked to. The only constructor takes all eleven fields, and each getter and setter reads or
 * writes just its own field. Serializing it also writes every BuildingSelectModel in building, so
 * that type must be Serializable whenever the list holds elements.
 */
package com.rendator.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchGroceryModel implements Serializable {
    private int id;
    /**
     * building_id and manage_grocery_building_id are single ids kept separately from the building
     * list; nothing here checks that they match an entry in it.
     */
    private int building_id;
    private int manage_grocery_building_id;
    private String created_at;
    private String updated_at;
    private String name;
    private String email;
    private String phone_number;
    private String description;
    /**
     * Stored as a plain String and serialized with the rest of the record.
     */
    private String token_firebase;
    /**
     * The constructor and setBuilding store the caller's list reference and getBuilding returns
     * it, so later changes to that list show through this object.
     */
    private ArrayList<BuildingSelectModel> building;

    /**
     * Arguments are positional with many adjacent Strings (created_at, updated_at, name, email,
     * phone_number, description, token_firebase), so a swapped pair compiles silently; there is no
     * no-argument constructor.
     */
    public SearchGroceryModel(int id, int building_id, int manage_grocery_building_id, String created_at, String updated_at, String name, String email, String phone_number, String description, String token_firebase, ArrayList<BuildingSelectModel> building) {
        this.id = id;
        this.building_id = building_id;
        this.manage_grocery_building_id = manage_grocery_building_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.name = name;
        this.email = email;
        this.phone_number = phone_number;
        this.description = description;
        this.token_firebase = token_firebase;
        this.building = building;
    }

    public ArrayList<BuildingSelectModel> getBuilding() {
        return building;
    }

    public int getBuilding_id() {
        return building_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public int getManage_grocery_building_id() {
        return manage_grocery_building_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getToken_firebase() {
        return token_firebase;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setBuilding(ArrayList<BuildingSelectModel> building) {
        this.building = building;
    }

    public void setBuilding_id(int building_id) {
        this.building_id = building_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setManage_grocery_building_id(int manage_grocery_building_id) {
        this.manage_grocery_building_id = manage_grocery_building_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setToken_firebase(String token_firebase) {
        this.token_firebase = token_firebase;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
