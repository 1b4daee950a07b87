/*
 * Tests what happens when a product of a placed order is marked missing. Setup places one order
 * for product 101 through ApiClient, marks that product missing, and builds CategoryActivity,
 * which shows the replacement dialog once KEY_CONFIG is stored. One test picks a replacement on
 * ReplacementActivity's choose screen; the other lets five minutes pass with no pick. Both read
 * the order back from the server through order().
 */
package com.rendator.replacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.groxr.R;
import com.rendator.TestApp;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.ReplacementActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.DataCommon;
import com.rendator.model.AccountModel;
import com.rendator.model.DataOrderModel;
import com.rendator.model.ListOrderModel;
import com.rendator.model.OrderDetailsModel;
import com.rendator.model.ProductOfOrderModel;
import com.rendator.request.CreateOrderRequest;
import com.rendator.stub.GroxrServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReplacementTest {
    private static final int ORDER = 1001; // the first order a fresh server stand-in takes
    private AccountModel account;
    private CategoryActivity main;

    /**
     * The static replacement state is reset first, since static fields can keep a previous test's
     * values.
     */
    @Before
    public void bananasOfAnOrderAreMissing() {
        DataCommon.arrOrderReplace.clear();
        CategoryActivity.shouldShowReplacement = true;
        CategoryActivity.replaceDialog = null;
        TestApp.startServer();
        account = TestApp.signIn("+971500000016");
        RuntimeEnvironment.getApplication().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                .putString("building", "{\"name\":\"Marina Fresh Market\",\"grocery_id\":1}").putInt("Grocery_id", 1).commit();
        ArrayList<ProductOfOrderModel> lines = new ArrayList<>();
        // The order's only line, for product 101.
        lines.add(new ProductOfOrderModel(101, 4, 1011, 1f, 6.5f, 0));
        // The order must be accepted with 200 before its product is marked missing.
        assertEquals(200, new ApiClient().createOrder(new CreateOrderRequest(account.id, account.ApiToken, new DataOrderModel(
                1, 2, 15, 26f, "", 0, 0, 0f, 0, 0f, 0f, 0f, "", "", 0, 0, "", 0, 0f, lines, 0, 0))).code);
        GroxrServer.markMissing(ORDER, 101);

        main = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // KEY_CONFIG is awaited before the dialog, matching the order in which they appear.
        TestApp.waitUntil(() -> main.getSharedPreferences("Pref", Context.MODE_PRIVATE).contains("KEY_CONFIG"));
        TestApp.waitUntil(() -> CategoryActivity.replaceDialog != null && CategoryActivity.replaceDialog.isShowing());
    }

    /**
     * Reads order ORDER from the server. body() is null on an unsuccessful response, which fails
     * the test here with a NullPointerException.
     */
    private OrderDetailsModel order() throws Exception {
        return ApiClient.getApiService().getOrderDetails(account.id, account.ApiToken, ORDER, 1).execute().body().result;
    }

    /**
     * Idles the main looper 50 ms per check until the row at this position has a view holder, then
     * returns the view with the given id inside it.
     */
    private static View row(RecyclerView list, int position, int id) {
        TestApp.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void thePicksReplaceTheMissingProducts() throws Exception {
        CategoryActivity.replaceDialog.findViewById(R.id.btnReplacement).performClick();
        // Built from the intent that the dialog's button started.
        ReplacementActivity screen = Robolectric.buildActivity(ReplacementActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView missing = screen.findViewById(R.id.recycler_view);
        assertEquals("0 Items Added", ((TextView) row(missing, 0, R.id.numberProductChoose)).getText().toString()); // of 4 bananas, none picked yet
        row(missing, 0, R.id.btnChooseAlternative).performClick();

        // The choose screen lists the server's replacements (same sub-category, in stock): apple, mango.
        TestApp.waitUntil(() -> screen.getSupportFragmentManager().getBackStackEntryCount() == 1);
        // The choose screen is the second fragment, pushed onto the back stack.
        View choose = screen.getSupportFragmentManager().getFragments().get(1).getView();
        // Adds the first replacement offered.
        row(choose.findViewById(R.id.recycler_view), 0, R.id.btn_add).performClick();
        choose.findViewById(R.id.btnDone).performClick();
        assertEquals("1 Items Added", ((TextView) row(missing, 0, R.id.numberProductChoose)).getText().toString());
        screen.findViewById(R.id.btnDone).performClick();

        // Finishing shows a dialog with a done button. Clicking it closes both the screen and the
        // replacement dialog.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_done) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(CategoryActivity.replaceDialog.isShowing());

        OrderDetailsModel order = order();
        // Status 8, with the one line now for product 102 in place of 101.
        assertEquals(8, order.getStatus());
        assertEquals(1, order.getListProduct().size());
        ListOrderModel line = order.getListProduct().get(0);
        assertEquals(102, line.getProduct_id());
        assertEquals(101, line.replace_product_id);
        // The closed choose screen's countdown runs out with it: nothing is left to crash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
    }

    @Test
    public void theTimeRunningOutSendsNoPicks() throws Exception {
        // Five minutes of fake time run out the countdown with nothing picked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        TestApp.waitUntil(() -> !CategoryActivity.replaceDialog.isShowing());
        TestApp.waitUntil(() -> {
            try {
                // order() throws checked exceptions, so they are rethrown as AssertionError to
                // fail the test.
                return order().getStatus() == 8;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // No picks were made, so the order has no lines.
        assertTrue(order().getListProduct().isEmpty());
        // No replacement screen was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
