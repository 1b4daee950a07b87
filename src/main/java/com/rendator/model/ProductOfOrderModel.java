/*
 * Serializable line of an order: which product or combo, how many, which unit, several price
 * figures, and optional flash sale, replacement and sea food choices. There is no no-argument
 * constructor. Each of the five constructors fills a different subset and leaves the rest at 0 or
 * null, and the setters fill the remainder. Because it holds only primitives and Strings, it
 * serializes without further requirements.
 */
package com.rendator.model;

import java.io.Serializable;

public class ProductOfOrderModel implements Serializable {

    private int product_id;

    private int quantity;

    private int unit_product_id;

    private float scale_unit;

    private float price_current;

    private float price_origin;

    private float price_cashback;

    private int type;

    /**
     * replace_product_id, flash_sale_id, number_unit and the two sea food strings are never set by
     * a constructor; they come only from their setters.
     */
    private int replace_product_id;

    private int flash_sale_id;

    private int number_unit;

    private String sea_food_cleaning;

    private String sea_food_cutting;

    /**
     * Set only by the two-argument constructor or setProduct_price; the other constructors carry
     * price through price_current and price_origin instead and leave this at 0.
     */
    private float product_price;

    /**
     * Distinct from scale_unit despite the similar name: constructors write scale_unit only, so
     * this and nameUnit stay at 0 and null unless their setters are called.
     */
    private float scaleUnit;
    private String nameUnit;
    /**
     * Set only by the five-argument combo constructor or setCombo_id; every other constructor
     * leaves it at 0.
     */
    private int combo_id;

    public int getCombo_id() {
        return combo_id;
    }

    public int getFlash_sale_id() {
        return flash_sale_id;
    }

    public String getNameUnit() {
        return nameUnit;
    }

    public int getNumber_unit() {
        return number_unit;
    }

    public float getPrice_cashback() {
        return price_cashback;
    }

    public float getPrice_current() {
        return price_current;
    }

    public float getPrice_origin() {
        return price_origin;
    }

    public int getProduct_id() {
        return product_id;
    }

    public float getProduct_price() {
        return product_price;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getReplace_product_id() {
        return replace_product_id;
    }

    public float getScaleUnit() {
        return scaleUnit;
    }

    public float getScale_unit() {
        return scale_unit;
    }

    public String getSea_food_cleaning() {
        return sea_food_cleaning;
    }

    public String getSea_food_cutting() {
        return sea_food_cutting;
    }

    public int getType() {
        return type;
    }

    public int getUnit_product_id() {
        return unit_product_id;
    }

    public void setCombo_id(int combo_id) {
        this.combo_id = combo_id;
    }

    public void setFlash_sale_id(int flash_sale_id) {
        this.flash_sale_id = flash_sale_id;
    }

    public void setNameUnit(String nameUnit) {
        this.nameUnit = nameUnit;
    }

    public void setNumber_unit(int number_unit) {
        this.number_unit = number_unit;
    }

    public void setPrice_cashback(float price_cashback) {
        this.price_cashback = price_cashback;
    }

    public void setPrice_current(float price_current) {
        this.price_current = price_current;
    }

    public void setPrice_origin(float price_origin) {
        this.price_origin = price_origin;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReplace_product_id(int replace_product_id) {
        this.replace_product_id = replace_product_id;
    }

    public void setScaleUnit(float scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public void setScale_unit(float scale_unit) {
        this.scale_unit = scale_unit;
    }

    public void setSea_food_cleaning(String sea_food_cleaning) {
        this.sea_food_cleaning = sea_food_cleaning;
    }

    public void setSea_food_cutting(String sea_food_cutting) {
        this.sea_food_cutting = sea_food_cutting;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit_product_id(int unit_product_id) {
        this.unit_product_id = unit_product_id;
    }

    /**
     * Minimal form with only product_id and product_price, so quantity, type and every other price
     * stay 0.
     */
    public ProductOfOrderModel(int product_id, float product_price) {
        this.product_id = product_id;
        this.product_price = product_price;
    }

    /**
     * scale_unit comes before price_current here, while the eight-argument form puts it last;
     * since both are float, a mix-up compiles silently.
     */
    public ProductOfOrderModel(int product_id, int quantity, int unit_product_id,
                               float scale_unit, float price_current, int type) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_current = price_current;
        this.type = type;
        this.scale_unit = scale_unit;
    }

    /**
     * As the six-argument form, with price_origin added before type.
     */
    public ProductOfOrderModel(int product_id, int quantity, int unit_product_id,
                               float scale_unit, float price_current, float price_origin, int type) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_current = price_current;
        this.price_origin = price_origin;
        this.type = type;
        this.scale_unit = scale_unit;
    }

    /**
     * Float arguments run price_cashback, price_current and price_origin, with scale_unit after
     * type; this is the only constructor that sets price_cashback.
     */
    public ProductOfOrderModel(int product_id, int quantity, int unit_product_id, float price_cashback, float price_current, float price_origin, int type, float scale_unit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_cashback = price_cashback;
        this.price_current = price_current;
        this.price_origin = price_origin;
        this.type = type;
        this.scale_unit = scale_unit;
    }

    /**
     * Combo line: combo_id is set, and product_id, unit_product_id and scale_unit stay 0. A call
     * like (3, 2, 10f, 12f, 1) lands here because no other constructor takes five arguments.
     */
    public ProductOfOrderModel(int combo_id, int quantity, float price_current, float price_origin, int type) {
        this.combo_id = combo_id;
        this.quantity = quantity;
        this.price_current = price_current;
        this.price_origin = price_origin;
        this.type = type;
    }
}
