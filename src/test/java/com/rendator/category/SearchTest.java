/*
 * Drives the home screen's product search under Robolectric against a local test server. Setup
 * picks a grocery, launches CategoryActivity and blocks until products exist in Realm, so each
 * test starts with a filled store to search. The helpers lay out a RecyclerView, read its row
 * names and tap a row with synthetic touch events. One test follows typed text through the
 * suggestion list to the results fragment. The other returns a scanned code from ScannerActivity
 * to the home search, after a screen with its own scan has been opened and closed.
 */
package com.rendator.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.groxr.R;
import com.rendator.TestApp;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.ScannerActivity;
import com.rendator.common.DataCommon;
import com.rendator.model.ProductRealmModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private CategoryActivity activity;
    private View home;

    @Before
    public void productsSynced() {
        TestApp.startServer();
        // The cart is a static list that outlives each test, so it is emptied before the activity
        // reads it.
        DataCommon.arrOrder.clear();
        TestApp.chooseGrocery();
        // setup() runs create, start and resume, so the home fragment's view exists for the
        // getView call below.
        activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        home = activity.getHomeFragment().getView();
        // The grocery's product date in the realtime database starts the sync into Realm.
        FirebaseDatabase.getInstance().getReference("/update_product/1/updated_at").setValue("2024-06-01 08:00:00");
        // Polls until at least one product row is stored; without this the tests could type into a
        // search with nothing to match.
        TestApp.waitUntil(() -> Realm.getDefaultInstance().where(ProductRealmModel.class).findAll().size() > 0);
    }

    /**
     * A RecyclerView creates child views only once it is measured and laid out. The EXACTLY specs
     * force a 1000 x 4000 px box, tall enough for the few rows these tests expect, so getChildAt
     * reaches every row they check.
     */
    private static RecyclerView laidOut(View root, int id) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /**
     * Joins the nameProduct text of each laid-out child with commas. Rows "Mango" and "Mango
     * Juice" give "Mango,Mango Juice", and a list with no children gives "".
     */
    private static String names(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(R.id.nameProduct)).getText());
        }
        return out.toString();
    }

    /**
     * Sends DOWN and then UP 50 ms later at the same point, 10 px inside the row's top-left
     * corner, through the list so its own touch handling sees a tap. The list must already be laid
     * out, or getChildAt has no row to return.
     */
    private static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + 10, y = child.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void suggestionToResults() {
        ((EditText) home.findViewById(R.id.edt_search)).setText("mango");
        RecyclerView suggestions = home.findViewById(R.id.lvProductSearch);
        // The adapter fills after the text changes, so the count is awaited before the rows are
        // laid out and read.
        TestApp.waitUntil(() -> suggestions.getAdapter().getItemCount() == 2);
        assertEquals("Mango,Mango Juice", names(laidOut(home, R.id.lvProductSearch)));
        tap(suggestions, 0);
        // The results fragment is looked up in the framework fragment manager, not the support
        // one.
        TestApp.waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.panel) instanceof ProductSearchFragment);
        View results = activity.getFragmentManager().findFragmentById(R.id.panel).getView();
        RecyclerView grid = results.findViewById(R.id.recycler_view);
        // The single result is followed by the header texts, which show that product's category
        // and sub-category.
        TestApp.waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("Fruits & Vegetables", ((TextView) results.findViewById(R.id.txtCategory)).getText().toString());
        assertEquals("Fruits", ((TextView) results.findViewById(R.id.txtSubCategory)).getText().toString());
    }

    @Test
    public void scannedCodeToTheScreenThatAsked() {
        // The offers screen (with its own scan), opened and left before the home screen asks.
        home.findViewById(R.id.ll_offer).performClick();
        // A back stack count of 1 and then 0 shows the offers screen was pushed and then popped
        // before the home scan is asked for.
        TestApp.waitUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
        activity.onBackPressed();
        TestApp.waitUntil(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        home.findViewById(R.id.iv_search_code).performClick();
        // Robolectric records the intent instead of starting the activity, so the scanner is built
        // from that same intent to keep whatever identifies the asking screen.
        Intent scan = shadowOf(activity).getNextStartedActivity();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        // handleResult stands in for a camera decode. The single "Mango" suggestion shows the code
        // reached the home search and not the offers screen.
        scanner.handleResult(new Result("6290000001035", null, null, BarcodeFormat.EAN_13));
        RecyclerView suggestions = home.findViewById(R.id.lvProductSearch);
        TestApp.waitUntil(() -> suggestions.getAdapter().getItemCount() == 1);
        assertEquals("Mango", names(laidOut(home, R.id.lvProductSearch)));
    }
}
