package com.rendator.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.rendator.api2.OrderApi;
import com.rendator.common.Config;
import com.rendator.request.ChangeSupplierRequest;
import com.rendator.request.CreateOrderRequest;
import com.rendator.request.LetUsKnowRequest;
import com.rendator.request.LoginRequest;
import com.rendator.response.BaseResponse2;
import com.rendator.response.CartResponse;
import com.rendator.response.ChangeSupplierResponse;
import com.rendator.response.LoginResponse;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one HTTP client: a Retrofit service on Config.SERVER_URL + "api/". ApiService, the
 * api2 interfaces, the repositories and the blocking helpers called from AsyncTasks all go through
 * it. Callbacks of enqueued calls run on the main thread.
 */
public class ApiClient {
    /**
     * This one Gson instance serves both the converter and readBody, so error bodies are parsed
     * exactly like success bodies.
     */
    private static final Gson gson = new Gson();
    private static Retrofit retrofit;

    /**
     * Built again when Config.SERVER_URL has changed since the last build.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = Config.SERVER_URL + "api/";
        // A changed server address takes effect on the next call. Services created earlier stay
        // bound to the old base.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }

    public static ApiUtils.ApiService getApiService() {
        return getClient().create(ApiUtils.ApiService.class);
    }

    public static <T> T create(Class<T> api) {
        return getClient().create(api);
    }

    /**
     * The reply's body; for a status outside 2xx, its error body read as the same type, so the
     * server's code and message arrive either way. With neither, a bare reply holding the HTTP
     * status and message.
     */
    public static <T extends BaseResponse2> T readBody(Response<T> response, Class<T> type) {
        T body = response.body();
        // Retrofit leaves the body null for statuses outside 2xx. Reading the error body as the
        // same type fills code and message from the server.
        if (body == null && response.errorBody() != null) {
            try {
                body = gson.fromJson(response.errorBody().charStream(), type);
            } catch (RuntimeException e) {
                // An error body that is not JSON of this shape falls through to the bare reply
                // below. An empty error body also parses to null.
                body = null;
            }
        }
        if (body == null) {
            try {
                // The type needs an accessible no-argument constructor; otherwise this throws
                // IllegalStateException.
                body = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // Example: a 500 with no body gives code 500 and the HTTP reason phrase. A 204 gives
            // code 204, which the repositories treat as an error because only 200 counts as
            // success.
            body.code = response.code();
            body.message = response.message();
        }
        return body;
    }

    /**
     * Runs the call on the calling thread, for the helpers that AsyncTasks call.
     */
    public static <T extends BaseResponse2> T execute(Call<T> call, Class<T> type) throws IOException {
        // This blocks, so it must not run on the main thread. Network failures surface as
        // IOException.
        return readBody(call.execute(), type);
    }

    /**
     * Sends an api2 request off the main thread and hands its reply (see readBody) to onReply on
     * the main thread; a request that gets no reply goes to onFailure.
     */
    public static <T extends BaseResponse2> void subscribe(Observable<Response<T>> request, final Class<T> type,
                                                           final Consumer<T> onReply, Consumer<Throwable> onFailure) {
        // An exception thrown inside onReply also ends up in onFailure, because RxJava routes
        // errors from onNext to the error consumer.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onReply.accept(readBody(response, type)), onFailure);
    }

    public LoginResponse login(LoginRequest request) throws IOException {
        return execute(getApiService().login(request), LoginResponse.class);
    }

    public ChangeSupplierResponse changeSupplier(ChangeSupplierRequest request) throws IOException {
        return execute(getApiService().changeSupplier(request), ChangeSupplierResponse.class);
    }

    public BaseResponse2 sendLetUsKnow(LetUsKnowRequest request) throws IOException {
        return execute(getApiService().sendLetUsKnow(request), BaseResponse2.class);
    }

    /**
     * The same order/createOrder call that CreateOrderRepository makes, waited for here.
     */
    public BaseResponse2 createOrder(CreateOrderRequest request) {
        // blockingFirst waits on the calling thread and rethrows a network failure unchecked. The
        // reply is read as a full CartResponse although it is returned as BaseResponse2.
        return readBody(create(OrderApi.class).createOrder(request).blockingFirst(), CartResponse.class);
    }
}
