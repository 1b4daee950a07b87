/*
 * Holds one address record as a Serializable object with public fields and matching getters and
 * setters: contact details, area and city, coordinates, building and door data, and the ids it is
 * linked to. No constructor is declared, so the implicit one leaves every int and float at 0,
 * every String null and isCheck false until setters or deserialization fill them.
 */
package com.rendator.model;

import java.io.Serializable;

public class AddressModel implements Serializable {

    /**
     * The int ids cannot be null, so an id that was never set reads as 0.
     */
    public int id;
    public String name;
    public int user_id;
    public String phone_number;
    public String email;
    public String area;
    public String city;
    /**
     * Here latitude is declared before longitude, the opposite of AccountModel's field order.
     */
    public float latitude;
    public float longitude;
    public int building_id;
    public String door_no;
    public String instruction;
    public int grocery_id;
    public String villa_name_number;
    public String apartment;
    /**
     * building_id and manage_grocery_building_id are separate ints; nothing here keeps them
     * consistent with each other.
     */
    public int manage_grocery_building_id;
    public String building_name;
    public String created_at;
    public String updated_at;
    /**
     * isCheck is the only boolean field and starts false.
     */
    public boolean isCheck;

    public String getApartment() {
        return apartment;
    }

    public String getArea() {
        return area;
    }

    public int getBuilding_id() {
        return building_id;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public String getCity() {
        return city;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDoor_no() {
        return door_no;
    }

    public String getEmail() {
        return email;
    }

    public int getGrocery_id() {
        return grocery_id;
    }

    public int getId() {
        return id;
    }

    public String getInstruction() {
        return instruction;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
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

    public String getUpdated_at() {
        return updated_at;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getVilla_name_number() {
        return villa_name_number;
    }

    /**
     * The accessors are isCheck() and setCheck(), so JavaBeans-style lookups see this property as
     * "check", not "isCheck".
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBuilding_id(int building_id) {
        this.building_id = building_id;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDoor_no(String door_no) {
        this.door_no = door_no;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGrocery_id(int grocery_id) {
        this.grocery_id = grocery_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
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

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setVilla_name_number(String villa_name_number) {
        this.villa_name_number = villa_name_number;
    }
}
