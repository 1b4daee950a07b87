/*
 * Checks the offer screens reached from the category activity's home page, with a chosen grocery
 * and the test server running. Covered are single offers and combos going into the shared cart,
 * the promotion code and its copy to the clipboard, a flash sale pushed from the realtime database
 * to listed users, and the category-offer and cash-back lists. openTile clicks a home tile and
 * waits for the screen it shows; filled waits for a list's data and lays it out at screen width;
 * shown reads a row's text only after checking it is visible and not cut off.
 */
package com.rendator.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.groxr.R;
import com.rendator.GroxrApplication;
import com.rendator.TestApp;
import com.rendator.activity.CategoryActivity;
import com.rendator.common.DataCommon;
import com.rendator.model.AccountModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    /**
     * Kept so the promotion test can recreate the activity; the activity field still points at the
     * first instance after that.
     */
    private ActivityController<CategoryActivity> controller;
    private CategoryActivity activity;

    @Before
    public void groceryChosen() {
        TestApp.startServer();
        // The cart is static, so it is emptied before each test.
        DataCommon.arrOrder.clear();
        TestApp.chooseGrocery();
        controller = Robolectric.buildActivity(CategoryActivity.class).setup();
        activity = controller.get();
    }

    /** The shown child of the type, once its view is made. */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // A fragment whose view is not made yet is skipped, so waits on this helper end only
            // once the screen can be read.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** Opens a home tile and waits for the screen it shows inside the items pager. */
    private <T extends Fragment> T openTile(int tile, Class<T> type) {
        activity.getHomeFragment().getView().findViewById(tile).performClick();
        // A tile click pushes one back-stack entry; waiting for exactly one confirms that the
        // items screen was committed.
        TestApp.waitUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
        // The items screen is whichever fragment now fills the panel, and the wanted screen is one
        // of its children.
        Fragment items = activity.getSupportFragmentManager().findFragmentById(R.id.panel);
        TestApp.waitUntil(() -> child(items, type) != null);
        return child(items, type);
    }

    private static RecyclerView filled(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // The list is laid out only after data has reached its adapter, otherwise there would be
        // no rows to read.
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        int width = root.getResources().getDisplayMetrics().widthPixels; // as wide as the screen
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 4000);
        return list;
    }

    /** The text of a row's view, as the user sees it: shown, with room for all of it. */
    private static String shown(View row, int id) {
        TextView text = row.findViewById(id);
        // Fails when the view is hidden or narrower than the painted width of its whole text, so a
        // clipped price is caught.
        assertTrue(text.isShown() && text.getWidth() >= text.getPaint().measureText(text.getText().toString()));
        return text.getText().toString();
    }

    @Test
    public void offerProductIntoCart() {
        RecyclerView offers = filled(openTile(R.id.ll_offer, ComboOfferFragment.class).getView(), R.id.recycler_view);
        // The first offer shows its cash-back and cost amounts as AED followed by a whole number.
        assertEquals("AED3", shown(offers.getChildAt(0), R.id.tv_price_cash_back));
        assertEquals("AED4", shown(offers.getChildAt(0), R.id.tv_cost));
        // One click on add puts a single line with quantity 1 in the cart and makes the cart bar
        // visible.
        offers.getChildAt(0).findViewById(R.id.btn_add).performClick();
        assertEquals(1, DataCommon.arrOrder.size());
        assertEquals(1, DataCommon.arrOrder.get(0).getQuantity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cart).getVisibility());
    }

    @Test
    public void comboOfferIntoCart() {
        RecyclerView combos = filled(openTile(R.id.ll_combo_offer, CategoryComboOfferFragment.class).getView(), R.id.recycler_view);
        // Grocery 1 runs two combos; the first is the breakfast pack at 30.
        assertEquals(2, combos.getAdapter().getItemCount());
        combos.getChildAt(0).findViewById(R.id.btn_add).performClick();
        // A combo enters the cart as type 3 with the combo's id as its product id, and the cart
        // total is the combo's price.
        assertEquals(3, DataCommon.arrOrder.get(0).getType());
        assertEquals(1, DataCommon.arrOrder.get(0).getProduct_id());
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_total_price_order)).getText().toString());
    }

    @Test
    public void promotionCodeShownAndCopied() {
        CategoryFragment home = activity.getHomeFragment();
        TestApp.waitUntil(() -> child(home, PromotionFragment.class) != null);
        View page = child(home, PromotionFragment.class).getView();
        // The promotion page inside the home screen shows the code; clicking the page opens a
        // dialog with the same code.
        assertEquals("FRESH10", ((TextView) page.findViewById(R.id.tv_promo_code)).getText().toString());
        page.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("FRESH10", ((TextView) dialog.findViewById(R.id.txtPromotionCode)).getText().toString());
        // The copy button puts the code into the clipboard as the first item of the primary clip.
        dialog.findViewById(R.id.btn_copy_coupon).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FRESH10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Recreated by the system (a rotation): each restored promotion page still shows its code.
        controller.recreate();
        // The restored fragments are read from the new activity, because recreate replaces the old
        // activity and its fragments.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (!(f instanceof CategoryFragment)) continue;
            TestApp.waitUntil(() -> child(f, PromotionFragment.class) != null);
            assertEquals("FRESH10", ((TextView) child(f, PromotionFragment.class).getView().findViewById(R.id.tv_promo_code)).getText().toString());
        }
    }

    /** The grocery's flash sale 1 in the realtime database, offered to the users listed. */
    private void flashSaleFor(String userIds) {
        Map<String, Object> sale = new HashMap<>();
        sale.put("id", 1);
        sale.put("user_ids", userIds);
        // Writes the id and the user list under the grocery-1 sale path in one setValue, replacing
        // what an earlier call put there.
        FirebaseDatabase.getInstance().getReference("/flash_sale/grocery/1/sale").setValue(sale);
        TestApp.waitUntil(() -> true);
    }

    @Test
    public void flashSaleOpensOnlyForListedUser() {
        // An account is signed in so its id can be compared against the sale's user list.
        AccountModel me = TestApp.signIn("+971500000012");
        // What the app does at start for a stored account and grocery.
        GroxrApplication.getInstance().listenFlashSale();
        // An empty list first: it names no user, so nothing opens.
        flashSaleFor("");
        // Ids are matched as whole entries: "10" is not user 1.
        flashSaleFor(me.id + "0," + (me.id + 1));
        // Neither near miss puts anything in the panel.
        assertNull(activity.getFragmentManager().findFragmentById(R.id.panel));

        // The list now names the user as its second entry, so the sale opens.
        flashSaleFor("3," + me.id);
        // The sale appears in the panel of the framework fragment manager, not the support manager
        // the tiles use.
        TestApp.waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.panel) instanceof FlashSaleFragment);
        View sale = activity.getFragmentManager().findFragmentById(R.id.panel).getView();
        RecyclerView products = filled(sale, R.id.recycler_view);
        // Two products are on sale, and the first is priced like the single offer.
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("AED3", shown(products.getChildAt(0), R.id.tv_price_cash_back));
        assertEquals("AED4", shown(products.getChildAt(0), R.id.tv_cost));
        TextView timer = sale.findViewById(R.id.txtTimeClose);
        // The pattern lets the last minutes digit and the seconds vary, so the wait passes however
        // far the countdown has run within that window.
        TestApp.waitUntil(() -> timer.getText().toString().matches("Ends in 02:5\\d:\\d\\d minutes"));
    }

    @Test
    public void categoryOffersListed() {
        CategoryOfferFragment offers = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The last CategoryOfferFragment in the top-level manager is taken; if there is none,
            // filled fails on a null reference.
            if (f instanceof CategoryOfferFragment) offers = (CategoryOfferFragment) f;
        }
        RecyclerView grid = filled(offers.getView(), R.id.recycler_view);
        // Categories with products on offer: fruits, dairy, seafood and beverages.
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void cashBackTabsListed() {
        CashBackFragment cashBack = openTile(R.id.ll_cash_back, CashBackFragment.class);
        ViewPager pager = cashBack.getView().findViewById(R.id.view_pager_cash_back);
        TestApp.waitUntil(() -> pager.getAdapter() != null);
        // Five pages with All Items first; the first ProductListFragment in the pager then shows
        // four products.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("All Items", pager.getAdapter().getPageTitle(0));
        TestApp.waitUntil(() -> child(cashBack, ProductListFragment.class) != null);
        RecyclerView products = filled(child(cashBack, ProductListFragment.class).getView(), R.id.recycler_view);
        assertEquals(4, products.getAdapter().getItemCount());
    }
}
