package com.rendator;

import static org.junit.Assert.assertEquals;


import com.google.gson.Gson;
import com.rendator.activity.CategoryActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.DataCommon;
import com.rendator.model.AccountModel;
import com.rendator.request.CreateOrderRequest;
import com.rendator.response.CartResponse;


/** What the order tests share: a user signed in at grocery 1 as the app stores it, and orders placed for them. */
public final class OrderFixtures {
    private static final Gson GSON = new Gson();

    private OrderFixtures() {
    }

    /** Starts the server and signs a user in at grocery 1 as the login screen and onboarding store them; empties the cart. */
    public static AccountModel signIn() {
        TestApp.startServer();
        TestApp.chooseGrocery();
        // The app reads the grocery from this static field. Setting it here gives every order test
        // grocery 1.
        CategoryActivity.groceryId = 1;
        // The cart is static and outlives a single test, so it is emptied for each sign-in.
        DataCommon.arrOrder.clear();
        return TestApp.signIn("+971500000015");
    }

    /** Places a pick-up order of four kilos of bananas (and a mango) and returns its id. */
    public static int placeOrder(AccountModel account) {
        String json = "{\"UserID\":" + account.id + ",\"ApiToken\":\"" + account.ApiToken + "\",\"data\":{\"grocery_id\":1,"
                + "\"order_type\":2,\"min_pick_up\":30,\"schedule_date\":\"2026-01-05 09:30:00\",\"payment_type\":1,\"listProducts\":["
                + "{\"product_id\":101,\"quantity\":4,\"unit_product_id\":1011,\"type\":0},"
                + "{\"product_id\":103,\"quantity\":1,\"unit_product_id\":1031,\"type\":0}]}}";
        // A synchronous call, which is why the test can assert right after it.
        CartResponse reply = (CartResponse) new ApiClient().createOrder(GSON.fromJson(json, CreateOrderRequest.class));
        assertEquals(200, reply.code);
        // The new id is only inside the message text. For example, "Order #57 placed" gives 57. If
        // the text has another form, the pattern leaves it unchanged and parseInt throws.
        return Integer.parseInt(reply.result.get(0).content.replaceAll("^Order #(\\d+).*", "$1"));
    }
}
