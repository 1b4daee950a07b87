/*
 * Tests the onboarding location step for a device position that is set before StartActivity
 * starts. At a position the server serves, the next button stores that grocery's ids, opens
 * CategoryActivity and finishes, and a later start skips straight to the catalogue. Elsewhere, the
 * step lists the served areas and offers a let-us-know form, which is sent only once a name is
 * filled in.
 */
package com.rendator.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.groxr.R;
import com.rendator.TestApp;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YourLocationFragmentTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    /** Starts the app at this device position and opens the location step as the welcome's progress does. */
    private static StartActivity locationStep(double latitude, double longitude) {
        // The position must be set before the activity is built, so that the step reads it.
        TestApp.here(latitude, longitude);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs the main-looper tasks that fall due within 200 ms of fake time, so StartActivity's
        // start-up work finishes before the step is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        activity.addFragment(activity.getSecondFragment());
        // Waits for either outcome: the next button when the position is served, or the
        // not-available layout when it is not.
        TestApp.waitUntil(() -> activity.getSecondFragment().getView() != null
                && (visible(activity, R.id.btn_next) || visible(activity, R.id.layoutNotAvaiable)));
        return activity;
    }

    /**
     * Needs the fragment's view. The wait above checks getView() first, so this is not reached
     * while the view is null.
     */
    private static boolean visible(StartActivity activity, int id) {
        return activity.getSecondFragment().getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aServedPositionChoosesItsGroceryAndTheNextStartOpensTheCatalogue() {
        StartActivity activity = locationStep(25.0806, 55.1404);
        assertTrue(visible(activity, R.id.btn_next));

        activity.getSecondFragment().getView().findViewById(R.id.btn_next).performClick();
        // Grocery 1 and managing building 11 are stored for this position, and the next start
        // reads them.
        assertEquals(1, TestApp.prefs().getInt("Grocery_id", 0));
        assertEquals(11, TestApp.prefs().getInt("ManageGrocery", 0));
        assertEquals(CategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With a grocery stored, a fresh start goes to CategoryActivity instead of the location
        // step.
        StartActivity next = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(CategoryActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnservedPositionOffersLetUsKnowWhichRefusesAnEmptyNameAndSendsAFilledForm() {
        StartActivity activity = locationStep(24.4539, 54.3773);
        assertTrue(visible(activity, R.id.layoutNotAvaiable));
        assertEquals("Dubai Marina, Jumeirah Lake Towers, Downtown Dubai",
                ((TextView) activity.findViewById(R.id.txtFullyLocation)).getText().toString());

        activity.findViewById(R.id.btnLetUsKnow).performClick();
        // Lets the form dialog open before its fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText("+971501234567");
        ((EditText) activity.findViewById(R.id.edt_email)).setText("sam@example.com");
        // Sent with no name: the latest dialog stops showing and no btn_done appears.
        activity.findViewById(R.id.btn_send_request).performClick();
        TestApp.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.findViewById(R.id.btn_done));

        ((EditText) activity.findViewById(R.id.edt_name)).setText("Sam");
        activity.findViewById(R.id.btn_send_request).performClick();
        // With a name filled in, the request goes through and its done button shows.
        TestApp.waitUntil(() -> activity.findViewById(R.id.btn_done) != null);
    }
}
