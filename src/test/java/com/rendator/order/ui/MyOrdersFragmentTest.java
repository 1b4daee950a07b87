/*
 * Checks the orders screen against orders placed on the test server for one signed-in account.
 * MenuActivity opens on the orders menu, and its tabs are OrderListFragments told apart by their
 * "MyOrder" argument. The test lists the orders in tab 0, deletes one, then removes all, waiting
 * on the tab's adapter as results arrive.
 */
package com.rendator.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.groxr.R;
import com.rendator.OrderFixtures;
import com.rendator.TestApp;
import com.rendator.activity.MenuActivity;
import com.rendator.common.CommonValues;
import com.rendator.model.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersFragmentTest {

    /**
     * Looks the tab up again on each call, since adapters appear only after loading. An unknown
     * type fails the test with an AssertionError that names it.
     */
    private static OrderListFragment tab(MenuActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.getArguments().getInt("MyOrder") == type) return (OrderListFragment) f;
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void listsTheUsersOrdersByTypeAndDeletesThem() throws Exception {
        AccountModel account = OrderFixtures.signIn();
        int first = OrderFixtures.placeOrder(account);
        int second = OrderFixtures.placeOrder(account);
        // Set before building, so the activity opens on the orders menu.
        CommonValues.KEY_FRM_MENU = 3;
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

        TestApp.waitUntil(() -> tab(activity, 0).adapter != null && tab(activity, 0).adapter.items.size() == 2);
        // Newest first: the second order heads the list.
        assertEquals(second, tab(activity, 0).adapter.items.get(0).getId());
        assertEquals(0, tab(activity, 1).adapter.items.size());
        RecyclerView list = tab(activity, 0).getView().findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand at 480 by 2000 pixels so that its rows exist
        // for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("" + second, ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_id)).getText().toString());

        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        TestApp.waitUntil(() -> tab(activity, 0).adapter.items.size() == 1);
        // Deleting the top row leaves only the first order.
        assertEquals(first, tab(activity, 0).adapter.items.get(0).getId());

        activity.findViewById(R.id.btn_remove_all).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();
        TestApp.waitUntil(() -> tab(activity, 0).adapter.items.isEmpty() && !confirm.isShowing());
        // With nothing left, remove-all is disabled.
        assertFalse(activity.findViewById(R.id.btn_remove_all).isEnabled());
    }
}
