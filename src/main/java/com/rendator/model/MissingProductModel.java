/*
 * Holds one product record as a Serializable bean: pricing, catalogue ids, timestamps, an
 * order-detail link and a list of ProductModel replacements. Every field is public, so callers can
 * read and write fields directly or through the matching getters and setters, and both routes
 * reach the same storage. The constructor fills every field except numberItemAdded, which has no
 * getter or setter and starts at 0.
 */
package com.rendator.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape; adding, removing or
 * retyping a field makes previously serialized instances fail to deserialize with
 * InvalidClassException.
 */
public class MissingProductModel implements Serializable {
    public int id;
    public String name;
    public String product_code;
    public int currency_id;
    public String photo;
    public String description;
    /**
     * price, priceVisible and offerPrice are floats stored exactly as given. Nothing here compares
     * them or picks one for display, and a float holds only an approximation of a decimal value;
     * for example, 0.1f is stored as about 0.100000001.
     */
    public float price;
    public float priceVisible;
    public float offerPrice;
    public int sub_category_id;
    public int brand_id;
    public String created_at;
    public String updated_at;
    public int is_active;
    public int order_detail_id;
    public int type;
    public String label;
    /**
     * Serializing an instance also writes each element of this list, so every element must be
     * Serializable or writeObject throws NotSerializableException.
     */
    public ArrayList<ProductModel> replace_product;
    /**
     * Not set by the constructor and has no getter or setter, so it is 0 after construction and
     * changes only through direct field writes.
     */
    public int numberItemAdded;

    public MissingProductModel(int id, String name, String product_code, int currency_id,
                               String photo, String description, float price, float priceVisible,
                               float offerPrice, int sub_category_id, int brand_id,
                               String created_at, String updated_at, int is_active,
                               int order_detail_id, int type, String label,
                               ArrayList<ProductModel> replace_product) {
        this.id = id;
        this.name = name;
        this.product_code = product_code;
        this.currency_id = currency_id;
        this.photo = photo;
        this.description = description;
        this.price = price;
        this.priceVisible = priceVisible;
        this.offerPrice = offerPrice;
        this.sub_category_id = sub_category_id;
        this.brand_id = brand_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.is_active = is_active;
        this.order_detail_id = order_detail_id;
        this.type = type;
        this.label = label;
        // The caller's list is stored by reference, not copied. Later changes to that list show up
        // in this model, and a null argument leaves the field null.
        this.replace_product = replace_product;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getCurrency_id() {
        return currency_id;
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

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public float getOfferPrice() {
        return offerPrice;
    }

    public int getOrder_detail_id() {
        return order_detail_id;
    }

    public String getPhoto() {
        return photo;
    }

    public float getPrice() {
        return price;
    }

    public float getPriceVisible() {
        return priceVisible;
    }

    public String getProduct_code() {
        return product_code;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * model.
     */
    public ArrayList<ProductModel> getReplace_product() {
        return replace_product;
    }

    public int getSub_category_id() {
        return sub_category_id;
    }

    public int getType() {
        return type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrency_id(int currency_id) {
        this.currency_id = currency_id;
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

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferPrice(float offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOrder_detail_id(int order_detail_id) {
        this.order_detail_id = order_detail_id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceVisible(float priceVisible) {
        this.priceVisible = priceVisible;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setReplace_product(ArrayList<ProductModel> replace_product) {
        this.replace_product = replace_product;
    }

    public void setSub_category_id(int sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
