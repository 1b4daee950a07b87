/*
 * Serializable product record carrying catalogue data (name, code, photo, category and brand ids),
 * several price figures and offer flags, plus cart state such as the chosen unit, item count and
 * line total. Nothing here computes anything: every getter returns its field and every setter
 * overwrites only its own field. Related values such as totalPrice, numberItems and unitChoose
 * must therefore be kept consistent by whoever sets them. Three fields are public and skip the
 * accessors. The two full constructors differ only in whether the six cart fields are filled.
 */
package com.rendator.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes the sea_food_options object and every element of lsUnit along with
 * this record. CleanAndCutModel and UnitProductModel must therefore themselves be Serializable
 * whenever those references are non-null, or writeObject throws NotSerializableException.
 */
public class ProductModel implements Serializable {

    //flash sale
    public int flash_sale_time;

    /**
     * Public like flash_sale_time; no constructor writes it, so a product keeps 0 unless a caller
     * assigns the field.
     */
    public int offer_percent = 0;
    /**
     * This field, offer_quantity and label are set only through their setters; both full
     * constructors leave them at 0, 0 and null.
     */
    private int order_limit_type;
    private int offer_quantity;
    private String label;

    /**
     * The explicit 0 matches the int default, so a product built by any constructor reports 0 here
     * until setIs_killer_deal is called.
     */
    private int is_killer_deal = 0;

    //sea food
    private int is_sea_food;
    /**
     * Public reference that no constructor sets, so it is null until a caller assigns it.
     */
    public CleanAndCutModel sea_food_options;

    private int id;
    private String name;
    private String product_code;
    private int currency_id;
    private String photo;
    private String description;
    private float price;//giá gốc
    /**
     * Neither full constructor takes a display price, so this stays 0 until setPriceVisible is
     * called, even when price is supplied.
     */
    private float priceVisible;//giá hiển thị
    private int sub_category_id;
    private int brand_id;
    private String created_at;
    private String updated_at;
    private int is_active;
    private int unitId;
    /**
     * Stored as given; nothing here derives it from price or offer_percent, so the two can
     * disagree unless callers keep them in step.
     */
    private float offerPrice; //giá sau giảm
    private float cashBackPrice; //giá sau cashback
    /**
     * isOffer and isCashBack are int flags that only pass through this class; no method here
     * checks them before offerPrice or cashBackPrice is read.
     */
    private int isOffer;
    private int isCashBack;

    /**
     * Holds the caller's list itself: the constructors and setLsUnit store the reference and
     * getLsUnit returns it, so edits through either side are shared; it is null after the
     * no-argument constructor.
     */
    private ArrayList<UnitProductModel> lsUnit;
    /**
     * numberItems through nameUnit are the cart-side fields. Only the longer constructor fills
     * them, so a product from the shorter one has getNumberItems() returning 0 and getNameUnit()
     * returning null.
     */
    private int numberItems;//Số lượng sản phẩm
    private float unitChoose; //số lượng unit
    /**
     * Not recomputed when numberItems, unitChoose or a price changes; whoever changes those must
     * call setTotalPrice too.
     */
    private float totalPrice; //tổng tiền 1 sp
    private int unitProductId;
    private float scaleUnit;
    private String nameUnit;

    private int type;


    /**
     * Read and written through isShowMaxOffer() and setShowMaxOffer(), the JavaBean naming for a
     * boolean property; false unless set.
     */
    private boolean isShowMaxOffer = false;

    /**
     * Leaves every field at its initializer or Java default, so all values come from later setter
     * calls or public-field writes.
     */
    public ProductModel() {
    }

    public int getBrand_id() {
        return brand_id;
    }

    public float getCashBackPrice() {
        return cashBackPrice;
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

    public int getIsCashBack() {
        return isCashBack;
    }

    public int getIsOffer() {
        return isOffer;
    }

    public int getIs_active() {
        return is_active;
    }

    public int getIs_killer_deal() {
        return is_killer_deal;
    }

    public int getIs_sea_food() {
        return is_sea_food;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<UnitProductModel> getLsUnit() {
        return lsUnit;
    }

    public String getName() {
        return name;
    }

    public String getNameUnit() {
        return nameUnit;
    }

    public int getNumberItems() {
        return numberItems;
    }

    public float getOfferPrice() {
        return offerPrice;
    }

    public int getOffer_quantity() {
        return offer_quantity;
    }

    public int getOrder_limit_type() {
        return order_limit_type;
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

    public float getScaleUnit() {
        return scaleUnit;
    }

    public int getSub_category_id() {
        return sub_category_id;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public int getType() {
        return type;
    }

    public float getUnitChoose() {
        return unitChoose;
    }

    public int getUnitId() {
        return unitId;
    }

    public int getUnitProductId() {
        return unitProductId;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public boolean isShowMaxOffer() {
        return isShowMaxOffer;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setCashBackPrice(float cashBackPrice) {
        this.cashBackPrice = cashBackPrice;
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

    public void setIsCashBack(int isCashBack) {
        this.isCashBack = isCashBack;
    }

    public void setIsOffer(int isOffer) {
        this.isOffer = isOffer;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public void setIs_killer_deal(int is_killer_deal) {
        this.is_killer_deal = is_killer_deal;
    }

    public void setIs_sea_food(int is_sea_food) {
        this.is_sea_food = is_sea_food;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLsUnit(ArrayList<UnitProductModel> lsUnit) {
        this.lsUnit = lsUnit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameUnit(String nameUnit) {
        this.nameUnit = nameUnit;
    }

    public void setNumberItems(int numberItems) {
        this.numberItems = numberItems;
    }

    public void setOfferPrice(float offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOffer_quantity(int offer_quantity) {
        this.offer_quantity = offer_quantity;
    }

    public void setOrder_limit_type(int order_limit_type) {
        this.order_limit_type = order_limit_type;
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

    public void setScaleUnit(float scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    public void setShowMaxOffer(boolean showMaxOffer) {
        isShowMaxOffer = showMaxOffer;
    }

    public void setSub_category_id(int sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitChoose(float unitChoose) {
        this.unitChoose = unitChoose;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUnitProductId(int unitProductId) {
        this.unitProductId = unitProductId;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Fills catalogue and pricing fields but none of the cart fields, priceVisible, the offer
     * details, the killer-deal or sea food flags, or the public fields; all of those keep their
     * defaults.
     */
    public ProductModel(int id, String name, String product_code, int currency_id,
                        String photo, String description, float price, int sub_category_id,
                        int brand_id, String created_at, String updated_at, int is_active,
                        int unitId, float offerPrice, float cashBackPrice, int isOffer, int isCashBack,
                        ArrayList<UnitProductModel> lsUnit, int type) {

        this.id = id;
        this.name = name;
        this.product_code = product_code;
        this.currency_id = currency_id;
        this.photo = photo;
        this.description = description;
        this.price = price;
        this.sub_category_id = sub_category_id;
        this.brand_id = brand_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.is_active = is_active;
        this.unitId = unitId;
        this.offerPrice = offerPrice;
        this.cashBackPrice = cashBackPrice;
        this.isOffer = isOffer;
        this.isCashBack = isCashBack;
        this.lsUnit = lsUnit;
        this.type = type;
    }

    /**
     * Same as the shorter constructor plus the six cart fields, passed between lsUnit and type.
     * The float arguments are positional, so swapping unitChoose, totalPrice or scaleUnit compiles
     * without complaint.
     */
    public ProductModel(int id, String name, String product_code, int currency_id,
                        String photo, String description, float price, int sub_category_id,
                        int brand_id, String created_at, String updated_at, int is_active,
                        int unitId, float offerPrice, float cashBackPrice, int isOffer, int isCashBack,
                        ArrayList<UnitProductModel> lsUnit, int numberItems, float unitChoose, float totalPrice,
                        int unitProductId, float scaleUnit, String nameUnit, int type) {

        this.id = id;
        this.name = name;
        this.product_code = product_code;
        this.currency_id = currency_id;
        this.photo = photo;
        this.description = description;
        this.price = price;
        this.sub_category_id = sub_category_id;
        this.brand_id = brand_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.is_active = is_active;
        this.unitId = unitId;
        this.offerPrice = offerPrice;
        this.cashBackPrice = cashBackPrice;
        this.isOffer = isOffer;
        this.isCashBack = isCashBack;
        this.lsUnit = lsUnit;
        this.numberItems = numberItems;
        this.unitChoose = unitChoose;
        this.totalPrice = totalPrice;
        this.unitProductId = unitProductId;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.type = type;
    }
}
