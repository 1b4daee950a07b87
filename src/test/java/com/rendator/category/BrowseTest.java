/*
 * Runs the main category screen under Robolectric against the test server, with a grocery already
 * chosen, and checks what the user sees and what lands in the shared cart list
 * DataCommon.arrOrder. Each test opens a category through openCategory, which clicks a tile and
 * waits for the sub-category tabs to hold products. The tests then read tabs and rows through
 * helpers: find walks the fragment tree, layOut measures and lays out a view so a RecyclerView has
 * rows, names lists a tab adapter's products and row returns one laid-out row.
 */
package com.rendator.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.groxr.R;
import com.rendator.TestApp;
import com.rendator.activity.CategoryActivity;
import com.rendator.common.CommonValues;
import com.rendator.common.DataCommon;
import com.rendator.dialog.FilterDialogFragment;
import com.rendator.model.ListOrderModel;
import com.rendator.model.ProductModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Browsing from the main screen: categories, sub-category tabs, the filter sheet and the cart bar. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Built fresh by setup for every test; openCategory and the tests reach fragments through its
     * support fragment manager.
     */
    private CategoryActivity activity;

    /** The grocery as the location screen stores it, then the main screen as the app opens it. */
    @Before
    public void groceryChosen() {
        TestApp.startServer();
        // The cart is a static list, so lines left by an earlier test would change the counts and
        // totals asserted here.
        DataCommon.arrOrder.clear();
        // These static screen flags are set before the activity is built, so values left by
        // another test cannot carry over.
        CommonValues.KEY_SCREEN_CATEGORY = 1;
        CommonValues.KEY_SCREEN_FAVORITES = 0;
        TestApp.chooseGrocery();
        // The static sort order is emptied so a sort chosen in a filter test does not reorder the
        // product lists other tests assert.
        CategoryItemsFragment.filterSortOrder = "";
        activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    }

    @Test
    public void categoryOpensItsSubCategoryTabsWithTheirProducts() {
        List<ProductListFragment2> tabs = openCategory(0);

        // The tabs sit in the ViewPager of the first CategoryListFragment: All Items first, then
        // one page per sub-category.
        ViewPager pager = find(activity.getSupportFragmentManager(), CategoryListFragment.class).get(0).getView().findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("All Items", pager.getAdapter().getPageTitle(0));
        assertEquals("Vegetables", pager.getAdapter().getPageTitle(2));
        // The All Items tab holds the products of both sub-category tabs, in the same order, the
        // fruits before the vegetables.
        assertEquals("[Banana, Mango, Red Apple, Cucumber, Tomato]", names(tabs.get(0)).toString());
        assertEquals("[Banana, Mango, Red Apple]", names(tabs.get(1)).toString());
        assertEquals("[Cucumber, Tomato]", names(tabs.get(2)).toString());
    }

    /** Brand Al Waha, a price under the carton's and "new": the milks newest first, no eggs. */
    @Test
    public void filterSheetNarrowsAndSortsEveryTab() {
        List<ProductListFragment2> tabs = openCategory(1);
        find(activity.getSupportFragmentManager(), CategoryItemsFragment.class).get(0).getView().findViewById(R.id.btn_filter).performClick();
        // The sheet's pages are child fragments made after the click, so the price page is awaited
        // before any of them is touched.
        TestApp.waitUntil(() -> !find(activity.getSupportFragmentManager(), PriceFilterFragment.class).isEmpty());
        FragmentManager fm = activity.getSupportFragmentManager();

        // The brand list is laid out first, because a RecyclerView that has not been laid out has
        // no child rows to click.
        RecyclerView brands = layOut(find(fm, BrandsFragment.class).get(0).getView().findViewById(R.id.recycler_view));
        TextView alWaha = brands.getChildAt(0).findViewById(R.id.text);
        assertEquals("Al Waha Dairy", alWaha.getText());
        alWaha.performClick();
        // A touch down and up at x 40 on the 1000-pixel-wide bar moves the price bound close to
        // its low end.
        View seekBar = layOut(find(fm, PriceFilterFragment.class).get(0).getView().findViewById(R.id.seekbar));
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 10, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 10, 0));
        View sheet = find(fm, FilterDialogFragment.class).get(0).getView();
        sheet.findViewById(R.id.btn_check_new).performClick();
        // Apply sends the brand, price and new-item choices together, and they are checked against
        // every tab.
        sheet.findViewById(R.id.btn_apply).performClick();

        // The tabs reload asynchronously, so the asserts wait until the All Items tab and the
        // first sub-category tab are both down to two products.
        TestApp.waitUntil(() -> names(tabs.get(0)).size() == 2 && names(tabs.get(1)).size() == 2);
        assertEquals("[Laban, Fresh Milk Full Cream]", names(tabs.get(0)).toString());
        assertEquals("[Laban, Fresh Milk Full Cream]", names(tabs.get(1)).toString());
        // The third tab ends empty yet is still one of the three tab fragments, and the sheet
        // itself has been dismissed.
        assertEquals(0, names(tabs.get(2)).size());
        assertEquals(3, find(fm, ProductListFragment2.class).size());
        assertTrue(find(fm, FilterDialogFragment.class).isEmpty());
    }

    @Test
    public void filterSheetClosesOnItsCloseButton() {
        openCategory(1);
        find(activity.getSupportFragmentManager(), CategoryItemsFragment.class).get(0).getView().findViewById(R.id.btn_filter).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        TestApp.waitUntil(() -> !find(fm, FilterDialogFragment.class).isEmpty());
        find(fm, FilterDialogFragment.class).get(0).getView().findViewById(R.id.btn_cancel).performClick();
        TestApp.waitUntil(() -> find(fm, FilterDialogFragment.class).isEmpty());
    }

    @Test
    public void filterSheetOpensAgainWithEveryChosenSize() {
        openCategory(1);
        FragmentManager fm = activity.getSupportFragmentManager();
        View filter = find(fm, CategoryItemsFragment.class).get(0).getView().findViewById(R.id.btn_filter);
        filter.performClick();
        // The size page is awaited rather than the sheet, because the size check boxes live in
        // that child fragment.
        TestApp.waitUntil(() -> !find(fm, SizeFragment.class).isEmpty());
        View sizes = find(fm, SizeFragment.class).get(0).getView();
        sizes.findViewById(R.id.btn_bundle).performClick();
        sizes.findViewById(R.id.btn_cartoon).performClick();
        find(fm, FilterDialogFragment.class).get(0).getView().findViewById(R.id.btn_apply).performClick();
        // Applying closes the sheet; the same filter button is then clicked again to open a new
        // one.
        TestApp.waitUntil(() -> find(fm, FilterDialogFragment.class).isEmpty());

        filter.performClick();
        TestApp.waitUntil(() -> !find(fm, SizeFragment.class).isEmpty());
        View again = find(fm, SizeFragment.class).get(0).getView();
        // Both sizes must come back checked, so the sheet keeps every chosen size, not just the
        // last one clicked.
        assertTrue(((CheckBox) again.findViewById(R.id.btn_bundle)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.btn_cartoon)).isChecked());
    }

    /** Adding, raising and lowering to zero, through the rows' buttons, as the cart bar counts it. */
    @Test
    public void plusAndMinusSetTheCartBar() {
        ProductListFragment2 all = openCategory(0).get(0);
        // In the All Items tab, row 0 is Banana and row 1 is Mango, the order the first test
        // lists.
        View banana = row(all, 0), mango = row(all, 1);
        TextView count = activity.findViewById(R.id.tv_quantity_order), total = activity.findViewById(R.id.tv_total_price_order);
        View cartBar = activity.findViewById(R.id.ll_cart);

        // btn_add starts a line; btn_add_items and btn_minus_items raise and lower the quantity of
        // an existing line.
        banana.findViewById(R.id.btn_add).performClick();
        assertEquals(View.VISIBLE, cartBar.getVisibility());
        assertEquals("1", count.getText());
        // Banana costs 6.5, so one unit shows 6.5; whole totals print without a decimal part, as
        // 16 does below.
        assertEquals("6.5", total.getText());
        banana.findViewById(R.id.btn_add_items).performClick();
        mango.findViewById(R.id.btn_add).performClick();
        // The count is lines, not units: two bananas and one mango make 2 lines, and 2 x 6.5 + 3 =
        // 16 puts Mango at 3.
        assertEquals("2", count.getText());
        assertEquals("16", total.getText());
        assertEquals(2, DataCommon.arrOrder.get(0).getQuantity());

        banana.findViewById(R.id.btn_minus_items).performClick();
        // Two decrements take Banana from 2 to 0, which removes its line instead of keeping a zero
        // quantity; only Mango, product 103 at 3, remains.
        banana.findViewById(R.id.btn_minus_items).performClick();
        assertEquals("1", count.getText());
        assertEquals("3", total.getText());
        assertEquals(103, DataCommon.arrOrder.get(0).getProduct_id());
        mango.findViewById(R.id.btn_minus_items).performClick();
        assertEquals(0, DataCommon.arrOrder.size());
        // With the cart empty the bar becomes INVISIBLE, not GONE, so it still takes its space in
        // the layout.
        assertEquals(View.INVISIBLE, cartBar.getVisibility());
    }

    /** A seafood weight picked in the zoom asks how to clean and cut; the choice goes with the line. */
    @Test
    public void cleanAndCutChoiceIsKeptWithTheItem() {
        ProductListFragment2 all = openCategory(2).get(0);
        View hammour = row(all, 0);
        hammour.findViewById(R.id.iv_zoom).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        ListView weights = zoom.findViewById(R.id.lv_weight);
        // Picking the weight at position 1 opens the clean-and-cut sheet as the newest dialog, on
        // top of the zoom.
        weights.performItemClick(null, 1, 1);

        Dialog options = ShadowDialog.getLatestDialog();
        pick(options, true);
        // Confirming the choices adds nothing yet; the line is created only by the zoom's add
        // button.
        assertTrue(DataCommon.arrOrder.isEmpty());
        zoom.findViewById(R.id.btn_add_items).performClick();
        ListOrderModel line = DataCommon.arrOrder.get(0);
        assertEquals(1, line.getQuantity());
        // The line carries the chosen weight's unit id, and the second cleaning row and third
        // cutting row ticked in pick are stored as "2" and "3".
        assertEquals(3012, line.getUnit_product_id());
        assertEquals("2", line.sea_food_cleaning);
        assertEquals("3", line.sea_food_cutting);
        // One unit at that weight makes the cart total 32.5.
        assertEquals("32.5", ((TextView) activity.findViewById(R.id.tv_total_price_order)).getText());

        zoom.dismiss();
        // The row is looked up again after the zoom closes, since the list may have rebound its
        // views.
        hammour = row(all, 0);
        // Raising the quantity from the row keeps the cleaning choice already on the line.
        hammour.findViewById(R.id.btn_add_items).performClick();
        assertEquals("2", DataCommon.arrOrder.get(0).sea_food_cleaning);
        // The options button reopens the sheet; pick with fresh false only checks that the earlier
        // choices are still ticked, then presses OK.
        hammour.findViewById(R.id.btnCleaningOption).performClick();
        options = ShadowDialog.getLatestDialog();
        pick(options, false);
        line = DataCommon.arrOrder.get(0);
        // Confirming the reopened sheet raises the quantity to 3 and leaves both choices
        // unchanged.
        assertEquals(3, line.getQuantity());
        assertEquals("2", line.sea_food_cleaning);
        assertEquals("3", line.sea_food_cutting);
    }

    /** Ticks "gut and scale" and "steaks" on a fresh sheet, or checks a reopened one shows them; then OK. */
    private static void pick(Dialog options, boolean fresh) {
        // Both lists are laid out so their rows exist; the checkbox in cleaning row 1 and the one
        // in cutting row 2 are the entries used.
        RecyclerView cleaning = layOut(options.findViewById(R.id.lvCleaning)), cutting = layOut(options.findViewById(R.id.lvCutting));
        CheckBox gut = cleaning.getChildAt(1).findViewById(R.id.cbHigest), steaks = cutting.getChildAt(2).findViewById(R.id.cbHigest);
        if (fresh) {
            gut.performClick();
            steaks.performClick();
        }
        assertTrue(gut.isChecked() && steaks.isChecked());
        options.findViewById(R.id.btnOk).performClick();
        // OK must close the sheet, whether it was fresh or reopened.
        assertTrue(!options.isShowing());
    }

    private List<ProductListFragment2> openCategory(int position) {
        CategoryFragment home = activity.getHomeFragment();
        // Waits until the home adapter holds all four categories, so the click below lands on a
        // real tile.
        TestApp.waitUntil(() -> home.categoryAdapter.getItemCount() == 4);
        layOut((RecyclerView) home.getView().findViewById(R.id.recycler_view)).getChildAt(position).performClick();
        // Waits for more than one tab and for products in the first two; the third tab's products
        // are not waited for here.
        TestApp.waitUntil(() -> {
            List<ProductListFragment2> tabs = find(activity.getSupportFragmentManager(), ProductListFragment2.class);
            return tabs.size() > 1 && !names(tabs.get(0)).isEmpty() && !names(tabs.get(1)).isEmpty();
        });
        return find(activity.getSupportFragmentManager(), ProductListFragment2.class);
    }

    private static List<String> names(ProductListFragment2 tab) {
        List<String> out = new ArrayList<>();
        // A tab without a view reads as an empty list instead of throwing, so waits can poll it
        // before it is created.
        if (tab.getView() == null) return out;
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Reads the adapter's items, not the rows on screen, so products outside the laid-out area
        // are counted too.
        for (Object p : ((com.rendator.adapter.ProductAdapter) list.getAdapter()).getItems()) out.add(((ProductModel) p).getName());
        return out;
    }

    private static View row(ProductListFragment2 tab, int position) {
        // findViewByPosition gives null for a position that did not fit in the 3000-pixel height
        // layOut allows.
        return layOut((RecyclerView) tab.getView().findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(position);
    }

    private static <V extends View> V layOut(V view) {
        // Width is fixed at 1000 pixels and height capped at 3000, then the view is laid out at
        // its measured height, so a RecyclerView has created its rows before the tests read them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
        return view;
    }

    /**
     * Searches depth first and descends into the child managers of added fragments, so fragments
     * nested in pagers and in the filter sheet are found; results keep manager order, which
     * matters when tests take index 0.
     */
    private static <T> List<T> find(FragmentManager fm, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) out.add(type.cast(f));
            if (f.isAdded()) out.addAll(find(f.getChildFragmentManager(), type));
        }
        return out;
    }
}
