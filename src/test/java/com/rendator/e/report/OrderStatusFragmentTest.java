/*
 * Robolectric tests of the order status screens for a signed-in user with one placed order. Setup
 * opens OrderStatusActivity and waits until OrderStatusFragment in the panel shows that order's
 * id. The helpers top, text and click act on whatever fragment sits in the support manager's panel
 * at the time, so after each navigation they address the new screen. The tests cover status driven
 * by a server change, the details screen, cancelling through two dialogs, and an issue report that
 * needs a comment.
 */
package com.rendator.e.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.groxr.R;
import com.rendator.OrderFixtures;
import com.rendator.TestApp;
import com.rendator.activity.OrderStatusActivity;
import com.rendator.common.CommonValues;
import com.rendator.dialog.OrderStatusSorryDialog;
import com.rendator.model.AccountModel;
import com.rendator.stub.GroxrServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusFragmentTest {
    private int orderId;
    private OrderStatusActivity activity;

    /** A signed-in user with one order under way: the current orders screen opens its status at once. */
    @Before
    public void openStatusOfTheOnlyCurrentOrder() throws Exception {
        AccountModel account = OrderFixtures.signIn();
        orderId = OrderFixtures.placeOrder(account);
        activity = Robolectric.buildActivity(OrderStatusActivity.class).setup().get();
        // Both the fragment type and the id text are awaited, because the id is filled in after
        // the order data loads.
        TestApp.waitUntil(() -> top() instanceof OrderStatusFragment && text(R.id.tv_order_id).equals("" + orderId));
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.panel);
    }

    private String text(int id) {
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        top().getView().findViewById(id).performClick();
    }

    @Test
    public void statusFollowsTheRealtimeDatabaseAndADespatchedOrderCannotBeCancelled() {
        // Before any server change, the received step is not selected.
        assertFalse(top().getView().findViewById(R.id.btn_order_received).isSelected());
        GroxrServer.setOrderStatus(orderId, 2); // the staff's change, which the stand-in writes to the realtime database
        // Selection of btn_status marks the update's arrival. Status 2 then selects the received
        // step but not the delivery step.
        TestApp.waitUntil(() -> top().getView().findViewById(R.id.btn_status).isSelected());
        assertTrue(top().getView().findViewById(R.id.btn_order_received).isSelected());
        assertFalse(top().getView().findViewById(R.id.btn_delivery_arried).isSelected());

        // Once the status has moved on, cancel opens OrderStatusSorryDialog, whose text names the
        // order id.
        click(R.id.ll_cancel_order);
        Dialog sorry = ShadowDialog.getLatestDialog();
        assertTrue(sorry instanceof OrderStatusSorryDialog);
        assertTrue(((TextView) sorry.findViewById(R.id.tv_content)).getText().toString().contains("" + orderId));
    }

    @Test
    public void detailsShowTheOrdersItems() {
        click(R.id.ll_order_details);
        TestApp.waitUntil(() -> top() instanceof OrderDetailsFragment);
        RecyclerView items = top().getView().findViewById(R.id.lv_order_details);
        TestApp.waitUntil(() -> items.getAdapter().getItemCount() == 2);
        assertEquals("" + orderId, text(R.id.tv_order_id));
        // The details screen also shows the pick-up place name in tv_address.
        assertEquals("Marina Fresh Market", text(R.id.tv_address));
    }

    @Test
    public void cancelReachesTheServerAndShowsTheOrderCancelled() {
        click(R.id.ll_cancel_order);
        // btn_done confirms in the first dialog. The result dialog's btn_ok is awaited because the
        // server call returns later.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.cancelled), text(R.id.tv_status));
        assertFalse(top().getView().findViewById(R.id.ll_cancel_order).isEnabled());
        // IS_CANCEL_ORDER is static and would leak into later tests, so it is reset after the
        // check.
        assertTrue(CommonValues.IS_CANCEL_ORDER);
        CommonValues.IS_CANCEL_ORDER = false;
    }

    @Test
    public void reportNeedsACommentAndIsThenSent() {
        click(R.id.ll_repost_issue);
        TestApp.waitUntil(() -> top() instanceof ReportIssueFragment);
        // Ticking a reason alone is not enough. Submitting with an empty comment shows a toast and
        // stays on the form.
        click(R.id.cb_late_order);
        click(R.id.btn_submit);
        assertEquals(activity.getString(R.string.please_type_your_comment_here), ShadowToast.getTextOfLatestToast());

        ((EditText) top().getView().findViewById(R.id.edt_content)).setText("The rider came an hour late");
        click(R.id.btn_submit);
        // instanceof also rules out a missing view, so this waits for a dialog that really has a
        // Button btn_ok.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) instanceof Button);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Confirming the sent report returns to the status screen.
        TestApp.waitUntil(() -> top() instanceof OrderStatusFragment);
    }
}
