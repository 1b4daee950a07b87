/*
 * Holds order minimums, the server address, a shared list of place suggestions and string keys,
 * all static, so every caller reads and writes the same values for the life of the process.
 */
package com.rendator.common;

import com.rendator.model.AutoCompleteBean;

import java.util.ArrayList;

public class Config {
    /**
     * Minimum totals of 20 for a normal order and 400 for a bulk one, so a bulk order needs twenty
     * times the normal minimum.
     */
    public static final int MINIMUM_ORDER = 20;
    public static final int MINIMUM_BULK_ORDER = 400;

    /**
     * Static and not final, so one list is shared by all code; it starts empty and holds whatever
     * was last added, with no bound on its size.
     */
    public static  ArrayList<AutoCompleteBean> listPlaces = new ArrayList<>();

    /**
     * The app's server (the API under "api/" and the place autocomplete): this machine, unless the
     * system property groxr.server names another address.
     */
    public static String SERVER_URL = System.getProperty("groxr.server", "http://127.0.0.1:8765/");

    public static final String KEY_PHONE_NUMBER = "phone_number";
    public static final String KEY_USER = "User";
    public static final String Pref ="Pref";
    public static final String KEY_ID ="user_id";
    public static final String KEY_EMAIL= "Email";
    public static final String KEY_TOKEN = "Token";
    public static final String KEY_MANAGE_GROCERY_ID = "ManageGrocery";
    public static final String KEY_GROCERY_ID = "Grocery_id";


    public static final String PROMOTION_ID = "PROMOTION_ID";
    public static final String CODE_PROMOTION = "CODE_PROMOTION";
    public static final String DISCOUNT_PROMOTION= "DISCOUNT_PROMOTION";
    public static final String GIFT_PRODUCTION = "GIFT_PRODUCTION";

    public static final String KEY_CART="cart_detail";

    public static final String KEY_LIST_PRODUCT = "list_product";
    public static final String KEY_LIST_PROVIDER = "list_provider";

    public static final String KEY_USER_PROFILE="user_profile";
    public static final String KEY_BUILDING_SELECT = "building";
    /**
     * Holds "KEY_CONFIG", unlike CommonValues.KEY_CONFIG which holds "CONFIG", so the two
     * constants name different keys.
     */
    public static final String KEY_CONFIG = "KEY_CONFIG";
    public static final String KEY_REORDER="re_order";
    public static final String KEY_ORDER_DETAIL= "order_detail";
    public static final String KEY_SPLASH = "key_splash";

    public static final String SAVE_ORDER = "SAVE_ORDER";

    public static final String KEY_MAIN_ADDRESS = "main_address";
}
