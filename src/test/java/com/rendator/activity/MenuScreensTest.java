/*
 * Drives the screens that MenuActivity shows for each value of CommonValues.KEY_FRM_MENU under
 * Robolectric, against the server that TestApp starts and signs into before each test. The setup
 * places one order so the rewards and notification screens have data to show. Each test opens one
 * screen through open, acts on its views and waits with TestApp.waitUntil for the asynchronous
 * replies. It then checks the views, or the server's records fetched with synchronous ApiClient
 * calls. KEY_FRM_MENU is a static that open sets right before building the activity, so the screen
 * is chosen by call order rather than by an intent.
 */
package com.rendator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.groxr.R;
import com.rendator.TestApp;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.common.Config;
import com.rendator.model.AccountModel;
import com.rendator.model.DataOrderModel;
import com.rendator.model.NotificationSettingModel;
import com.rendator.model.ProductOfOrderModel;
import com.rendator.profile.ProfileFragment;
import com.rendator.request.CreateOrderRequest;
import com.rendator.stub.GroxrServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/** The menu's screens, each opened in MenuActivity as the drawer opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * Compared with the order id on the rewards row and passed to GroxrServer.setOrderStatus, so
     * it only matches while the setup's order is the server's first.
     */
    private static final int ORDER = 1001; // the first order a fresh server stand-in takes
    private AccountModel account;

    /**
     * Runs before each test: it starts a fresh server, signs in, stores grocery 1 and places one
     * order, so every screen opens with known data.
     */
    @Before
    public void aCustomerBoughtMilkWithCashBack() {
        TestApp.startServer();
        account = TestApp.signIn("+971500000018");
        // commit writes synchronously, so the grocery id is stored before any activity built later
        // reads the "Pref" preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("Pref", Context.MODE_PRIVATE).edit().putInt("Grocery_id", 1).commit();
        ArrayList<ProductOfOrderModel> lines = new ArrayList<>();
        lines.add(new ProductOfOrderModel(201, 3, 2011, 1f, 7f, 2)); // 3 milk, 0.70 cash back each
        // Asserting 200 makes a refused order fail the setup, instead of failing the later rewards
        // and notification checks in less obvious ways.
        assertEquals(200, new ApiClient().createOrder(new CreateOrderRequest(account.id, account.ApiToken, new DataOrderModel(
                1, 2, 15, 21f, "", 0, 0, 0f, 0, 0f, 0f, 0f, "", "", 0, 0, "", 0, 0f, lines, 0, 0))).code);
    }

    /**
     * The static is set before setup so it is in place when the activity starts. It keeps the last
     * value any test set until it is overwritten.
     */
    private static MenuActivity open(int screen) {
        CommonValues.KEY_FRM_MENU = screen;
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /**
     * Reads the profile straight from the server with a synchronous execute, so assertions see
     * what was saved rather than what the screen shows.
     */
    private AccountModel profile() throws Exception {
        return ApiClient.getApiService().getUserProfile(account.id, account.ApiToken).execute().body().result;
    }

    /**
     * The same synchronous fetch for the notification flags. IOException is rethrown as
     * AssertionError so the call needs no throws clause, as when it runs inside the waitUntil
     * lambda.
     */
    private NotificationSettingModel settings() {
        try {
            return ApiClient.getApiService().getNotificationSetting(account.id, account.ApiToken).execute().body().result;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theProfileEditsSaveAndAPhotoUploads() throws Exception {
        // Screen 2 is the profile, showing the phone number the setup signed in with.
        MenuActivity menu = open(2);
        View update = menu.findViewById(R.id.btn_update);
        assertEquals("+971500000018", ((TextView) menu.findViewById(R.id.tv_phone_number)).getText().toString());
        assertEquals(View.INVISIBLE, update.getVisibility()); // unchanged profile
        ((EditText) menu.findViewById(R.id.edt_name_people)).setText("Mona");
        ((EditText) menu.findViewById(R.id.edt_email)).setText("mona@example.com");
        // Typing new values alone shows the update button; no save or focus change is needed for
        // that.
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        // The button hiding again marks the save's reply; only then is the server read back.
        TestApp.waitUntil(() -> update.getVisibility() == View.INVISIBLE);
        assertEquals("Mona", profile().getName());
        assertEquals("mona@example.com", profile().getEmail());

        // Rewards tab: the cash back of the milk, listed with its total.
        menu.findViewById(R.id.ll_rewards).performClick();
        TextView total = menu.findViewById(R.id.tv_total_cash_back);
        // 2.1 is the setup's three milk at 0.70 cash back each. The test waits on the text because
        // the rewards request answers asynchronously.
        TestApp.waitUntil(() -> total.getText().toString().equals("2.1"));
        RecyclerView rows = menu.findViewById(R.id.recycler_view);
        // Only the setup's order has cash back, so the list has one row, and that row must carry
        // the order's id.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("" + ORDER, ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_id)).getText().toString());

        // A photo taken with the camera uploads and the profile shows it.
        menu.findViewById(R.id.iv_profile).performClick();
        // The photo source dialog appears asynchronously, so the camera button is looked up only
        // once it exists.
        TestApp.waitUntil(() -> menu.findViewById(R.id.btn_camera) != null);
        menu.findViewById(R.id.btn_camera).performClick();
        // The camera request is answered in place with a 40x40 bitmap in the "data" extra, as a
        // camera returns its thumbnail.
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        menu.findViewById(R.id.btn_done).performClick();
        // ProfileFragment.account is a static, and a non-empty photo on it marks the upload reply
        // as handled.
        TestApp.waitUntil(() -> !ProfileFragment.account.getPhoto().isEmpty());
        String photo = profile().getPhoto();
        // The uploaded file's URL lies under the server's uploads path, and the view's tag must
        // hold that same URL.
        assertTrue(photo.startsWith(Config.SERVER_URL + "uploads/"));
        assertEquals(photo, menu.findViewById(R.id.iv_profile).getTag());

        // A photo in the gallery, picked there, uploads in its place.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        // A real MediaStore row with JPEG bytes written to it gives the gallery result a Uri that
        // the app can open and read.
        Uri picked = menu.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (OutputStream out = menu.getContentResolver().openOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 70, out);
        }
        menu.findViewById(R.id.iv_profile).performClick();
        TestApp.waitUntil(() -> menu.findViewById(R.id.btn_gallery) != null);
        menu.findViewById(R.id.btn_gallery).performClick();
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        menu.findViewById(R.id.btn_done).performClick();
        // Waits for the tag to move off the camera photo, then checks that it is the profile's new
        // URL, so the gallery upload replaced it.
        TestApp.waitUntil(() -> !photo.equals(menu.findViewById(R.id.iv_profile).getTag()));
        assertEquals(profile().getPhoto(), menu.findViewById(R.id.iv_profile).getTag());
    }

    @Test
    public void notificationsPageAndRemoveAllEmptiesThem() {
        for (int i = 0; i < 40; i++) GroxrServer.setOrderStatus(ORDER, 1); // 41 with the order's own
        MenuActivity menu = open(5);
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        // The first page holds 40 rows; scrolling to the last one loads the next page with the
        // 41st.
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 40);
        list.scrollToPosition(39);
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 41);

        menu.findViewById(R.id.btn_remove_all).performClick();
        // Remove all asks for confirmation in a dialog; once the list is emptied, the button is
        // disabled.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        TestApp.waitUntil(() -> !menu.findViewById(R.id.btn_remove_all).isEnabled());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void eachSettingSwitchSavesAllThreeFlags() throws Exception {
        // Screen 11 holds the three notification switches, loaded from the server.
        MenuActivity menu = open(11);
        Switch product = menu.findViewById(R.id.sv_product);
        TestApp.waitUntil(product::isChecked); // the server's settings: all on
        // Turning off the product switch alone must still save all three flags, with the other two
        // kept at 1 on the server.
        product.performClick();
        TestApp.waitUntil(() -> settings().getProduct_offer() == 0);
        assertEquals(1, settings().getSplash_sale());
        assertEquals(1, settings().getNew_stock_avaiable());
    }

    @Test
    public void aSuggestionIsSentOnlyWithAName() {
        // Screen 8 is the product suggestion form, whose rows each have a name field.
        MenuActivity menu = open(8);
        View send = menu.findViewById(R.id.btn_send);
        RecyclerView rows = menu.findViewById(R.id.recycler_view);
        TestApp.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        EditText first = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_product_name);
        // A name made only of spaces counts as empty, so send stays disabled.
        first.setText("   ");
        assertFalse(send.isEnabled());
        first.setText("Dates");
        assertTrue(send.isEnabled());
        send.performClick();
        // The OK dialog appears only after the server answers, so both the dialog and its button
        // are awaited.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aContactMessageNeedsEveryField() {
        // Screen 9 is contact us. Each send checks the fields in order and toasts the first one
        // that is missing.
        MenuActivity menu = open(9);
        View send = menu.findViewById(R.id.btn_send_contact_us);
        send.performClick();
        assertEquals("Please enter First Name!", ShadowToast.getTextOfLatestToast());
        ((EditText) menu.findViewById(R.id.edt_first_name)).setText("Mona");
        ((EditText) menu.findViewById(R.id.edt_phone_number)).setText("043334444");
        ((EditText) menu.findViewById(R.id.edt_mobile)).setText("0501234567");
        ((EditText) menu.findViewById(R.id.edt_email)).setText("mona@example.com");
        send.performClick();
        assertEquals("Please enter Comments!", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the screen open; only a sent message finishes it.
        assertFalse(menu.isFinishing());
        ((EditText) menu.findViewById(R.id.edt_comments)).setText("Please stock fresh dates");
        send.performClick();
        TestApp.waitUntil(menu::isFinishing);
    }

    @Test
    public void shareOpensTheChooserAndTermsShowTheirPage() throws Exception {
        // Screen 10 starts a plain-text share chooser for a result as soon as it opens; answering
        // it with OK finishes the activity.
        MenuActivity menu = open(10);
        Intent chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());

        // Robolectric's WebView records the URL it was given without loading it, so the test
        // fetches that URL itself over HTTP.
        TermAndConditionActivity terms = Robolectric.buildActivity(TermAndConditionActivity.class).setup().get();
        String url = shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(Config.SERVER_URL + "term_condition", url);
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // The \A delimiter makes the Scanner return the whole response body as one token.
        assertTrue(new Scanner(page.getInputStream()).useDelimiter("\\A").next().contains("Terms"));
    }
}
