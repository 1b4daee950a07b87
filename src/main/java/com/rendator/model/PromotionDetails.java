/*
 * Plain record for one item of a promotion, carrying product columns (name, photo, code,
 * description, price) and category columns (name, description, photo) in the same object. The
 * single constructor sets all fifteen fields at once, and each getter and setter reads or writes
 * only its own field. Unlike the ProductModel family it does not implement Serializable, so
 * serializing an object graph that holds one throws NotSerializableException.
 */
package com.rendator.model;

public class PromotionDetails {

    /**
     * promotion_id links this row to its promotion. product_id and category_id sit side by side,
     * and nothing here requires either to be set or says which one applies.
     */
    private int id;
    private int promotion_id;
    private int product_id;
    private int category_id;
    private String created_at;
    private String updated_at;
    private int quantity;
    /**
     * Product and category details are held as copied values rather than references to other
     * models, so they reflect whatever was passed when this was built or last set.
     */
    private String product_name;
    private String product_photo;
    private String product_code;
    private String product_description;
    /**
     * A single float price; no total is computed here from it and quantity.
     */
    private float product_price;

    private String category_name;
    private String category_description;
    private String category_photo;

    /**
     * Takes every field positionally, with ints, Strings and the float price interleaved. Adjacent
     * Strings such as product_name, product_photo and product_code can be swapped without a
     * compile error, so call sites must follow this exact order. There is no no-argument
     * constructor.
     */
    public PromotionDetails(int id, int promotion_id, int product_id, int category_id, String created_at, String updated_at, int quantity, String product_name, String product_photo, String product_code, String product_description, float product_price, String category_name, String category_description, String category_photo) {
        this.id = id;
        this.promotion_id = promotion_id;
        this.product_id = product_id;
        this.category_id = category_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.quantity = quantity;
        this.product_name = product_name;
        this.product_photo = product_photo;
        this.product_code = product_code;
        this.product_description = product_description;
        this.product_price = product_price;
        this.category_name = category_name;
        this.category_description = category_description;
        this.category_photo = category_photo;
    }

    public String getCategory_description() {

        return category_description;

    }

    public int getCategory_id() {

        return category_id;

    }

    public String getCategory_name() {

        return category_name;

    }

    public String getCategory_photo() {

        return category_photo;

    }

    public String getCreated_at() {

        return created_at;

    }

    public int getId() {

        return id;

    }

    public String getProduct_code() {

        return product_code;

    }

    public String getProduct_description() {

        return product_description;

    }

    public int getProduct_id() {

        return product_id;

    }

    public String getProduct_name() {

        return product_name;

    }

    public String getProduct_photo() {

        return product_photo;

    }

    public float getProduct_price() {

        return product_price;

    }

    public int getPromotion_id() {

        return promotion_id;

    }

    public int getQuantity() {

        return quantity;

    }

    public String getUpdated_at() {

        return updated_at;

    }

    public void setCategory_description(String category_description) {

        this.category_description = category_description;

    }

    public void setCategory_id(int category_id) {

        this.category_id = category_id;

    }

    public void setCategory_name(String category_name) {

        this.category_name = category_name;

    }

    public void setCategory_photo(String category_photo) {

        this.category_photo = category_photo;

    }

    public void setCreated_at(String created_at) {

        this.created_at = created_at;

    }

    public void setId(int id) {

        this.id = id;

    }

    public void setProduct_code(String product_code) {

        this.product_code = product_code;

    }

    public void setProduct_description(String product_description) {

        this.product_description = product_description;

    }

    public void setProduct_id(int product_id) {

        this.product_id = product_id;

    }

    public void setProduct_name(String product_name) {

        this.product_name = product_name;

    }

    public void setProduct_photo(String product_photo) {

        this.product_photo = product_photo;

    }

    public void setProduct_price(float product_price) {

        this.product_price = product_price;

    }

    public void setPromotion_id(int promotion_id) {

        this.promotion_id = promotion_id;

    }

    public void setQuantity(int quantity) {

        this.quantity = quantity;

    }

    public void setUpdated_at(String updated_at) {

        this.updated_at = updated_at;

    }
}
