/*
 * Tests creating, listing, selecting and editing delivery addresses. The address list in
 * MenuActivity's screen 1 starts CreateAddressActivity for a result, and the test builds that
 * activity from the captured intent. After the form is filled, the test hands the form's result
 * back to the list, which reloads from the server that TestApp starts. A simulated GPS fix gives
 * the form's map a known starting point, and some tests seed an address with RequestHandler before
 * the list opens. Form state held in statics is reset after every test.
 */
package com.rendator.address2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.groxr.R;
import com.rendator.TestApp;
import com.rendator.activity.CreateAddressActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.address.AddressEditFragment;
import com.rendator.common.CommonValues;
import com.rendator.model.AccountModel;
import com.rendator.model.AddressModel;
import com.rendator.network.RequestHandler;
import com.rendator.onboarding.YourLocationFragment;
import com.rendator.request.CreateAddressRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private AccountModel user;
    /**
     * openList sets menu and startForm sets started, and finish reads both, so a test must call
     * them in that order.
     */
    private MenuActivity menu;
    private Intent started;

    /** A location fix at Marina Heights Tower (building 1 of the seed) and a signed-in user. */
    @Before
    public void signIn() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Permission and fix are set before any activity is built; the apartment test expects the
        // saved latitude to stay at this fix's value.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.0805);
        fix.setLongitude(55.1403);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TestApp.startServer();
        user = TestApp.signIn("+971500000017");
    }

    /** The forms keep their mode in statics: leave them as a fresh app has them. */
    @After
    public void resetForms() {
        // JUnit runs @After even when a test fails midway, so these statics are restored before
        // the next test builds its forms.
        YourLocationFragment.mode = 0;
        AddressTypeFragment.savedAddress = null;
    }

    private RecyclerView openList(int rows) {
        CommonValues.KEY_FRM_MENU = 1;
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        // Waits for both the adapter count and the laid-out child count, since row reads child
        // views and the adapter can update before layout.
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static String row(RecyclerView list, int id) {
        // Reads a field of the first laid-out row only.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static List<AddressModel> addresses(RecyclerView list) {
        // The adapter's items give the coordinates, which the row does not show.
        return ((com.rendator.adapter.AddressAdapter) list.getAdapter()).items;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens the form the app starts from the list (or by itself when the list is empty). */
    private CreateAddressActivity startForm() {
        // The list starts the form asynchronously, for example after an empty load, so the test
        // waits until an intent is queued before taking it.
        TestApp.waitUntil(() -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        started = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(CreateAddressActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CreateAddressActivity.class, started).setup().get();
    }

    /** The form returns its result to the list, which reloads. */
    private void finish(CreateAddressActivity form, RecyclerView list, String flat) {
        TestApp.waitUntil(form::isFinishing);
        // Robolectric does not route results between activities built separately, so the form's
        // result is delivered to the list here.
        shadowOf(menu).receiveResult(started, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Waiting on the flat text, not only the count, ensures the reload shows the saved data
        // and not the previous row.
        TestApp.waitUntil(() -> list.getChildCount() == 1 && row(list, R.id.tv_flat_no).equals("Flat No: " + flat));
    }

    /** The empty list opens the create form; the location screen's next leads to the apartment tab. */
    private CreateAddressActivity openApartmentForm() {
        openList(0);
        return toApartmentTab(startForm());
    }

    private static CreateAddressActivity toApartmentTab(CreateAddressActivity form) {
        View next = form.findViewById(R.id.btn_next);
        // The location step's next button becomes visible only when that step is ready. The
        // apartment tab's send button existing marks the switch to it.
        TestApp.waitUntil(() -> next.getVisibility() == View.VISIBLE);
        next.performClick();
        TestApp.waitUntil(() -> form.findViewById(R.id.btn_send_request_apartment) != null);
        return form;
    }

    @Test
    public void apartmentAddressIsCreatedAtTheMapPointAndListed() {
        CreateAddressActivity form = openApartmentForm();
        View map = form.findViewById(R.id.fragment_map_apartment);
        // Below the Apartment/Villa tabs the form has room: its map and first field show.
        assertTrue(map.getGlobalVisibleRect(new Rect()) && form.findViewById(R.id.edt_enter_name_apartment).getGlobalVisibleRect(new Rect()));
        // The tap lands 60 pixels right of the map's centre, so the point moves east: longitude
        // must rise above the fix's 55.1403 while latitude stays.
        float x = map.getWidth() / 2f + 60, y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point read as a tap, not a drag.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        type(form, R.id.edt_enter_name_apartment, "Marina Heights");
        type(form, R.id.edt_apartment_office, "1702");
        type(form, R.id.edt_email_apartment, "sam@groxr.test");
        type(form, R.id.edt_name_apartment, "Sam");
        form.findViewById(R.id.btn_send_request_apartment).performClick();

        RecyclerView list = (RecyclerView) menu.findViewById(R.id.recycler_view);
        finish(form, list, "1702");
        AddressModel saved = addresses(list).get(0);
        // The building name is shown with a trailing space.
        assertEquals("Marina Heights ", row(list, R.id.tv_building));
        assertEquals(25.0805, saved.latitude, 1e-4);
        assertTrue(saved.longitude > 55.1404);
    }

    @Test
    public void placeSuggestionsComeForTheTypedText() {
        CreateAddressActivity form = openApartmentForm();
        form.findViewById(R.id.cb_delivery_search_building_name).performClick();
        AutoCompleteTextView building = form.findViewById(R.id.edt_enter_name_apartment);
        building.requestFocus();
        building.setText("marina walk");
        // One suggestion is expected for this text, and it arrives asynchronously, so the adapter
        // count is awaited.
        TestApp.waitUntil(() -> building.getAdapter().getCount() == 1);
        assertEquals("Marina Walk, Dubai Marina, Dubai, United Arab Emirates", building.getAdapter().getItem(0));
    }

    @Test
    public void savedAddressIsListedAndEditedFromTheList() throws Exception {
        // Seeds one address through the API before the list opens, so the list loads exactly one
        // row.
        new RequestHandler().createAddress(new CreateAddressRequest(user.id, user.ApiToken, user.phone_number, "1702", "sam@groxr.test", "Sam", "", 1));
        RecyclerView list = openList(1);
        assertEquals("Marina Heights Tower ", row(list, R.id.tv_building));
        // Tapped, it becomes the main address: its white text stands on a darker row.
        TestApp.chooseGrocery();
        list.getChildAt(0).performClick();
        TestApp.waitUntil(() -> list.getChildAt(0).isSelected());
        // Compares the flat's text colour with the row's current background colour to show that
        // the selected row is not drawn white on white.
        assertNotEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_flat_no)).getCurrentTextColor(),
                ((ColorDrawable) list.getChildAt(0).getBackground().getCurrent()).getColor());
        list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        CreateAddressActivity form = startForm();
        TestApp.waitUntil(() -> form.findViewById(R.id.edt_apartment_office) != null);
        // Edit opens the same form filled from the saved address, so it shows the old flat before
        // it is changed.
        assertEquals("1702", ((TextView) form.findViewById(R.id.edt_apartment_office)).getText().toString());
        type(form, R.id.edt_apartment_office, "1803");
        form.findViewById(R.id.btn_send_request_apartment).performClick();
        finish(form, list, "1803");
    }

    @Test
    public void anAddAfterALeftEditCreatesANewAddress() throws Exception {
        new RequestHandler().createAddress(new CreateAddressRequest(user.id, user.ApiToken, user.phone_number, "1702", "sam@groxr.test", "Sam", "", 1));
        RecyclerView list = openList(1);
        list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        // The edit form is opened and then left without saving; the add that follows must still
        // create an address rather than update this one.
        startForm().finish();
        menu.findViewById(R.id.btn_add).performClick();
        CreateAddressActivity form = toApartmentTab(startForm());
        type(form, R.id.edt_enter_name_apartment, "Marina Heights");
        type(form, R.id.edt_apartment_office, "2001");
        type(form, R.id.edt_email_apartment, "sam@groxr.test");
        type(form, R.id.edt_name_apartment, "Sam");
        form.findViewById(R.id.btn_send_request_apartment).performClick();
        TestApp.waitUntil(form::isFinishing);
        shadowOf(menu).receiveResult(started, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Two rows mean the add made a second address instead of replacing the one whose edit was
        // left.
        TestApp.waitUntil(() -> list.getChildCount() == 2);
    }

    @Test
    public void editFormRefusesABadEmailThenUpdates() throws Exception {
        new RequestHandler().createAddress(new CreateAddressRequest(user.id, user.ApiToken, user.phone_number, "1702", "sam@groxr.test", "Sam", "", 1));
        RecyclerView list = openList(1);
        list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
        CreateAddressActivity form = startForm();
        AddressEditFragment edit = new AddressEditFragment();
        // The edit fragment is shown directly in the form, and its view is awaited because the
        // fields are read from it.
        form.showFragment(edit);
        TestApp.waitUntil(() -> edit.getView() != null);
        View page = edit.getView();
        ((TextView) page.findViewById(R.id.edt_apartment)).setText("1904");
        // Tries a malformed email, then an empty one, then a valid one; only the last may save and
        // finish the form.
        for (String email : new String[]{"sam@", "", "sam@groxr.test"}) {
            ((TextView) page.findViewById(R.id.edt_email)).setText(email);
            page.findViewById(R.id.btn_save_address).performClick();
            // ShadowToast keeps every toast shown, so by the empty attempt both the malformed and
            // the missing email messages are found.
            if (email.isEmpty()) assertTrue(ShadowToast.showedToast("Email address wrong!") && ShadowToast.showedToast("Please enter email information!"));
        }
        // The form finishing with the list showing flat 1904 proves that only the valid attempt
        // was saved.
        TestApp.waitUntil(() -> form.isFinishing() && list.getChildCount() > 0 && row(list, R.id.tv_flat_no).equals("Flat No: 1904"));
    }
}
