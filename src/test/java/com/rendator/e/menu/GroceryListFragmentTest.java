/*
 * Checks the grocery list reached from the main screen's change-supplier link, for a signed-in
 * account with one cart line. Choosing the second grocery stores its id and phone in preferences
 * and links the account to that grocery's building on the server. After the user goes back, the
 * main screen is on grocery 2 with an empty cart.
 */
package com.rendator.e.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.groxr.R;
import com.rendator.OrderFixtures;
import com.rendator.TestApp;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.common.Config;
import com.rendator.common.DataCommon;
import com.rendator.model.AccountModel;
import com.rendator.model.ListOrderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class GroceryListFragmentTest {

    @Test
    public void changingSupplierStoresTheNewGroceryAndEmptiesTheCart() throws Exception {
        AccountModel account = OrderFixtures.signIn();
        ActivityController<CategoryActivity> home = Robolectric.buildActivity(CategoryActivity.class).setup();
        // A line is put in the cart before the switch, so the end of the test can show that
        // changing grocery empties it.
        DataCommon.arrOrder.add(new ListOrderModel(101, 2, 0));
        home.get().findViewById(R.id.tv_change_supplier).performClick();
        // The menu activity is built from the intent the click started, as the system would launch
        // it.
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Zero specs mean UNSPECIFIED; the explicit layout that follows makes the list create rows
        // for both groceries.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The account's current grocery is listed first and marked as selected.
        assertTrue(list.getChildAt(0).findViewById(R.id.ll_grocery).isSelected());
        assertEquals("Downtown Daily Grocery", ((TextView) list.getChildAt(1).findViewById(R.id.tv_grocery_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.ll_grocery).performClick();
        assertEquals(2, TestApp.prefs().getInt("Grocery_id", 0));
        assertEquals("+97140000002", TestApp.prefs().getString("phone_number", ""));
        // The switch shows a dialog while the server call runs; once it closes, the profile is
        // read to check the update.
        TestApp.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The server now links the account to the chosen grocery's building link (21).
        try (Scanner profile = new Scanner(new URL(Config.SERVER_URL + "api/users/getUserProfile?UserID=" + account.id + "&ApiToken=" + account.ApiToken).openStream())) {
            assertTrue(profile.useDelimiter("\\A").next().contains("\"manage_grocery_building_id\":21"));
        }
        // Laid out again so the rows rebind, after which the first grocery is no longer selected.
        list.layout(0, 0, 480, 2000);
        assertFalse(list.getChildAt(0).findViewById(R.id.ll_grocery).isSelected());

        activity.findViewById(R.id.btn_back).performClick();
        // The main activity is paused and resumed as on return from the menu, after which its
        // static grocery id is 2 and the cart is empty.
        home.pause().resume();
        assertEquals(2, CategoryActivity.groceryId);
        assertTrue(DataCommon.arrOrder.isEmpty());
        // Ends only when every dialog shown so far has closed.
        TestApp.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }
}
