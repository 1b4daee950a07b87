/*
 * Tests the home screen's favourites entry with a test server running and a grocery chosen. The
 * signed-in test creates an order through ApiClient directly, opens favourites and expects two
 * category cards, the first one being fruits with a count of 1. It then opens that card into
 * CategoryItemsFragment. The signed-out test expects the same entry to start LoginActivity, with
 * LoginActivity.loginState set to 1.
 */
package com.rendator.fragment.fragment_my_favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.groxr.R;
import com.rendator.TestApp;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.LoginActivity;
import com.rendator.api.ApiClient;
import com.rendator.category.CategoryItemsFragment;
import com.rendator.common.DataCommon;
import com.rendator.model.AccountModel;
import com.rendator.model.DataOrderModel;
import com.rendator.model.ProductOfOrderModel;
import com.rendator.request.CreateOrderRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteTest {

    @Before
    public void groceryChosen() {
        TestApp.startServer();
        // The static cart outlives each test, so it is emptied before any activity is built.
        DataCommon.arrOrder.clear();
        TestApp.chooseGrocery();
    }

    @Test
    public void favouritesListedAndOpened() {
        AccountModel me = TestApp.signIn("+971500000013");
        // A pick-up order of bananas (fruits) and water (beverages) makes both categories favourites.
        ArrayList<ProductOfOrderModel> lines = new ArrayList<>(Arrays.asList(
                new ProductOfOrderModel(101, 4, 1011, 1f, 6.5f, 0), new ProductOfOrderModel(401, 10, 4011, 1f, 2f, 0)));
        // The order goes through the API client rather than the UI. The 200 check makes a failed
        // order stop the test here instead of showing up later as an empty favourites grid.
        assertEquals(200, new ApiClient().createOrder(new CreateOrderRequest(me.id, me.ApiToken, new DataOrderModel(
                1, 2, 1, 46f, "", 0, 0, 0f, 0, 0f, 0f, 0f, "", "", 0, 0, "", 1, 0f, lines, 0, 0))).code);
        // The activity is built only after the order exists, so the favourites it loads can
        // include that order's categories.
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        activity.findViewById(R.id.ll_my_favorites).performClick();
        TestApp.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.panel) instanceof MyFavoriteFragment);
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.panel).getView();
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // The grid fills after an asynchronous load, so its count is awaited first.
        TestApp.waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // measure and layout create the child views, so getChildAt(0) returns the first card.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        View fruits = grid.getChildAt(0);
        assertEquals("Fruits & Vegetables", ((TextView) fruits.findViewById(R.id.tv_name_category)).getText().toString());
        // The first card's count text reads "1".
        assertEquals("1", ((TextView) fruits.findViewById(R.id.tv_number_category)).getText().toString());
        // Opening a favourite category shows its products by sub-category.
        fruits.performClick();
        TestApp.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.panel) instanceof CategoryItemsFragment);
    }

    @Test
    public void signedOutGoesToLogin() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        activity.findViewById(R.id.ll_my_favorites).performClick();
        // When signed out the click starts another activity instead of showing the fragment, and
        // Robolectric records it as the next started intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // loginState is a static field set by the same click, so it is read straight after the
        // intent.
        assertEquals(1, LoginActivity.loginState);
    }
}
