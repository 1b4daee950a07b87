/*
 * Holds one line of an order as plain data: product and unit ids, quantity, several price figures,
 * sale and limit flags, display strings and an optional list of alternative units. No method
 * computes anything. Each constructor copies a different subset of its arguments into the public
 * fields, and any field it does not take keeps the Java default of 0, 0.0f or null. The getters
 * and setters read and write those same public fields, so code may use either route and sees the
 * same state. Unit lists and sea-food strings pass through guards that turn empty input into null,
 * while every other value is stored exactly as passed.
 */
package com.rendator.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable with no declared serialVersionUID, so the JVM derives the stream ID from
 * the class shape. Adding, removing or retyping a field or constructor changes that ID, and
 * streams written before the change then fail to read. Serializing an instance with a non-null
 * lsUnit also writes the list's elements, so they must be serializable too.
 */
public class ListOrderModel implements Serializable {

    /**
     * id, order_id, is_delete, created_at and updated_at are set by the first constructor alone.
     * Objects built through any other constructor hold 0 or null here until a setter or direct
     * field write fills them.
     */
    public int id;
    public int order_id;
    public int product_id;
    public int quantity;
    public int unit_product_id;
    /**
     * is_delete and isDelete, declared further down, are two separate ints that share no storage.
     * The three-argument constructor writes isDelete and leaves is_delete at 0. getIs_delete and
     * getIsDelete therefore can disagree, so read the one the producing constructor actually set.
     */
    public int is_delete;
    /**
     * Both timestamps are kept as the raw strings passed in. Nothing here parses, validates or
     * compares them, so their format is whatever the caller supplies.
     */
    public String created_at;
    public String updated_at;
    /**
     * price_origin and price_current are stored side by side with no relation enforced between
     * them. The class never checks that one is below the other or that either is positive.
     */
    public float price_origin;
    public float price_current;
    public int type;
    /**
     * Set only by the constructors whose parameter lists include nameUnitMain after nameUnit. Code
     * reading it must accept null for objects built any other way.
     */
    public String nameUnitMain;
    public String nameProduct;
    public String photoProduct;
    /**
     * Filled by the first constructor alone. Objects from the short constructors report 0.0f from
     * getPriceProduct even when price_current holds a value.
     */
    public float priceProduct;
    /**
     * valueUnit, scaleUnit and number_unit are plain floats that nothing in this class combines or
     * checks. Because they sit next to each other in several signatures, passing them in the wrong
     * order compiles without error.
     */
    public float valueUnit;
    public float scaleUnit;
    /**
     * Written only by the constructor that takes number_unit between scaleUnit and nameUnit. It
     * has no getter here and is read through the public field.
     */
    public float number_unit;
    public String nameUnit;
    /**
     * totalPrice is stored as passed and never recomputed. Changing quantity or price_current
     * afterwards leaves it stale until setTotalPrice is called. For example, quantity 3 with
     * price_current 10.0 does not produce 30.0 here unless the caller passes 30.0.
     */
    public float totalPrice;
    /**
     * See is_delete above. This camel-case flag is written by the three-argument constructor and
     * by setIsDelete.
     */
    public int isDelete;
    public int is_sale;
    public String label;
    public int is_killer_deal;
    /**
     * order_quantity_limit and order_limit_type are stored as given, and no method here enforces
     * the limit against quantity. Note the parameter order in the signatures: most take
     * order_limit_type before order_quantity_limit, and two adjacent ints swapped by a caller
     * still compile.
     */
    public int order_quantity_limit;
    public int order_limit_type;
    /**
     * The sea-food strings hold either null or a non-empty string when set by a constructor,
     * because the guarded constructors drop null and "". A string of spaces is not equal to "" and
     * is kept. Direct field writes bypass that guard.
     */
    public String sea_food_cutting;
    public String sea_food_cleaning;
    /**
     * Written by the two constructors that take flash_sale_id after is_killer_deal, and by
     * setFlash_sale_id.
     */
    public int flash_sale_id;
    /**
     * Holds either null or the caller's own non-empty list when set by a constructor. A caller
     * that passes an empty list gets null here, not the empty list. The reference is assigned, not
     * copied, so later changes the caller makes to that list show through this field.
     */
    public ArrayList<UnitProductModel> lsUnit;
    /**
     * No constructor sets isOffer or offer_quantity, so both stay 0 until code assigns the public
     * fields directly. They have no accessors in this class.
     */
    public int isOffer;
    public int offer_quantity;
    /**
     * Set by a single constructor, the one that takes isComboOffer just before lsUnit, and by
     * setIsComboOffer.
     */
    public int isComboOffer;

    /**
     * Set by the constructors whose signatures place isOfferMax between label and totalPrice, and
     * by setIsOfferMax.
     */
    public int isOfferMax;

    /**
     * price_cashback is written by the constructors that take it as the fourth argument, ahead of
     * price_origin. Those three adjacent floats (cashback, origin, current) compile in any order,
     * so callers must keep that sequence.
     */
    public float price_cashback;

    /**
     * Returns the stored id as is. A value of 0 means no constructor or setter that touches
     * flash_sale_id has run.
     */
    public int getFlash_sale_id() {
        return flash_sale_id;
    }

    /**
     * Overwrites the id with no range check, so zero and negative values are accepted.
     */
    public void setFlash_sale_id(int flash_sale_id) {
        this.flash_sale_id = flash_sale_id;
    }

    /**
     * Declared after the flash-sale accessors but still an ordinary instance field, defaulting to
     * 0 before any constructor body runs. Set by the four constructors that take
     * replace_product_id as their last argument.
     */
    public int replace_product_id;

    /**
     * The fullest constructor, and the only one that sets id, order_id, is_delete, created_at,
     * updated_at and priceProduct. It still leaves nameUnitMain, number_unit, the limit fields and
     * the offer flags at their defaults. created_at and updated_at are adjacent Strings, so a
     * swapped pair compiles unnoticed.
     */
    public ListOrderModel(int id, int order_id, int product_id, int quantity, int unit_product_id, int is_delete,
                          float price_origin, float price_current, int type, String created_at, String updated_at,
                          String nameProduct, String photoProduct, float priceProduct, float valueUnit,
                          float scaleUnit, String nameUnit, float totalPrice, int is_sale, String label,
                          ArrayList<UnitProductModel> lsUnit) {
        this.id = id;
        this.order_id = order_id;
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.is_delete = is_delete;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.priceProduct = priceProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.totalPrice = totalPrice;
        this.scaleUnit = scaleUnit;
        this.is_sale = is_sale;
        this.label = label;
        // Stores the list only when it is non-null and has at least one element. For new
        // ArrayList<>() the size is 0, the condition fails, and lsUnit stays null. Readers
        // therefore test for null rather than isEmpty.
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * The shortest full-line constructor. It takes no scaleUnit, totalPrice or limit fields, so
     * those read 0.0f and 0 afterwards. This overload and its siblings differ only by parameter
     * type sequence, so a new overload with an identical sequence will not compile.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, String nameUnit, int is_sale, String label, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.is_sale = is_sale;
        this.label = label;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Same as the shorter constructor above, plus scaleUnit placed after nameUnit. It is told
     * apart from the next overload by where the extra float sits relative to nameUnit.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, String nameUnit, float scaleUnit, int is_sale, String label,
                          ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.scaleUnit = scaleUnit;
        this.is_sale = is_sale;
        this.label = label;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Takes scaleUnit before valueUnit, the reverse of most other overloads, and assigns each to
     * its matching field. A caller who follows the usual valueUnit-then-scaleUnit habit here
     * silently swaps the two values.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float scaleUnit, float valueUnit, String nameUnit, int is_sale,
                          String label, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.is_sale = is_sale;
        this.label = label;
        this.scaleUnit = scaleUnit;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Adds totalPrice and the two limit ints after label. The limit ints arrive as
     * order_limit_type then order_quantity_limit, and the body assigns them by name, so the order
     * of the assignments below has no effect.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, String nameUnit, int is_sale, String label,
                          float totalPrice, int order_limit_type, int order_quantity_limit,
                          ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.is_sale = is_sale;
        this.totalPrice = totalPrice;
        this.label = label;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Like the constructor above without the limit fields. order_limit_type and
     * order_quantity_limit stay 0 for objects built here.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, String nameUnit, int is_sale, String label,
                          float totalPrice, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.is_sale = is_sale;
        this.totalPrice = totalPrice;
        this.label = label;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Takes valueUnit then scaleUnit as adjacent floats before nameUnit, and takes totalPrice
     * before the list. It leaves limit fields, offer flags and nameUnitMain at defaults.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, int is_sale, String label,
                          float totalPrice, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.is_sale = is_sale;
        this.totalPrice = totalPrice;
        this.label = label;
        this.scaleUnit = scaleUnit;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Carries isOfferMax, totalPrice, both limit ints and is_killer_deal. It differs from the next
     * constructor only by the extra is_killer_deal int before lsUnit, so dropping that argument at
     * a call site quietly selects the other overload.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, int is_sale, String label,
                          int isOfferMax, float totalPrice, int order_limit_type, int order_quantity_limit,
                          int is_killer_deal, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.is_sale = is_sale;
        this.label = label;
        this.totalPrice = totalPrice;
        this.isOfferMax = isOfferMax;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.scaleUnit = scaleUnit;
        this.is_killer_deal = is_killer_deal;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Same as the constructor above without is_killer_deal, which stays 0 here.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, int is_sale, String label,
                          int isOfferMax, float totalPrice, int order_limit_type, int order_quantity_limit,
                          ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.is_sale = is_sale;
        this.label = label;
        this.totalPrice = totalPrice;
        this.isOfferMax = isOfferMax;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.scaleUnit = scaleUnit;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Same as the constructor above without scaleUnit, so scaleUnit reads 0.0f for objects built
     * through this one.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, String nameUnit, int is_sale, String label,
                          int isOfferMax, float totalPrice, int order_limit_type, int order_quantity_limit,
                          ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.is_sale = is_sale;
        this.label = label;
        this.totalPrice = totalPrice;
        this.isOfferMax = isOfferMax;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Places order_limit_type and order_quantity_limit right after nameUnit and before is_sale,
     * giving three adjacent ints that callers must keep in order. It takes no scaleUnit or
     * totalPrice.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, String nameUnit, int order_limit_type, int order_quantity_limit,
                          int is_sale, String label, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * The constructor above plus isComboOffer just before the list. This is the only constructor
     * that sets isComboOffer.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, String nameUnit, int order_limit_type, int order_quantity_limit,
                          int is_sale, String label, int isComboOffer, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.isComboOffer = isComboOffer;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Takes valueUnit and scaleUnit before nameUnit, then the limit ints, is_sale and label. It
     * leaves nameUnitMain null and totalPrice 0.0f.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, int order_limit_type,
                          int order_quantity_limit, int is_sale, String label,
                          ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * The constructor above plus nameUnitMain as a second String after nameUnit. Those two
     * adjacent Strings can be swapped at a call site without a compile error.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, String nameUnitMain,
                          int order_limit_type, int order_quantity_limit, int is_sale, String label,
                          ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.nameUnitMain = nameUnitMain;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Adds the sea-food cleaning and cutting strings after label. Both pass through the
     * null-or-empty guard, and note their order: cleaning comes before cutting.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, String nameUnitMain,
                          int order_limit_type, int order_quantity_limit, int is_sale, String label,
                          String sea_food_cleaning, String sea_food_cutting,
                          ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.nameUnitMain = nameUnitMain;
        // Skips the assignment for null or "". The field then stays null, so later code needs just
        // one null check rather than both checks. For example, passing "" leaves sea_food_cleaning
        // null.
        if (sea_food_cleaning != null && !sea_food_cleaning.equals(""))
            this.sea_food_cleaning = sea_food_cleaning;
        if (sea_food_cutting != null && !sea_food_cutting.equals(""))
            this.sea_food_cutting = sea_food_cutting;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * The constructor above with replace_product_id appended after the list. It is the only
     * difference, and the value is stored with no check for zero or negative ids.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, String nameUnitMain,
                          int order_limit_type, int order_quantity_limit, int is_sale, String label,
                          String sea_food_cleaning, String sea_food_cutting,
                          ArrayList<UnitProductModel> lsUnit, int replace_product_id) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.nameUnitMain = nameUnitMain;
        if (sea_food_cleaning != null && !sea_food_cleaning.equals(""))
            this.sea_food_cleaning = sea_food_cleaning;
        if (sea_food_cutting != null && !sea_food_cutting.equals(""))
            this.sea_food_cutting = sea_food_cutting;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
        // Assigned after the guarded blocks, but those blocks only touch other fields, so its
        // position changes nothing.
        this.replace_product_id = replace_product_id;
    }


    /**
     * Takes three adjacent floats, valueUnit, scaleUnit and number_unit, before nameUnit. It is
     * the only constructor that sets number_unit, and a swap among those three floats compiles
     * silently.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, float number_unit, String nameUnit, int order_limit_type, int order_quantity_limit,
                          int is_sale, String label, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.number_unit = number_unit;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Adds is_killer_deal after label with no nameUnitMain. nameUnitMain stays null here, unlike
     * the next constructor.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, int order_limit_type,
                          int order_quantity_limit, int is_sale, String label, int is_killer_deal,
                          ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.is_killer_deal = is_killer_deal;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Like the constructor above but with nameUnitMain after nameUnit. is_killer_deal is assigned
     * straight from the argument.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, String nameUnitMain,
                          int order_limit_type, int order_quantity_limit, int is_sale, String label,
                          int is_killer_deal, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.is_killer_deal = is_killer_deal;
        this.nameUnitMain = nameUnitMain;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * The fullest of the killer-deal constructors: nameUnitMain, is_killer_deal, the guarded
     * sea-food strings and replace_product_id. It sets no cashback, total or offer fields.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, String nameUnitMain,
                          int order_limit_type, int order_quantity_limit, int is_sale, String label,
                          int is_killer_deal, String sea_food_cleaning, String sea_food_cutting,
                          ArrayList<UnitProductModel> lsUnit, int replace_product_id) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.is_killer_deal = is_killer_deal;
        this.nameUnitMain = nameUnitMain;
        if (sea_food_cleaning != null && !sea_food_cleaning.equals(""))
            this.sea_food_cleaning = sea_food_cleaning;
        if (sea_food_cutting != null && !sea_food_cutting.equals(""))
            this.sea_food_cutting = sea_food_cutting;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
        this.replace_product_id = replace_product_id;
    }

    /**
     * The constructor above without replace_product_id, which stays 0. Its sea-food and list
     * guards behave the same way.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, String nameUnitMain,
                          int order_limit_type, int order_quantity_limit, int is_sale, String label,
                          int is_killer_deal, String sea_food_cleaning, String sea_food_cutting,
                          ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.is_killer_deal = is_killer_deal;
        this.nameUnitMain = nameUnitMain;
        if (sea_food_cleaning != null && !sea_food_cleaning.equals(""))
            this.sea_food_cleaning = sea_food_cleaning;
        if (sea_food_cutting != null && !sea_food_cutting.equals(""))
            this.sea_food_cutting = sea_food_cutting;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * Adds flash_sale_id between is_killer_deal and the sea-food strings. Two adjacent ints there,
     * is_killer_deal then flash_sale_id, compile in either order.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, String nameUnitMain,
                          int order_limit_type, int order_quantity_limit, int is_sale, String label,
                          int is_killer_deal, int flash_sale_id, String sea_food_cleaning,
                          String sea_food_cutting, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.is_killer_deal = is_killer_deal;
        this.nameUnitMain = nameUnitMain;
        this.flash_sale_id = flash_sale_id;
        if (sea_food_cleaning != null && !sea_food_cleaning.equals(""))
            this.sea_food_cleaning = sea_food_cleaning;
        if (sea_food_cutting != null && !sea_food_cutting.equals(""))
            this.sea_food_cutting = sea_food_cutting;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * The constructor above without the sea-food strings, so both stay null regardless of the
     * product.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, String nameUnitMain,
                          int order_limit_type, int order_quantity_limit, int is_sale, String label,
                          int is_killer_deal, int flash_sale_id, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.is_killer_deal = is_killer_deal;
        this.nameUnitMain = nameUnitMain;
        this.flash_sale_id = flash_sale_id;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }


    /**
     * Starts the cashback family. The fourth argument goes to price_cashback, and origin and
     * current prices shift one slot right compared with the non-cashback overloads. It sets no
     * nameUnitMain.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_cashback, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, int order_limit_type,
                          int order_quantity_limit, int is_sale, String label, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_cashback = price_cashback;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * The cashback constructor above plus guarded sea-food strings. Empty or null values leave
     * those fields null.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_cashback, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, int order_limit_type,
                          int order_quantity_limit, int is_sale, String label,
                          String sea_food_cleaning, String sea_food_cutting,ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_cashback = price_cashback;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        if (sea_food_cleaning != null && !sea_food_cleaning.equals(""))
            this.sea_food_cleaning = sea_food_cleaning;
        if (sea_food_cutting != null && !sea_food_cutting.equals(""))
            this.sea_food_cutting = sea_food_cutting;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * The constructor above with replace_product_id appended after the list.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_cashback, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, int order_limit_type,
                          int order_quantity_limit, int is_sale, String label,
                          String sea_food_cleaning, String sea_food_cutting, ArrayList<UnitProductModel> lsUnit,
                          int replace_product_id) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_cashback = price_cashback;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        if (sea_food_cleaning != null && !sea_food_cleaning.equals(""))
            this.sea_food_cleaning = sea_food_cleaning;
        if (sea_food_cutting != null && !sea_food_cutting.equals(""))
            this.sea_food_cutting = sea_food_cutting;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
        this.replace_product_id = replace_product_id;
    }


    /**
     * Cashback constructor that includes nameUnitMain after nameUnit but no sea-food strings.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_cashback, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, String nameUnitMain,
                          int order_limit_type, int order_quantity_limit, int is_sale,
                          String label, ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_cashback = price_cashback;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.nameUnitMain = nameUnitMain;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * The constructor above plus guarded sea-food cleaning and cutting strings.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_cashback, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, String nameUnitMain,
                          int order_limit_type, int order_quantity_limit, int is_sale, String label,
                          String sea_food_cleaning, String sea_food_cutting,
                          ArrayList<UnitProductModel> lsUnit) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_cashback = price_cashback;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.nameUnitMain = nameUnitMain;
        if (sea_food_cleaning != null && !sea_food_cleaning.equals(""))
            this.sea_food_cleaning = sea_food_cleaning;
        if (sea_food_cutting != null && !sea_food_cutting.equals(""))
            this.sea_food_cutting = sea_food_cutting;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
    }

    /**
     * The widest cashback constructor: nameUnitMain, guarded sea-food strings and
     * replace_product_id. It still leaves totalPrice, is_killer_deal and flash_sale_id at their
     * defaults.
     */
    public ListOrderModel(int product_id, int quantity, int unit_product_id, float price_cashback, float price_origin,
                          float price_current, int type, String nameProduct, String photoProduct,
                          float valueUnit, float scaleUnit, String nameUnit, String nameUnitMain,
                          int order_limit_type, int order_quantity_limit, int is_sale, String label,
                          String sea_food_cleaning, String sea_food_cutting,
                          ArrayList<UnitProductModel> lsUnit, int replace_product_id) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.unit_product_id = unit_product_id;
        this.price_cashback = price_cashback;
        this.price_origin = price_origin;
        this.price_current = price_current;
        this.type = type;
        this.nameProduct = nameProduct;
        this.photoProduct = photoProduct;
        this.valueUnit = valueUnit;
        this.scaleUnit = scaleUnit;
        this.nameUnit = nameUnit;
        this.order_quantity_limit = order_quantity_limit;
        this.order_limit_type = order_limit_type;
        this.is_sale = is_sale;
        this.label = label;
        this.nameUnitMain = nameUnitMain;
        if (sea_food_cleaning != null && !sea_food_cleaning.equals(""))
            this.sea_food_cleaning = sea_food_cleaning;
        if (sea_food_cutting != null && !sea_food_cutting.equals(""))
            this.sea_food_cutting = sea_food_cutting;
        if (lsUnit != null && lsUnit.size() > 0) {
            this.lsUnit = lsUnit;
        }
        this.replace_product_id = replace_product_id;
    }

    /**
     * Minimal form that sets product_id, quantity and the camel-case isDelete flag. For example,
     * new ListOrderModel(5, 2, 1) gives getIsDelete() == 1 but getIs_delete() == 0. All prices are
     * 0.0f and all names and lsUnit are null.
     */
    public ListOrderModel(int product_id, int quantity, int isDelete) {
        this.product_id = product_id;
        this.quantity = quantity;
        this.isDelete = isDelete;
    }

    /**
     * Returns whatever string the first constructor or setCreated_at stored. It is null for every
     * other construction path.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * Returns 0 unless the first constructor or setId supplied a value.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsComboOffer() {
        return isComboOffer;
    }

    public void setIsComboOffer(int isComboOffer) {
        this.isComboOffer = isComboOffer;
    }

    /**
     * Reads the camel-case flag written by the three-argument constructor, not is_delete.
     */
    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsOfferMax() {
        return isOfferMax;
    }

    public void setIsOfferMax(int isOfferMax) {
        this.isOfferMax = isOfferMax;
    }

    /**
     * Reads the snake-case flag, which only the first constructor or setIs_delete writes.
     */
    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getIs_sale() {
        return is_sale;
    }

    public void setIs_sale(int is_sale) {
        this.is_sale = is_sale;
    }

    /**
     * Returns the label unchanged, possibly null. No trimming or defaulting happens here.
     */
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNameProduct() {
        return nameProduct;
    }

    public void setNameProduct(String nameProduct) {
        this.nameProduct = nameProduct;
    }

    /**
     * Returns nameUnit only. nameUnitMain is a separate field with no accessor in this class.
     */
    public String getNameUnit() {
        return nameUnit;
    }

    public void setNameUnit(String nameUnit) {
        this.nameUnit = nameUnit;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    /**
     * Returns the stored limit type, which is 0 for constructors that do not take it.
     */
    public int getOrder_limit_type() {
        return order_limit_type;
    }

    public void setOrder_limit_type(int order_limit_type) {
        this.order_limit_type = order_limit_type;
    }

    /**
     * Returns the stored limit count as passed. No method in this class compares it against
     * quantity.
     */
    public int getOrder_quantity_limit() {
        return order_quantity_limit;
    }

    public void setOrder_quantity_limit(int order_quantity_limit) {
        this.order_quantity_limit = order_quantity_limit;
    }

    public String getPhotoProduct() {
        return photoProduct;
    }

    public void setPhotoProduct(String photoProduct) {
        this.photoProduct = photoProduct;
    }

    /**
     * Returns priceProduct, which only the first constructor and setPriceProduct fill. Use
     * getPrice_current for objects built through the short constructors.
     */
    public float getPriceProduct() {
        return priceProduct;
    }

    public void setPriceProduct(float priceProduct) {
        this.priceProduct = priceProduct;
    }

    /**
     * Returns 0.0f unless a cashback constructor or setPrice_cashback stored a value.
     */
    public float getPrice_cashback() {
        return price_cashback;
    }

    public void setPrice_cashback(float price_cashback) {
        this.price_cashback = price_cashback;
    }

    public float getPrice_current() {
        return price_current;
    }

    public void setPrice_current(float price_current) {
        this.price_current = price_current;
    }

    public float getPrice_origin() {
        return price_origin;
    }

    public void setPrice_origin(float price_origin) {
        this.price_origin = price_origin;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    /**
     * Returns the raw quantity. No bounds are applied, so zero or negative counts are returned as
     * stored.
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * Replaces the quantity without touching totalPrice, so any stored total no longer matches
     * until setTotalPrice is also called.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns 0.0f for constructors that take no scaleUnit, such as the shortest full-line
     * constructor.
     */
    public float getScaleUnit() {
        return scaleUnit;
    }

    public void setScaleUnit(float scaleUnit) {
        this.scaleUnit = scaleUnit;
    }

    /**
     * Returns the stored total, not a product of quantity and price, so it is 0.0f for
     * constructors without a totalPrice parameter.
     */
    public float getTotalPrice() {
        return totalPrice;
    }

    /**
     * Sets the total directly. Callers that change quantity or price_current must recompute and
     * pass the new total themselves.
     */
    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnit_product_id() {
        return unit_product_id;
    }

    public void setUnit_product_id(int unit_product_id) {
        this.unit_product_id = unit_product_id;
    }

    /**
     * Returns null unless the first constructor or setUpdated_at supplied the string.
     */
    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Returns the stored valueUnit. For the constructor taking scaleUnit before valueUnit, this
     * still reads the argument named valueUnit, not its position.
     */
    public float getValueUnit() {
        return valueUnit;
    }

    public void setValueUnit(float valueUnit) {
        this.valueUnit = valueUnit;
    }
}
