/*
 * Tests the cart and ordering screens end to end. Items go into the shared cart
 * DataCommon.arrOrder, and the main CategoryActivity's cart bar opens YourOrderActivity. From
 * there the order dialog, schedule calendar, pick-up dialog and bulk button post orders to the
 * server that TestApp starts. Checks compare the totals shown on screen with the orders that
 * getAllOrders then returns, read from a different tab for each kind of order. The setup signs in,
 * creates one address and stores it as the main one, then waits for the main screen's config.
 * Teardown waits for the main screen's progress dialogs and empties the cart, since the cart and
 * the cart screen's mode are statics shared between tests.
 */
package com.rendator.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.groxr.R;
import com.rendator.GroxrMessagingService;
import com.rendator.TestApp;
import com.rendator.activity.BulkConfirmActivity;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.activity.YourOrderActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.common.DataCommon;
import com.rendator.dialog.OrderNowDialog;
import com.rendator.dialog.OutOfStockDialog;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.AddressModel;
import com.rendator.model.ListOrderModel;
import com.rendator.model.MyOrderModel;
import com.rendator.request.CreateAddressRequest;
import com.rendator.response.CreateAddressResponse;
import com.rendator.response.GetAllOrderResponse;
import com.rendator.response.GetListAddressResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The cart, checkout, scheduling and bulk order screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    /**
     * Used only to write the fetched address as JSON into the "main_address" preference.
     */
    private final Gson gson = new Gson();
    private SharedPreferences prefs;
    private AccountModel account;
    /**
     * The controller is kept, not just the activity, so the bulk test can pause and resume the
     * main screen.
     */
    private ActivityController<CategoryActivity> main;

    /** Signed in with one address (the main one, as choosing it stores it), at grocery 1. */
    @Before
    public void signedInWithAnAddress() throws IOException {
        TestApp.startServer();
        // The cart is emptied before the main screen is built so that nothing from an earlier test
        // shows in it.
        emptyCart();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        TestApp.chooseGrocery();
        account = TestApp.signIn("+971500001414");
        // Flat 1204 set here is what the success screen later names.
        ApiClient.execute(ApiClient.getApiService().createAddress(new CreateAddressRequest(account.id, account.ApiToken,
                "+971500001414", "1204", "", "Sam", "", 1)), CreateAddressResponse.class);
        AddressModel address = ApiClient.execute(ApiClient.getApiService().getAddresses(account.id, account.ApiToken),
                GetListAddressResponse.class).result.get(0);
        // commit writes synchronously, so the main screen built next reads this address.
        prefs.edit().putString("main_address", gson.toJson(address)).commit();
        main = Robolectric.buildActivity(CategoryActivity.class).setup();
        // Tests start only after the main screen has stored the server's config under
        // "KEY_CONFIG".
        TestApp.waitUntil(() -> !prefs.getString("KEY_CONFIG", "").isEmpty());
    }

    /** The cart and the cart screen's mode are shared statics. */
    private static void emptyCart() {
        DataCommon.arrOrder.clear();
        CommonValues.KEY_ORDER_SCREEN = CommonValues.KEY_ORDER_SCREEN_DEFAUL;
    }

    /** Lets the main screen's reloads finish here, not in the next test, then empties the cart. */
    @After
    public void settle() {
        // ShadowDialog keeps every dialog ever shown, so the check filters for progress dialogs
        // that are still on screen.
        TestApp.waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof PostProgressDialog && d.isShowing()));
        emptyCart();
    }

    /** A line of one main unit as the product lists put it in the cart. */
    private static void addToCart(int productId, int quantity, float price, float offerPrice, int type) {
        // The detail id is productId * 10 + 1, for example 1011 for product 101, and prices are
        // per unit. In the totals test, type 1 is an offer line and type 4 is a free gift.
        DataCommon.addItemsToOrder(new ListOrderModel(productId, quantity, productId * 10 + 1, price, offerPrice, type,
                "P" + productId, "", 1f, 1f, "kg", 0, "1 kg", null));
    }

    /** The cart bar of the main screen opens the cart. */
    private YourOrderActivity openCart() {
        main.get().findViewById(R.id.ll_cart).performClick();
        // The cart bar starts the cart with a plain startActivity, and the test builds the cart
        // from that captured intent.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(YourOrderActivity.class.getName(), next.getComponent().getClassName());
        YourOrderActivity cart = Robolectric.buildActivity(YourOrderActivity.class, next).setup().get();
        TestApp.waitUntil(() -> true);
        return cart;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View top(YourOrderActivity cart) {
        // The last fragment in the manager's list is taken as the one on screen; the summary,
        // schedule and confirmation steps are all read through it.
        List<Fragment> shown = cart.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1).getView();
    }

    private OrderNowDialog orderNow(YourOrderActivity cart, int button) {
        cart.findViewById(button).performClick();
        // The cast would fail if the latest dialog were not an OrderNowDialog.
        return (OrderNowDialog) ShadowDialog.getLatestDialog();
    }

    private void place(YourOrderActivity cart, Dialog dialog) {
        dialog.findViewById(R.id.btn_order_now).performClick();
        // The order counts as placed once the summary fragment is attached to the cart.
        TestApp.waitUntil(() -> cart.getOrderSummaryFragment().isAdded());
    }

    /** Types a code in the order dialog's promotion panel and waits for the server's answer. */
    private void applyCode(Dialog dialog, String code) {
        dialog.findViewById(R.id.ll_promo_code).performClick();
        ((EditText) dialog.findViewById(R.id.edt_promo_code)).setText(code);
        dialog.findViewById(R.id.btn_apply).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Apply shows a loading dialog, and its closing means the server has answered before done
        // closes the promotion panel.
        TestApp.waitUntil(() -> !loading.isShowing());
        dialog.findViewById(R.id.btn_done).performClick();
    }

    private List<MyOrderModel> orders(int tab) throws IOException {
        // Reads the first page of up to 10 orders for the tab; the tests take the first entry as
        // the order just placed.
        return ApiClient.execute(ApiClient.getApiService().getAllOrders(account.id, account.ApiToken, tab, 1, 10, 1),
                GetAllOrderResponse.class).result;
    }

    @Test
    public void cartToPlacedOrder() throws IOException {
        addToCart(101, 4, 6.5f, 6.5f, 0);
        YourOrderActivity cart = openCart();
        // 26 of bananas, 1.5 service fee, and under 50 the delivery fee of 5.
        assertEquals("32.5", text(cart.findViewById(R.id.tv_total_price)));
        assertEquals("AED 5", text(cart.findViewById(R.id.tv_incl_aed)));
        place(cart, orderNow(cart, R.id.btn_order_now));
        // The success text names the flat of the address that the setup made main.
        assertTrue(text(top(cart).findViewById(R.id.tv_content_location)).startsWith("Your order was successful for 1204, "));
        MyOrderModel placed = orders(0).get(0);
        assertEquals(32.5f, placed.getTotal_money(), 0.001f);
        // Order now is stored as type 1; the other tests show pick-up as 2 and scheduled as 3.
        assertEquals(1, placed.getOrder_type());
        // Done on the success screen closes it, and the main screen then empties the cart.
        top(cart).findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        assertTrue(cart.isFinishing());
        // The cart's result has to be delivered to the main screen by hand, and the empty-cart
        // check only holds after that.
        shadowOf(main.get()).receiveResult(cart.getIntent(), Activity.RESULT_OK, shadowOf(cart).getResultIntent());
        assertTrue(DataCommon.arrOrder.isEmpty());
    }

    @Test
    public void couponRefusedBelowItsMinimumThenAppliedAfterMoreItems() throws IOException {
        addToCart(101, 7, 6.5f, 6.5f, 0);
        YourOrderActivity cart = openCart();
        OrderNowDialog dialog = orderNow(cart, R.id.btn_order_now);
        // FRESH10 takes 10 off a bill of at least 50: 45.5 is refused and nothing is applied.
        applyCode(dialog, "FRESH10");
        // A refused code leaves the promotion row hidden and stores no "CODE_PROMOTION".
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title_promotion_code).getVisibility());
        assertEquals("", prefs.getString("CODE_PROMOTION", ""));
        // The dialog is dropped, so a fresh one is opened after the cart changes.
        dialog.cancel();
        // One more from the cart row: 52, and the same code now takes 10 off the placed order.
        cart.findViewById(R.id.iv_add).performClick();
        dialog = orderNow(cart, R.id.btn_order_now);
        applyCode(dialog, "FRESH10");
        assertEquals("- 10 AED", text(dialog.findViewById(R.id.txtDiscount)));
        // A tip of 5 picked afterwards keeps the discount in the shown total.
        dialog.findViewById(R.id.tv_click_here).performClick();
        TestApp.waitUntil(() -> true);
        ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        assertEquals("42 AED", text(dialog.findViewById(R.id.txtTotalOrder)));
        place(cart, dialog);
        MyOrderModel placed = orders(0).get(0);
        assertEquals(10f, placed.getPromotion_discount(), 0.001f);
        // The stored total also holds the service fee and tip: 52 − 10 + 1.5 + 5 = 48.5.
        assertEquals(52 - 10 + 1.5f + 5, placed.getTotal_money(), 0.001f);
    }

    @Test
    public void totalsLeaveOutFreeItemsAndDropTheFeeFromFifty() {
        addToCart(101, 7, 6.5f, 6.5f, 0);
        addToCart(102, 1, 9f, 7.2f, 1);
        addToCart(403, 1, 11f, 11f, 4);
        YourOrderActivity cart = openCart();
        // 45.5 + the offer at 7.2 + 1.5 service fee reaches 50: no delivery fee; the gift counts nothing.
        assertEquals("54.2", text(cart.findViewById(R.id.tv_total_price)));
        // From 50 up the delivery fee is 0, so no 5 is added on top of 54.2.
        assertEquals("AED 0", text(cart.findViewById(R.id.tv_incl_aed)));
        // The order dialog shows the bill at list prices less the offer's 1.8.
        OrderNowDialog dialog = orderNow(cart, R.id.btn_order_now);
        // List prices give 45.5 + 9, while the cart charges 45.5 + 7.2; the difference is the
        // offer's 9 − 7.2 = 1.8.
        assertEquals("- 1.8 AED", text(dialog.findViewById(R.id.txtOfferDiscount)));
    }

    @Test
    public void underTheMinimumNoOrderUnlessAddingToAnEarlierOrder() {
        addToCart(101, 2, 6.5f, 6.5f, 0);
        YourOrderActivity cart = openCart();
        // 13 + 1.5 + 5 is under the grocery's minimum of 20.
        assertEquals("Min Order \nAED 20", text(cart.findViewById(R.id.tv_note_minimum_order)));
        cart.findViewById(R.id.btn_schedule).performClick();
        // Schedule refuses by toasting the minimum text, and order now opens no order dialog at
        // all.
        assertEquals("Min Order \nAED 20", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.btn_order_now).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof OrderNowDialog);
        // Items added to an earlier order pay no delivery fee and have no minimum.
        prefs.edit().putInt("related_order_id", 1001).commit();
        YourOrderActivity more = openCart();
        assertEquals("", text(more.findViewById(R.id.tv_note_minimum_order)));
        assertEquals("AED 0", text(more.findViewById(R.id.tv_incl_aed)));
        assertTrue(orderNow(more, R.id.btn_order_now).isShowing());
    }

    @Test
    public void storedOrderFollowsTheCartsFeeAndMinimumAtTheirEdges() throws IOException {
        // 14 of milk with the service fee of 1.5 and delivery of 5 reaches the minimum of 20.
        addToCart(201, 2, 7f, 7f, 0);
        YourOrderActivity cart = openCart();
        // 2 × 7 + 1.5 + 5 = 20.5, the lowest total in this test that is still accepted, and the
        // stored order must match it.
        assertEquals("20.5", text(cart.findViewById(R.id.tv_total_price)));
        place(cart, orderNow(cart, R.id.btn_order_now));
        assertEquals(20.5f, orders(0).get(0).getTotal_money(), 0.001f);
        // 49 with the service fee reaches free delivery at 50.
        emptyCart();
        addToCart(201, 7, 7f, 7f, 0);
        cart = openCart();
        assertEquals("AED 0", text(cart.findViewById(R.id.tv_incl_aed)));
        place(cart, orderNow(cart, R.id.btn_order_now));
        // 7 × 7 + 1.5 = 50.5 with no 5 added confirms that the server also charged no delivery
        // fee.
        assertEquals(50.5f, orders(0).get(0).getTotal_money(), 0.001f);
    }

    @Test
    public void scheduledDateChosenOnTheCalendar() throws IOException {
        addToCart(101, 4, 6.5f, 6.5f, 0);
        addToCart(104, 2, 5f, 5f, 0);
        YourOrderActivity cart = openCart();
        // + and - on the bananas' row leave the cart as it was.
        cart.findViewById(R.id.iv_add).performClick();
        // The + is awaited through the count of 5 before − is pressed, so the two changes cannot
        // overlap and the bananas end back at 4.
        TestApp.waitUntil(() -> text(cart.findViewById(R.id.tv_number)).equals("5"));
        cart.findViewById(R.id.iv_minus).performClick();
        cart.findViewById(R.id.btn_schedule).performClick();
        // CalendarPagerFragment.instance is a static, awaited until it is set and attached.
        TestApp.waitUntil(() -> CalendarPagerFragment.instance != null && CalendarPagerFragment.instance.isAdded());
        // The 15th of next month on the calendar's next page.
        Calendar day = Calendar.getInstance();
        // Adding a month and then setting the 15th never rolls over, since every month has a 15th;
        // December moves to January of the next year.
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        for (Fragment page : CalendarPagerFragment.instance.getChildFragmentManager().getFragments()) {
            // Every page shows a 15th, so only the page whose month index matches the chosen day
            // is searched.
            if (((MonthPageFragment) page).month != day.get(Calendar.MONTH)) continue;
            RecyclerView grid = page.getView().findViewById(R.id.gridview);
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView cell = grid.getChildAt(i).findViewById(R.id.items_calenda);
                if (cell.getText().toString().equals("15")) cell.performClick();
            }
        }
        TestApp.waitUntil(() -> true);
        // The first time slot (0 to 1 AM), weekly, by card; continue leads to the confirmation.
        RecyclerView slots = top(cart).findViewById(R.id.recycler_view);
        View slot = slots.getChildAt(0);
        // A down and an up at the first slot's centre, sent to the list, tap it as a finger would.
        float x = slot.getLeft() + slot.getWidth() / 2f, y = slot.getTop() + slot.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        slots.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slots.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        top(cart).findViewById(R.id.btn_weekly).performClick();
        top(cart).findViewById(R.id.btn_bring_card).performClick();
        top(cart).findViewById(R.id.btn_continue).performClick();
        TestApp.waitUntil(() -> true);
        View confirm = top(cart);
        // Weekly shows as "Every" followed by the day's name in US English, for example "Every
        // Monday".
        assertEquals("Every " + new SimpleDateFormat("EEEE", Locale.US).format(day.getTime()),
                text(confirm.findViewById(R.id.tv_date_delivery)));
        assertEquals(cart.getString(R.string.bring_cash_reader), text(confirm.findViewById(R.id.tv_payment_name)));
        // 26 of bananas, 10 of tomatoes, 1.5 service fee and 5 delivery.
        assertEquals("AED: 42.5", text(confirm.findViewById(R.id.tv_total_price)));
        // Next asks for the delivery address; choosing it there places the order.
        confirm.findViewById(R.id.btn_next).performClick();
        // Next starts MenuActivity to pick the address, and tapping its first address row finishes
        // it.
        Intent pick = shadowOf(cart).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(MenuActivity.class, pick).setup().get();
        TestApp.waitUntil(() -> menu.findViewById(R.id.rl_bg_items) != null);
        menu.findViewById(R.id.rl_bg_items).performClick();
        TestApp.waitUntil(menu::isFinishing);
        // The menu's result code and intent go back to the cart, which then places the order.
        shadowOf(cart).receiveResult(pick, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        TestApp.waitUntil(() -> cart.getOrderSummaryFragment().isAdded());
        MyOrderModel placed = orders(1).get(0);
        day.set(Calendar.HOUR_OF_DAY, 1);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The stored date is 1:00 on the chosen day in the device's zone, written in GMT; in a
        // zone 4 hours ahead of GMT it reads 21:00:00 on the 14th.
        assertEquals(gmt.format(day.getTime()), placed.getSchedule_date());
        // These are the values stored for a scheduled order, the weekly button and the bring-card
        // button chosen above.
        assertEquals(3, placed.getOrder_type());
        assertEquals(2, placed.getSchedule_frequency());
        assertEquals(2, placed.getSchedule_payment());
    }

    @Test
    public void outOfStockReplyIsShown() throws IOException {
        addToCart(105, 3, 3.5f, 3.5f, 0);
        addToCart(101, 2, 6.5f, 6.5f, 0);
        YourOrderActivity cart = openCart();
        // The cart's button opens the order dialog, and the dialog's own button sends the order;
        // the server's stock reply then shows an out-of-stock dialog.
        orderNow(cart, R.id.btn_order_now).findViewById(R.id.btn_order_now).performClick();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OutOfStockDialog);
        assertEquals("Cucumber: only none left",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.txtContentError)));
        // No order is stored for the cart that was refused.
        assertTrue(orders(0).isEmpty());
    }

    @Test
    public void bulkOrderPlaced() throws IOException {
        // The menu's bulk order screen starts a bulk order: the cart then offers only the bulk order.
        main.get().findViewById(R.id.ll_bulk_order).performClick();
        Activity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        menu.findViewById(R.id.btn_start_bulk_order).performClick();
        // The bulk screen finishes after starting the bulk order.
        assertTrue(menu.isFinishing());
        // Pausing and resuming the main screen runs its resume code, so the bulk mode is in effect
        // before the cart opens.
        main.pause().resume();
        addToCart(203, 5, 72f, 72f, 0);
        YourOrderActivity cart = openCart();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btn_order_now_bulk).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.ll_schedule).getVisibility());
        // 361.5 is under the bulk minimum of 400; one carton more is not.
        cart.findViewById(R.id.btn_order_now_bulk).performClick();
        assertEquals("AED 400 needed to reach minimum order!", ShadowToast.getTextOfLatestToast());
        cart.findViewById(R.id.iv_add).performClick();
        // Six cartons give 6 × 72 + 1.5 = 433.5, above the 400 minimum and with no delivery fee in
        // it.
        place(cart, orderNow(cart, R.id.btn_order_now_bulk));
        MyOrderModel placed = orders(2).get(0);
        assertEquals(433.5f, placed.getTotal_money(), 0.001f);
        // The grocery's push message for it shows a notification whose tap opens its confirmation
        // screen, with the order as the server priced it.
        Bundle message = new Bundle();
        message.putString("type", "5");
        // The push data carries type "5" and the order id as strings; the notification is then
        // looked up under that id.
        message.putString("OrderId", String.valueOf(placed.getId()));
        Robolectric.setupService(GroxrMessagingService.class).onMessageReceived(new RemoteMessage(message));
        Notification shown = shadowOf((NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(placed.getId());
        // The notification's PendingIntent keeps the intent that a tap would start.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(BulkConfirmActivity.class.getName(), open.getComponent().getClassName());
        BulkConfirmActivity bulk = Robolectric.buildActivity(BulkConfirmActivity.class, open).setup().get();
        // The confirmation screen loads the order from the server, so its total is awaited rather
        // than read once.
        TestApp.waitUntil(() -> text(bulk.findViewById(R.id.tv_total_price)).equals("433.5"));
        RecyclerView lines = bulk.findViewById(R.id.recycler_view);
        assertEquals("Milk Carton 12 x 1 L", text(lines.getChildAt(0).findViewById(R.id.tv_name)));
        bulk.findViewById(R.id.btn_confirm_order).performClick();
        assertEquals(bulk.getString(R.string.content_ok_bulk_order), text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)));
    }

    @Test
    public void pickUpInFifteenMinutesWithATip() throws IOException {
        addToCart(101, 4, 6.5f, 6.5f, 0);
        YourOrderActivity cart = openCart();
        cart.findViewById(R.id.btn_pick_up).performClick();
        Dialog pickUp = ShadowDialog.getLatestDialog();
        ((RadioButton) pickUp.findViewById(R.id.rbOne)).setChecked(true);
        pickUp.findViewById(R.id.btn_order_now).performClick();
        // The time and its unit are separate views, joined here into "15 Mins".
        assertEquals("15 Mins", text(cart.findViewById(R.id.tv_time)) + text(cart.findViewById(R.id.txtTypeTime)));
        // The order dialog follows; a tip of 5 is picked from its list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_click_here).performClick();
        TestApp.waitUntil(() -> true);
        ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        assertEquals("Tip for delivery boy: 5 AED", text(dialog.findViewById(R.id.txtTipMoneyChoose)));
        place(cart, dialog);
        // Picked up: no delivery fee; 26 + 1.5 service fee + the tip.
        MyOrderModel placed = orders(0).get(0);
        assertEquals(2, placed.getOrder_type());
        assertEquals(15, placed.getMin_pick_up());
        // 32.5 equals the delivery order's total only because the 5 tip matches the delivery fee
        // it replaces.
        assertEquals(32.5f, placed.getTotal_money(), 0.001f);
    }
}
