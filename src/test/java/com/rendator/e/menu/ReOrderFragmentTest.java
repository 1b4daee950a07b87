/*
 * Checks re-ordering from start to finish. OrderFixtures signs in and places one order, then the
 * home screen's re-order entry starts MenuActivity. The test finds the OrderListFragment whose
 * "MyOrder" argument is 0, opens that order's ReOrderFragment and adds its items to the cart. It
 * then checks that DataCommon.arrOrder holds both lines and that the activity finishes, and waits
 * until no dialog is still showing.
 */
package com.rendator.e.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.groxr.R;
import com.rendator.OrderFixtures;
import com.rendator.TestApp;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.common.DataCommon;
import com.rendator.model.AccountModel;
import com.rendator.order.OrderListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReOrderFragmentTest {

    @Test
    public void reOrderCopiesAPastOrdersItemsIntoTheCart() throws Exception {
        AccountModel account = OrderFixtures.signIn();
        OrderFixtures.placeOrder(account);
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        home.findViewById(R.id.ll_re_order).performClick();
        // Robolectric records the started intent rather than opening it, so MenuActivity is built
        // from it by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();

        // A lambda can capture only effectively final locals, so a one-element array carries the
        // found fragment out of each poll.
        OrderListFragment[] instant = new OrderListFragment[1];
        TestApp.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderListFragment && f.getArguments().getInt("MyOrder") == 0) instant[0] = (OrderListFragment) f;
            }
            // Waits for the fragment, its adapter and exactly the one placed order, since all
            // three appear at different times.
            return instant[0] != null && instant[0].adapter != null && instant[0].adapter.items.size() == 1;
        });
        RecyclerView list = instant[0].getView().findViewById(R.id.recycler_view);
        // measure(0, 0) uses UNSPECIFIED specs, and layout then fixes a 480 x 2000 px box so the
        // first row exists to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(0).findViewById(R.id.btn_view_order).performClick();
        TestApp.waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.panel) instanceof ReOrderFragment);
        ReOrderFragment reOrder = (ReOrderFragment) activity.getFragmentManager().findFragmentById(R.id.panel);
        RecyclerView items = reOrder.getView().findViewById(R.id.lv_order_details);
        TestApp.waitUntil(() -> items.getAdapter().getItemCount() == 2);

        reOrder.getView().findViewById(R.id.btn_add_items_to_cart).performClick();
        assertEquals(2, DataCommon.arrOrder.size());
        // The first cart line matches the order's product 101 with quantity 4.
        assertEquals(101, DataCommon.arrOrder.get(0).getProduct_id());
        assertEquals(4, DataCommon.arrOrder.get(0).getQuantity());
        assertTrue(activity.isFinishing());
        // Waits until every dialog shown during the flow is dismissed, so none is still open when
        // the test ends.
        TestApp.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
