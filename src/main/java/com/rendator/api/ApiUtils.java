/*
 * Supplies fixed request constants, an HMAC-SHA256 signing helper and the Retrofit description of
 * the server endpoints. Each ApiService method returns an unexecuted Call; callers either enqueue
 * it, which delivers callbacks on the main thread through ApiClient's executor, or run it blocking
 * through ApiClient.execute. POST bodies are turned into JSON by the Gson converter that ApiClient
 * installs. Retrofit leaves a null String query out of the URL.
 */
package com.rendator.api;

import com.rendator.request.CancelOrderRequest;
import com.rendator.request.ChangeSupplierRequest;
import com.rendator.request.ContactUsRequest;
import com.rendator.request.CreateAddressRequest;
import com.rendator.request.DeleteAllNotificationRequest;
import com.rendator.request.DeleteOrderRequest;
import com.rendator.request.LetUsKnowRequest;
import com.rendator.request.LoginRequest;
import com.rendator.request.ReportShopRequest;
import com.rendator.request.SuggestionProductRequest;
import com.rendator.request.UpdateAddressRequest;
import com.rendator.request.UpdateNotificationRequest;
import com.rendator.request.UpdateUserProfileRequest;
import com.rendator.response.AutoSearchGroceryResponse;
import com.rendator.response.BaseResponse2;
import com.rendator.response.CancelOrderResponse;
import com.rendator.response.ChangeSupplierResponse;
import com.rendator.response.ContactUsResponse;
import com.rendator.response.CreateAddressResponse;
import com.rendator.response.DeleteAllNotificationResponse;
import com.rendator.response.DeleteOrderResponse;
import com.rendator.response.FavoriteResponse;
import com.rendator.response.GetAllCategoryResponse;
import com.rendator.response.GetAllOrderResponse;
import com.rendator.response.GetAllSubCategoryResponse;
import com.rendator.response.GetComboOfferResponse;
import com.rendator.response.GetCounponResponse;
import com.rendator.response.GetListAddressResponse;
import com.rendator.response.GetListCashBackResponse;
import com.rendator.response.GetListGroceryResponse;
import com.rendator.response.GetNotificationResponse;
import com.rendator.response.GetNotificationSettingResponse;
import com.rendator.response.GetOrderDetailsResponse;
import com.rendator.response.GetOrderDetailsStatusResponse;
import com.rendator.response.GetProductBySubCategoryResponse;
import com.rendator.response.GetUserProfileResponse;
import com.rendator.response.LoginResponse;
import com.rendator.response.PromotionCodeResponse;
import com.rendator.response.ReportShopResponse;
import com.rendator.response.SuggestionProductResponse;
import com.rendator.response.UpdateAddressResponse;
import com.rendator.response.UpdateNotificationResponse;
import com.rendator.response.UpdateUserProfileResponse;
import com.rendator.response.UploadImageResponse;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The values a signed request carries (see BaseRequest) and ApiService, the interface of the
 * server calls the screens make through ApiClient.getApiService().
 */
public class ApiUtils {
    /**
     * These three constants are fixed for the build, and the getters below return them unchanged,
     * so every caller sees the same values.
     */
    private static final String APP_IDENTIFIER = "com.groxr";
    private static final int API_VERSION = 1;
    private static final String API_KEY = "groxr-app-key";

    public static String getAppIdentifier() {
        return APP_IDENTIFIER;
    }

    public static int getApiVersion() {
        return API_VERSION;
    }

    public static String getApiKey() {
        return API_KEY;
    }

    /**
     * The HMAC-SHA256 of the path under the key, as lower-case hex.
     */
    public static String createRequestSignature(String key, String path) {
        // A failure of Mac.getInstance or init is a checked GeneralSecurityException, and the
        // catch at the end handles it. A null key or path throws a NullPointerException, which
        // this block does not catch.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key and the path are both encoded as UTF-8, so the same strings give the same
            // signature on any device.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sign = new StringBuilder();
            // doFinal returns the 32-byte SHA-256 MAC, so the result is always 64 hex characters.
            for (byte b : mac.doFinal(path.getBytes(StandardCharsets.UTF_8))) {
                // For a byte, %02x prints the unsigned value with a leading zero, so byte -1 gives
                // "ff" and byte 10 gives "0a".
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (GeneralSecurityException e) {
            // The checked exception is wrapped in an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Paths are relative to ApiClient's base. The user id and token travel as the UserID and
     * ApiToken query parameters, or inside the request body for POSTs.
     */
    public interface ApiService {
        /**
         * category_id and sub_category_id pick the products (0 means no restriction); filter 1
         * applies list_brand_id, min_price, max_price, list_size_id and type_show.
         */
        @GET("order/getProductBySubCategory")
        Call<GetProductBySubCategoryResponse> getProductBySubCategory(@Query("user_id") int user_id,
                @Query("customer_show") int customer_show,
                @Query("category_id") int category_id,
                @Query("sub_category_id") int sub_category_id,
                @Query("grocery_id") int grocery_id,
                @Query("page_number") int page_number,
                @Query("page_size") int page_size,
                @Query("text_search") String text_search,
                @Query("type") int type,
                @Query("filter") int filter,
                @Query("list_brand_id") String list_brand_id,
                @Query("min_price") int min_price,
                @Query("max_price") int max_price,
                @Query("list_size_id") String list_size_id,
                @Query("type_show") int type_show);

        /**
         * The same product list, for one flash sale instead of a user.
         */
        @GET("order/getProductBySubCategory")
        Call<GetProductBySubCategoryResponse> getFlashSaleProducts(@Query("flash_sale_id") int flash_sale_id,
                @Query("category_id") int category_id,
                @Query("sub_category_id") int sub_category_id,
                @Query("grocery_id") int grocery_id,
                @Query("page_number") int page_number,
                @Query("page_size") int page_size,
                @Query("text_search") String text_search,
                @Query("type") int type,
                @Query("filter") int filter,
                @Query("list_brand_id") String list_brand_id,
                @Query("min_price") int min_price,
                @Query("max_price") int max_price,
                @Query("list_size_id") String list_size_id,
                @Query("type_show") int type_show);

        /**
         * Both values are plain query parameters, with no user id or token. The same grocery and
         * type then scope getAllSubCategory.
         */
        @GET("order/getAllCategories")
        Call<GetAllCategoryResponse> getAllCategories(@Query("grocery_id") int grocery_id, @Query("type") int type);

        /**
         * category_id selects the parent category, and grocery_id and type scope the result as in
         * getAllCategories.
         */
        @GET("order/getAllSubCategory")
        Call<GetAllSubCategoryResponse> getAllSubCategory(@Query("category_id") int category_id,
                @Query("grocery_id") int grocery_id,
                @Query("type") int type);

        /**
         * CategoryComboOfferFragment enqueues this call and reads result only when the status is
         * 200 and a body is present.
         */
        @GET("order/getComboOffers")
        Call<GetComboOfferResponse> getComboOffers(@Query("grocery_id") int grocery_id);

        /**
         * page_number and page_size are sent exactly as given; nothing here checks their range.
         */
        @GET("order/getPromotionCodes")
        Call<PromotionCodeResponse> getPromotionCodes(@Query("grocery_id") int grocery_id,
                @Query("page_number") int page_number,
                @Query("page_size") int page_size);

        /**
         * list_product is a JSON array of {product_id, product_price}.
         */
        @GET("order/getCoupon")
        Call<GetCounponResponse> getCoupon(@Query("UserID") int user_id,
                @Query("ApiToken") String token,
                @Query("code") String code,
                @Query("type") int type,
                @Query("list_product") String list_product,
                @Query("redeem_value") float redeem_value);

        /**
         * This is an authenticated GET, so the user id and token travel as query parameters beside
         * grocery_id.
         */
        @GET("order/getFavoriteCategory")
        Call<FavoriteResponse> getFavoriteCategory(@Query("UserID") int user_id,
                @Query("ApiToken") String token,
                @Query("grocery_id") int grocery_id);

        /**
         * Orders of one type (0 instant, 1 schedule, 2 bulk), newest first.
         */
        @GET("order/getAllOrders")
        Call<GetAllOrderResponse> getAllOrders(@Query("UserID") int user_id,
                @Query("ApiToken") String token,
                @Query("type") int type,
                @Query("page_number") int page_number,
                @Query("page_size") int page_size,
                @Query("grocery_id") int grocery_id);

        /**
         * Without a type: the orders still under way, of every type.
         */
        @GET("order/getAllOrders")
        Call<GetAllOrderResponse> getAllOrders(@Query("UserID") int user_id,
                @Query("ApiToken") String token,
                @Query("grocery_id") int grocery_id,
                @Query("page_number") int page_number,
                @Query("page_size") int page_size);

        /**
         * Takes the same four parameters as getOrderDetailsStatus but uses a different path, and
         * returns a different response type.
         */
        @GET("order/getOrderDetails")
        Call<GetOrderDetailsResponse> getOrderDetails(@Query("UserID") int user_id,
                @Query("ApiToken") String token,
                @Query("order_id") int order_id,
                @Query("grocery_id") int grocery_id);

        /**
         * Same query set as getOrderDetails; only the path and the reply type differ.
         */
        @GET("order/getOrderDetailsStatus")
        Call<GetOrderDetailsStatusResponse> getOrderDetailsStatus(@Query("UserID") int user_id,
                @Query("ApiToken") String token,
                @Query("order_id") int order_id,
                @Query("grocery_id") int grocery_id);

        /**
         * The request object is written as the JSON body; a body of this kind carries the user id
         * and token.
         */
        @POST("order/cancelOrder")
        Call<CancelOrderResponse> cancelOrder(@Body CancelOrderRequest request);

        /**
         * This is a POST, so Gson writes the request object as the JSON body.
         */
        @POST("order/deleteOrder")
        Call<DeleteOrderResponse> deleteOrder(@Body DeleteOrderRequest request);

        /**
         * Gson writes the request as the JSON body, and ReportShopResponse receives the reply.
         */
        @POST("order/reportShop")
        Call<ReportShopResponse> reportShop(@Body ReportShopRequest request);

        /**
         * Gson serialises the request object into the JSON body.
         */
        @POST("order/submitSuggestion")
        Call<SuggestionProductResponse> submitSuggestion(@Body SuggestionProductRequest request);

        /**
         * ApiClient.login runs this call blocking. Through readBody, a status outside 2xx still
         * yields a LoginResponse, parsed from the error body or built from the HTTP status.
         */
        @POST("users/loginAndRegisterPhone")
        Call<LoginResponse> login(@Body LoginRequest request);

        /**
         * Reads the profile with only the user id and token as query parameters; updateProfile
         * writes the same profile as a JSON body.
         */
        @GET("users/getUserProfile")
        Call<GetUserProfileResponse> getUserProfile(@Query("UserID") int user_id, @Query("ApiToken") String token);

        /**
         * Gson serialises the request as the JSON body.
         */
        @POST("users/updateProfile")
        Call<UpdateUserProfileResponse> updateProfile(@Body UpdateUserProfileRequest request);

        /**
         * Multipart: the parts UserID and ApiToken as text and the image as the part "Files",
         * which is left out when there is no file.
         */
        @Multipart
        @POST("users/uploadPhoto")
        Call<UploadImageResponse> uploadPhoto(@Part("UserID") RequestBody user_id,
                @Part("ApiToken") RequestBody token,
                @Part MultipartBody.Part file);

        /**
         * Paged like getNotifications, with page_number and page_size sent as given and grocery_id
         * added.
         */
        @GET("users/getListCashBack")
        Call<GetListCashBackResponse> getListCashBack(@Query("UserID") int user_id,
                @Query("ApiToken") String token,
                @Query("page_number") int page_number,
                @Query("page_size") int page_size,
                @Query("grocery_id") int grocery_id);

        /**
         * Takes only the credentials, so the reply holds every saved address of the user.
         */
        @GET("users/getAddresses")
        Call<GetListAddressResponse> getAddresses(@Query("UserID") int user_id, @Query("ApiToken") String token);

        /**
         * The building-based form of the address bodies that AddressApi sends to the same paths.
         */
        @POST("users/createAddress")
        Call<CreateAddressResponse> createAddress(@Body CreateAddressRequest request);

        /**
         * Pairs with createAddress: same body style, and the update request object is serialised
         * to JSON.
         */
        @POST("users/updateAddress")
        Call<UpdateAddressResponse> updateAddress(@Body UpdateAddressRequest request);

        /**
         * ApiClient.changeSupplier runs this call blocking and maps any reply through readBody.
         */
        @POST("users/changeSupplier")
        Call<ChangeSupplierResponse> changeSupplier(@Body ChangeSupplierRequest request);

        /**
         * The page parameters are sent as given, and grocery_id is sent beside the credentials.
         */
        @GET("users/getNotifications")
        Call<GetNotificationResponse> getNotifications(@Query("UserID") int user_id,
                @Query("ApiToken") String token,
                @Query("page_number") int page_number,
                @Query("page_size") int page_size,
                @Query("grocery_id") int grocery_id);

        /**
         * Gson writes the request as the JSON body; the call takes no page or id query parameters.
         */
        @POST("users/deleteAllNotifications")
        Call<DeleteAllNotificationResponse> deleteAllNotifications(@Body DeleteAllNotificationRequest request);

        /**
         * Read counterpart of updateNotification; only the credentials are sent.
         */
        @GET("users/getNotificationSetting")
        Call<GetNotificationSettingResponse> getNotificationSetting(@Query("UserID") int user_id, @Query("ApiToken") String token);

        /**
         * Gson serialises the request object as the JSON body.
         */
        @POST("users/updateNotification")
        Call<UpdateNotificationResponse> updateNotification(@Body UpdateNotificationRequest request);

        /**
         * Gson writes the request as the JSON body.
         */
        @POST("users/postContactUs")
        Call<ContactUsResponse> postContactUs(@Body ContactUsRequest request);

        /**
         * The grocery of an area with its buildings; AddressApi's form of this path searches by
         * points instead.
         */
        @GET("location/autoSearchGrocery")
        Call<AutoSearchGroceryResponse> autoSearchGrocery(@Query("area_id") int area_id);

        /**
         * A single building_id query selects the groceries returned.
         */
        @GET("location/getGroceries")
        Call<GetListGroceryResponse> getGroceries(@Query("building_id") int building_id);

        /**
         * The reply is the bare BaseResponse2. ApiClient.sendLetUsKnow runs this call blocking, so
         * any status yields a code and a message.
         */
        @POST("location/sendLetUsKnow")
        Call<BaseResponse2> sendLetUsKnow(@Body LetUsKnowRequest request);
    }
}
