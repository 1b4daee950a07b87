/*
 * Shows the user's notifications as a paged list, with pull-to-refresh, loading of the next page
 * at the bottom, and a remove-all action. The fields pageNumber, pageSize (40), hasMore, loading
 * and firstLoad are read and written by fetchNotifications and by the refresh listener, and
 * pageNumber also by the scroll listener and DeleteAllTask; this is how they keep requests in
 * order. setupContent loads the first page when the stored login flag is set. Otherwise it starts
 * the login screen with request 1000, and onActivityResult parses the account and fetches.
 * Remove-all asks for confirmation, then DeleteAllTask calls the delete API off the main thread
 * and reloads page 1 when the reply code is 200.
 */
package com.rendator.e.menu;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.LoginActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.adapter.NotificationAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CRecyclerView;
import com.rendator.common.CommonValues;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.model.NotificationModel;
import com.rendator.network.ApiRequester;
import com.rendator.request.DeleteAllNotificationRequest;
import com.rendator.response.DeleteAllNotificationResponse;
import com.rendator.response.GetNotificationResponse;
import com.rendator.util.ScrollUtils;
import com.groxr.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class NotificationFragment extends Fragment implements View.OnClickListener {

    private MenuActivity activity;
    private CRecyclerView recyclerView;
    private NotificationAdapter adapter;
    private ArrayList<NotificationModel> notifications = new ArrayList<>();
    private ImageView backButton;
    private TextView titleView;
    private Button removeAllButton;
    private Dialog dialog;
    private SharedPreferences prefs;
    private Gson gson;
    private AccountModel account;
    /**
     * hasMore becomes true only after a full page arrives; loading is true while a request is in
     * flight; firstLoad makes only the first fetch show the progress dialog.
     */
    private boolean hasMore, loading , firstLoad;
    /**
     * Page numbers start at 1; refresh and remove-all reset this field to 1, and each
     * bottom-of-list load adds 1 to it.
     */
    private int pageNumber;
    private int pageSize;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // After login returns, the account is parsed again and the current page is fetched; a
            // missing stored user ends in a NullPointerException that is caught and ignored,
            // leaving the list empty.
            if (requestCode == 1000) {
                try {
                    String user_string = prefs.getString("User", "");
                    account = gson.fromJson(user_string, AccountModel.class);
                    fetchNotifications(account.getId(), account.getApiToken(), pageNumber, pageSize);
                } catch (NullPointerException e) {}
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.btn_remove_all:
                // A new confirmation dialog is built on each press; it cannot be cancelled, so
                // only its Yes or No button closes it.
                dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.dialog_my_order_remove_all);
                dialog.setCancelable(false);


                TextView content = (TextView) dialog.findViewById(R.id.tv_message);
                content.setText(getResources().getString(R.string.remove_all_notification));

                Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a parsed account, Yes only closes the dialog and nothing is
                        // deleted.
                        if (account != null) {
                            DeleteAllTask task = new DeleteAllTask(activity,new DeleteAllNotificationRequest(account.getId(), account.getApiToken()));
                            task.execute();
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_notification, container, false);
        activity = (MenuActivity) getActivity();
        prefs = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        gson = new Gson();

        bindViews(view);
        setupContent();
        setupListeners();
        return view;
    }

    private void setupListeners() {
        removeAllButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // A refresh without an account just stops the spinner; otherwise paging restarts at page 1
        // on a cleared list.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (account == null) {
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                pageNumber = 1;
                adapter.clearItems();
                fetchNotifications(account.getId(),account.getApiToken(), pageNumber, pageSize);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // load the next page once the end of the list is reached
                if (ScrollUtils.isAtBottom(recyclerView)) {
                    if (loading == false && hasMore == true) {
                        pageNumber += 1;
                        fetchNotifications(account.getId(),account.getApiToken(), pageNumber, pageSize);
                    }
                }
            }
        });
    }

    private void setupContent() {
        pageNumber = 1;
        // Used as the page size for every request, and compared with the reply size to decide
        // whether more pages may follow.
        pageSize = 40;
        firstLoad = true;
        titleView.setText(getResources().getString(R.string.notifications));
        swipeRefresh.setColorSchemeResources(R.color.colorYellow);
        adapter = new NotificationAdapter(activity, notifications);
        recyclerView.setAdapter(adapter);
        adapter.clearItems();

        // The login flag is copied into the static CommonValues.KEY_IS_LOGIN before it is checked.
        CommonValues.KEY_IS_LOGIN = prefs.getBoolean("DataLogin", false);
        if (CommonValues.KEY_IS_LOGIN) {
            String user_string = prefs.getString("User", "");
            account = gson.fromJson(user_string, AccountModel.class);
            fetchNotifications(account.getId(), account.getApiToken(), pageNumber, pageSize);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Unlike the delivery screen, the host activity stays open here, so the result comes
            // back to onActivityResult.
            startActivityForResult(intent,1000);
        }
    }

    private void bindViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        removeAllButton = (Button) view.findViewById(R.id.btn_remove_all);
        recyclerView = (CRecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
    }

    /**
     * An empty list greys out and disables remove-all, with the grey bin icon; a non-empty list
     * enables it in red with the normal icon.
     */
    public void updateRemoveAllButton(boolean isEmpty) {
        if (isEmpty) {
            removeAllButton.setTextColor(getResources().getColor(R.color.colorGrey));
            Drawable img = getResources().getDrawable(R.drawable.ic_recycle_bin_gray);
            removeAllButton.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
            removeAllButton.setEnabled(false);
        } else {
            removeAllButton.setTextColor(getResources().getColor(R.color.colorRed));
            Drawable img = getResources().getDrawable(R.drawable.ic_recycle_bin);
            removeAllButton.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
            removeAllButton.setEnabled(true);
        }
    }

    /**
     * Also passes the static CategoryActivity.groceryId, so the notifications requested are scoped
     * by the grocery chosen elsewhere.
     */
    public void fetchNotifications(int id, String token, int page, int size) {
        final PostProgressDialog loadingDialog2 = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        loadingDialog2.setCancelable(false);
        // A dialog is built on every call, but only the first call after setupContent shows it;
        // refreshes and later pages rely on the swipe spinner or on no indicator.
        if (firstLoad) {
            loadingDialog2.show();
            firstLoad = false;
        }

        // Set before the request is enqueued, so the scroll listener sees a request in progress at
        // once.
        loading = true;
        ApiClient.getApiService().getNotifications(id, token, page, size, CategoryActivity.groceryId).enqueue(new Callback<GetNotificationResponse>() {
            @Override
            public void onResponse(Call<GetNotificationResponse> call, Response<GetNotificationResponse> response) {
                if (response.body() != null && response.code() == 200) {
                    if (response.body().result.size() > 0) {
                        // a full page means more items may follow
                        if(response.body().result.size() == size){
                            hasMore = true;
                        }
                        else{
                            hasMore = false;
                        }

                        // Items are appended, so page 2 follows page 1 in the list; refresh and
                        // remove-all clear the list before asking for page 1 again.
                        adapter.addItems(response.body().result);
                        updateRemoveAllButton(false);
                    } else {
                        updateRemoveAllButton(true);
                    }
                    loadingDialog2.dismiss();
                } else {
                    loadingDialog2.dismiss();
                }
                // Any reply, whether empty, non-200 or successful, stops the refresh spinner and
                // clears loading so that paging can continue.
                swipeRefresh.setRefreshing(false);
                loading = false;
            }

            // Example of the rollback below: page 3 fails while pageNumber is still 3, so
            // pageNumber drops to 2 and the next bottom scroll asks for page 3 again. If a refresh
            // has already reset pageNumber to 1, the equality check leaves it alone.
            @Override
            public void onFailure(Call<GetNotificationResponse> call, Throwable t) {
                // A failed later page is rolled back so it is requested again.
                if (page > 1 && pageNumber == page)
                    pageNumber = page - 1;
                loading = false;
                swipeRefresh.setRefreshing(false);
                loadingDialog2.dismiss();
            }
        });
    }

    /**
     * Sends the delete-all request off the main thread through ApiRequester, with a progress
     * dialog shown from onPreExecute until onPostExecute finishes.
     */
    public class DeleteAllTask extends AsyncTask<DeleteAllNotificationRequest, Void, DeleteAllNotificationResponse> {

        DeleteAllNotificationRequest request;
        PostProgressDialog dialog;

        public DeleteAllTask(Context context, DeleteAllNotificationRequest request) {
            this.request = request;
            dialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        }

        @Override
        protected DeleteAllNotificationResponse doInBackground(DeleteAllNotificationRequest... requests) {
            try {
                // The request comes from the constructor field; execute() is called with no
                // arguments, so the varargs array is empty. Any exception becomes a null result.
                return new ApiRequester().deleteAllNotifications(request);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Loading....");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(DeleteAllNotificationResponse response) {
            try {
                if (response != null) {
                    // Only a 200 reply resets to page 1, clears the list and fetches again; a null
                    // or non-200 reply leaves the list unchanged. An exception from the refetch is
                    // printed, and the dialog is still dismissed below.
                    if (response.code == 200) {
                        pageNumber = 1;
                        adapter.clearItems();
                        fetchNotifications(account.getId(),account.getApiToken(), pageNumber, pageSize);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }
    }
}
