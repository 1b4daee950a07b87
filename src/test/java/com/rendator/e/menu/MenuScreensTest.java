package com.rendator.e.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.groxr.R;
import com.rendator.TestApp;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.activity.TermAndConditionActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.common.Config;
import com.rendator.model.AccountModel;
import com.rendator.model.DataOrderModel;
import com.rendator.model.NotificationSettingModel;
import com.rendator.model.ProductOfOrderModel;
import com.rendator.network.RequestHandler;
import com.rendator.request.CreateAddressRequest;
import com.rendator.request.CreateOrderRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private AccountModel user;
    private MenuActivity menu;

    @Before
    public void signIn() throws Exception {
        TestApp.startServer();
        user = TestApp.signIn("+971500000018");
    }

    @After
    public void leaveTheGrocery() {
        CategoryActivity.groceryId = 0;
    }

    private MenuActivity open(int screen) {
        CommonValues.KEY_FRM_MENU = screen;
        return menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) menu.findViewById(id)).setText(text);
    }

    private AccountModel profile() {
        try {
            return ApiClient.getApiService().getUserProfile(user.id, user.ApiToken).execute().body().result;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private NotificationSettingModel settings() {
        try {
            return ApiClient.getApiService().getNotificationSetting(user.id, user.ApiToken).execute().body().result;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** An order of three litres of milk (cash back 0.70 each) at grocery 1, as the cart sends it. */
    private void placeOrder() throws Exception {
        int address = new RequestHandler().createAddress(new CreateAddressRequest(user.id, user.ApiToken, user.phone_number, "1702", "", "Sam", "", 1)).code;
        assertEquals(200, address);
        int addressId = ApiClient.getApiService().getAddresses(user.id, user.ApiToken).execute().body().result.get(0).id;
        ArrayList<ProductOfOrderModel> lines = new ArrayList<>();
        lines.add(new ProductOfOrderModel(201, 3, 2011, 0.7f, 7f, 7f, 2, 1f));
        DataOrderModel order = new DataOrderModel(1, 1, 0, 21f, "", 0, addressId, 0, 0, 0, 0, 0, "", "", 0, 0, "", 1, 2.1f, lines, 0, 5);
        assertEquals(200, new ApiClient().createOrder(new CreateOrderRequest(user.id, user.ApiToken, order)).code);
    }

    @Test
    public void profileLoadsAndAChangeIsSaved() throws Exception {
        open(2);
        Activity a = menu;
        TestApp.waitUntil(() -> a.findViewById(R.id.btn_update) != null);
        View update = menu.findViewById(R.id.btn_update);
        assertEquals("+971500000018", ((TextView) menu.findViewById(R.id.tv_phone_number)).getText().toString());
        assertEquals(View.INVISIBLE, update.getVisibility());
        type(R.id.edt_email, "sam@groxr.test");
        type(R.id.edt_name_people, "");
        update.performClick();
        assertEquals("Please enter name!", ShadowToast.getTextOfLatestToast());
        type(R.id.edt_name_people, "Sam");
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        TestApp.waitUntil(() -> update.getVisibility() == View.INVISIBLE);
        assertEquals("Sam", profile().name);
        assertEquals("sam@groxr.test", profile().email);
    }

    @Test
    public void chosenPictureIsUploadedAndShown() {
        open(7);
        TestApp.waitUntil(() -> menu.findViewById(R.id.btn_update) != null);
        menu.findViewById(R.id.iv_profile).performClick();
        TestApp.waitUntil(() -> menu.findViewById(R.id.btn_camera) != null);
        menu.findViewById(R.id.btn_camera).performClick();
        Intent camera = shadowOf(menu).getNextStartedActivityForResult().intent;
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(menu).receiveResult(camera, Activity.RESULT_OK, picture);
        menu.findViewById(R.id.btn_done).performClick();
        TestApp.waitUntil(() -> profile().photo != null && ((ImageView) menu.findViewById(R.id.iv_profile)).getDrawable() != null);
        assertTrue(profile().photo.startsWith(Config.SERVER_URL));
    }

    @Test
    public void cashBackIsListedWithItsTotal() throws Exception {
        placeOrder();
        open(7);
        TestApp.waitUntil(() -> menu.findViewById(R.id.tv_total_cash_back) != null);
        menu.findViewById(R.id.ll_cash_back).performClick();
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> list.getChildCount() == 1);
        assertEquals("2.1", ((TextView) menu.findViewById(R.id.tv_total_cash_back)).getText().toString());
        assertEquals("2.1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_points)).getText().toString());
    }

    @Test
    public void notificationsAreListedAndRemoveAllEmptiesThem() throws Exception {
        placeOrder();
        CategoryActivity.groceryId = 1;
        open(5);
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> list.getChildCount() == 1);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString().startsWith("Order #1001 has been placed"));
        menu.findViewById(R.id.btn_remove_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 0 && !menu.findViewById(R.id.btn_remove_all).isEnabled());
        assertEquals(0, ApiClient.getApiService().getNotifications(user.id, user.ApiToken, 1, 40, 1).execute().body().result.size());
    }

    @Test
    public void eachSwitchSavesAllThreeSettings() {
        open(11);
        Switch splash = menu.findViewById(R.id.sv_splash);
        TestApp.waitUntil(() -> splash.isChecked());
        splash.performClick();
        TestApp.waitUntil(() -> settings().getSplash_sale() == 0);
        NotificationSettingModel saved = settings();
        assertEquals(1, saved.getProduct_offer());
        assertEquals(1, saved.getNew_stock_avaiable());
    }

    @Test
    public void suggestionIsSentOnlyWithAName() {
        open(8);
        RecyclerView rows = menu.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> rows.getChildCount() == 2);
        View send = menu.findViewById(R.id.btn_send);
        TextView first = rows.getChildAt(0).findViewById(R.id.edt_product_name);
        first.setText("   ");
        assertFalse(send.isEnabled());
        first.setText("Oat milk");
        assertTrue(send.isEnabled());
        send.performClick();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void contactMessageIsRefusedWithAnEmptyFieldThenSent() {
        open(9);
        type(R.id.edt_first_name, "Sam");
        type(R.id.edt_phone_number, "+97140000000");
        type(R.id.edt_mobile, "+971500000018");
        type(R.id.edt_email, "sam@groxr.test");
        menu.findViewById(R.id.btn_send_contact_us).performClick();
        assertEquals("Please enter Comments!", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        type(R.id.edt_comments, "Please stock oat milk");
        menu.findViewById(R.id.btn_send_contact_us).performClick();
        TestApp.waitUntil(menu::isFinishing);
    }

    @Test
    public void shareOpensTheChooserAndClosesAfter() {
        open(10);
        Intent chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(menu).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void termsShowTheServersPage() throws Exception {
        TermAndConditionActivity terms = Robolectric.buildActivity(TermAndConditionActivity.class).setup().get();
        String url = shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(Config.SERVER_URL + "term_condition", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new Scanner(page.getInputStream()).useDelimiter("\\A").next().contains("Terms and conditions"));
    }
}
