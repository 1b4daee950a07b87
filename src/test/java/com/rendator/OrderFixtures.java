package com.rendator;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.rendator.activity.CategoryActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.DataCommon;
import com.rendator.model.AccountModel;
import com.rendator.request.CreateOrderRequest;
import com.rendator.request.LoginRequest;
import com.rendator.response.CartResponse;

/** What the order tests share: a user signed in at grocery 1 as the app stores it, and orders placed for them. */
public final class OrderFixtures {
    private static final Gson GSON = new Gson();

    private OrderFixtures() {
    }

    /** Starts the server, signs a user in at Marina Heights (grocery 1) and stores them as PhoneLoginFragment and onboarding do. */
    public static AccountModel signIn() throws Exception {
        TestApp.startServer();
        AccountModel account = new ApiClient().login(new LoginRequest("+971500000015", "", 55.14f, 25.08f, 11)).result;
        prefs().edit().clear()
                .putString("User", GSON.toJson(account)).putBoolean("DataLogin", true)
                .putString("building", "{\"manage_grocery_building_id\":11,\"name\":\"Marina Fresh Market\",\"grocery_id\":1}")
                .putInt("Grocery_id", 1).putInt("ManageGrocery", 11).commit();
        CategoryActivity.groceryId = 1;
        DataCommon.arrOrder.clear();
        return account;
    }

    /** Places a pick-up order of four kilos of bananas (and a mango) and returns its id. */
    public static int placeOrder(AccountModel account) {
        String json = "{\"UserID\":" + account.id + ",\"ApiToken\":\"" + account.ApiToken + "\",\"data\":{\"grocery_id\":1,"
                + "\"order_type\":2,\"min_pick_up\":30,\"schedule_date\":\"2026-01-05 09:30:00\",\"payment_type\":1,\"listProducts\":["
                + "{\"product_id\":101,\"quantity\":4,\"unit_product_id\":1011,\"type\":0},"
                + "{\"product_id\":103,\"quantity\":1,\"unit_product_id\":1031,\"type\":0}]}}";
        CartResponse reply = (CartResponse) new ApiClient().createOrder(GSON.fromJson(json, CreateOrderRequest.class));
        assertEquals(200, reply.code);
        return Integer.parseInt(reply.result.get(0).content.replaceAll("^Order #(\\d+).*", "$1"));
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Pref", Context.MODE_PRIVATE);
    }
}
