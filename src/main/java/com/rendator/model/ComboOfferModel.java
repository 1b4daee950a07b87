/*
 * Holds one combo offer as a Serializable object: its grocery, start and end dates as unparsed
 * Strings, combo and original prices, order limits, display name and photo, and per-selection
 * values such as item count, chosen unit and total price. Fields are private behind getters and
 * setters, except offer_percent, which is public and has no accessors. Nothing here derives one
 * value from another; totalPrice, combo_price and originPrice are kept as given, so whoever sets
 * them keeps them consistent.
 */
package com.rendator.model;

import java.io.Serializable;

public class ComboOfferModel implements Serializable {

    private int id;
    private int grocery_id;
    private String start_date;
    private String end_date;
    private float combo_price;
    /**
     * order_limit_type, quantity and quantity_bought are set by neither constructor; they stay 0
     * until their setters run or deserialization fills them.
     */
    private int order_limit_type;
    private int quantity;
    private int quantity_bought;
    private String description;
    private String created_at;
    private String updated_at;

    /**
     * These fields and those below are camelCase while the ones above are snake_case; mapping by
     * field name needs each JSON key spelled as its field.
     */
    private float originPrice;
    private String nameComboOffer;
    private String photoComboOffer;

    /**
     * numberItems, unitProductId, unitChoose and totalPrice are set only by the fifteen-argument
     * constructor or their setters; the eleven-argument constructor leaves them at 0.
     */
    private int numberItems;
    private int unitProductId;
    /**
     * unitChoose is a float, so it can hold fractional values such as 0.5.
     */
    private float unitChoose;
    private float totalPrice;

    /**
     * No constructor sets offer_percent, so it starts at 0 and is changed only by direct field
     * access.
     */
    public int offer_percent;

    /**
     * combo_price and originPrice are both floats at different positions in this list, so a
     * misplaced argument still compiles.
     */
    public ComboOfferModel(int id, int grocery_id, String start_date, String end_date, float combo_price, String description, String created_at, String updated_at, float originPrice, String nameComboOffer, String photoComboOffer) {
        this.id = id;
        this.grocery_id = grocery_id;
        this.start_date = start_date;
        this.end_date = end_date;
        this.combo_price = combo_price;
        this.description = description;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.originPrice = originPrice;
        this.nameComboOffer = nameComboOffer;
        this.photoComboOffer = photoComboOffer;
    }

    public float getCombo_price() {
        return combo_price;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getGrocery_id() {
        return grocery_id;
    }

    public int getId() {
        return id;
    }

    public String getNameComboOffer() {
        return nameComboOffer;
    }

    public int getNumberItems() {
        return numberItems;
    }

    public int getOrder_limit_type() {
        return order_limit_type;
    }

    public float getOriginPrice() {
        return originPrice;
    }

    public String getPhotoComboOffer() {
        return photoComboOffer;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getQuantity_bought() {
        return quantity_bought;
    }

    public String getStart_date() {
        return start_date;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public float getUnitChoose() {
        return unitChoose;
    }

    public int getUnitProductId() {
        return unitProductId;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setCombo_price(float combo_price) {
        this.combo_price = combo_price;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setGrocery_id(int grocery_id) {
        this.grocery_id = grocery_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNameComboOffer(String nameComboOffer) {
        this.nameComboOffer = nameComboOffer;
    }

    public void setNumberItems(int numberItems) {
        this.numberItems = numberItems;
    }

    public void setOrder_limit_type(int order_limit_type) {
        this.order_limit_type = order_limit_type;
    }

    public void setOriginPrice(float originPrice) {
        this.originPrice = originPrice;
    }

    public void setPhotoComboOffer(String photoComboOffer) {
        this.photoComboOffer = photoComboOffer;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantity_bought(int quantity_bought) {
        this.quantity_bought = quantity_bought;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnitChoose(float unitChoose) {
        this.unitChoose = unitChoose;
    }

    public void setUnitProductId(int unitProductId) {
        this.unitProductId = unitProductId;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Takes the same first eleven arguments as the shorter constructor, then numberItems,
     * unitProductId, unitChoose and totalPrice; totalPrice is stored as passed, not computed from
     * unitChoose or the prices.
     */
    public ComboOfferModel(int id, int grocery_id, String start_date, String end_date, float combo_price, String description, String created_at, String updated_at, float originPrice, String nameComboOffer, String photoComboOffer, int numberItems, int unitProductId, float unitChoose, float totalPrice) {
        this.id = id;
        this.grocery_id = grocery_id;
        this.start_date = start_date;
        this.end_date = end_date;
        this.combo_price = combo_price;
        this.description = description;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.originPrice = originPrice;
        this.nameComboOffer = nameComboOffer;
        this.photoComboOffer = photoComboOffer;
        this.numberItems = numberItems;
        this.unitProductId = unitProductId;
        this.unitChoose = unitChoose;
        this.totalPrice = totalPrice;
    }
}
