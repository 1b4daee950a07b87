/*
 * Shows the signed-in user's orders as a tabbed pager of OrderListFragment pages, and deletes
 * orders one at a time or all at once through a background web-service task. On creation it reads
 * the login flag and saved account from the "Pref" preferences. It builds the pager at once, or
 * after the login screen returns under request code 1000. It installs itself as
 * OrderListFragment's static OrderListener, so list pages report deletions and load results back
 * here. The remove-all button is greyed and disabled while the visible tab's list has no items,
 * and a successful delete reloads every list.
 */
package com.rendator.order.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.rendator.adapter.FragmentPagerTabAdapter;
import com.rendator.common.CommonValues;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.request.DeleteOrderRequest;
import com.rendator.response.DeleteOrderResponse;
import com.rendator.webservice.OrderWebService;
import com.groxr.R;

import io.karim.MaterialTabs;

public class MyOrdersFragment extends Fragment implements View.OnClickListener {
    private TextView titleText;
    private Button removeAllButton;
    private ImageView backButton;
    /**
     * Static, so it is shared by every instance of this fragment and is reachable from other
     * classes; bindViews reassigns it on each view creation.
     */
    public static ViewPager viewPager;
    private MaterialTabs tabs;
    private AccountModel account;
    private MenuActivity activity;
    private SharedPreferences prefs;
    private Gson gson;
    private FragmentPagerTabAdapter pagerAdapter;
    /**
     * Three list pages, created for order types 0, 1 and 2; a successful delete reloads each of
     * them.
     */
    private OrderListFragment instantList;
    private OrderListFragment scheduleList;
    private OrderListFragment thirdOrderList;
    private Dialog confirmDialog;
    /**
     * Index of the visible pager page, set in onPageSelected; it picks which list's item count
     * drives the remove button, and it is sent with every delete request.
     */
    private int currentTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_my_orders, container, false);
        activity = (MenuActivity) getActivity();
        gson = new Gson();
        prefs = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        instantList = OrderListFragment.newInstance(0);
        scheduleList = OrderListFragment.newInstance(1);
        thirdOrderList = OrderListFragment.newInstance(2);
        // The lists are created first because setupPager, reached from loadAccount, adds them to
        // the pager; bindViews runs before loadAccount and setListeners because both use the bound
        // views.
        bindViews(view);
        loadAccount();
        setListeners();
        return view;
    }

    /**
     * Copies the saved login flag into the global CommonValues.KEY_IS_LOGIN. When the flag is set,
     * the "User" JSON becomes account and the pager is built; otherwise the login screen is
     * started and onActivityResult finishes the setup.
     */
    private void loadAccount() {
        CommonValues.KEY_IS_LOGIN = prefs.getBoolean("DataLogin", false);
        if (CommonValues.KEY_IS_LOGIN) {
            String jsonFav = prefs.getString("User", "");
            account = gson.fromJson(jsonFav, AccountModel.class);
            setupPager();
            // Attached after setupPager, once the pager has its adapter.
            tabs.setViewPager(viewPager);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent, 1000);
        }
    }

    private void setListeners() {
        titleText.setText(getResources().getString(R.string.my_order));
        removeAllButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Replaces the static listener shared by all OrderListFragment instances, so every list
        // page reports to this fragment.
        OrderListFragment.setOrderListener(new OrderListFragment.OrderListener() {
            @Override
            public void onDeleteOrder(int orderId) {
                // Single-order delete: type 0 carries the tapped orderId, and the current tab is
                // sent along.
                new DeleteOrderTask(activity, new DeleteOrderRequest(account.getId(), account.getApiToken(), 0, CategoryActivity.groceryId, orderId, currentTab)).execute();
            }

            @Override
            public void onEmptyChanged(boolean isEmpty) {
                String mIsEmpty = isEmpty + "";
                // The isEmpty flag is not used to decide; the visible tab's own item count is
                // checked instead, because the callback can come from any list page. For example,
                // if the schedule page loads empty while the instant tab shows 3 orders, the
                // button stays enabled.
                switch (currentTab) {
                    case 0:
                        if (instantList.adapter.items.size() > 0) {
                            updateRemoveButton(false);
                        } else {
                            updateRemoveButton(true);
                        }
                        break;
                    case 1:
                        if (scheduleList.adapter.items.size() > 0) {
                            updateRemoveButton(false);
                        } else {
                            updateRemoveButton(true);
                        }
                        break;
                    case 2:
                        if (thirdOrderList.adapter.items.size() > 0) {
                            updateRemoveButton(false);
                        } else {
                            updateRemoveButton(true);
                        }
                        break;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Records the new page in currentTab before recomputing the button from that
                // page's adapter, so later deletes and empty reports refer to the tab now shown.
                switch (i) {
                    case 0:
                        currentTab = 0;
                        if (instantList.adapter.items.size() > 0) {
                            updateRemoveButton(false);
                        } else {
                            updateRemoveButton(true);
                        }
                        break;
                    case 1:
                        currentTab = 1;
                        if (scheduleList.adapter.items.size() > 0) {
                            updateRemoveButton(false);
                        } else {
                            updateRemoveButton(true);
                        }
                        break;
                    case 2:
                        currentTab = 2;
                        if (thirdOrderList.adapter.items.size() > 0) {
                            updateRemoveButton(false);
                        } else {
                            updateRemoveButton(true);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.tv_title);
        removeAllButton = (Button) view.findViewById(R.id.btn_remove_all);
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_my_order);
        tabs = (MaterialTabs) view.findViewById(R.id.tl_my_order);
    }

    public void setupPager() {
        // Uses the activity's support fragment manager because the pages are support-library
        // fragments; instantList and scheduleList become the pages, in that order.
        pagerAdapter = new FragmentPagerTabAdapter(activity.getSupportFragmentManager());
        pagerAdapter.addFragment(instantList, "Instant ");
        pagerAdapter.addFragment(scheduleList, "Schedule ");
        viewPager.setAdapter(pagerAdapter);
        // Keeping every page alive offscreen keeps each list fragment's view and adapter created,
        // which onPageSelected relies on when it reads adapter.items for the page switched to.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    /**
     * With disable true the text turns grey, the grey bin icon is used and the button is disabled;
     * with false it turns red, the normal icon is used and the button is enabled. The relative
     * drawable setter exists only from API 17 (JELLY_BEAN_MR1), so on older devices only the color
     * and enabled state change.
     */
    public void updateRemoveButton(boolean disable) {
        if (disable) {
            removeAllButton.setTextColor(getResources().getColor(R.color.colorGrey));
            Drawable img = getActivity().getResources().getDrawable(R.drawable.ic_recycle_bin_gray);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                removeAllButton.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
            }
            removeAllButton.setEnabled(false);
        } else {
            removeAllButton.setTextColor(getResources().getColor(R.color.colorRed));
            Drawable img = getActivity().getResources().getDrawable(R.drawable.ic_recycle_bin);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                removeAllButton.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
            }
            removeAllButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_remove_all:
                // A full-screen translucent confirmation that back cannot cancel; only No, or a
                // successful remove-all in DeleteOrderTask, closes it.
                confirmDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                confirmDialog.setContentView(R.layout.dialog_my_order_remove_all);
                confirmDialog.setCancelable(false);
                TextView message = (TextView) confirmDialog.findViewById(R.id.tv_message);
                message.setText(getResources().getText(R.string.remove_all_my_order));
                Button btnNo = (Button) confirmDialog.findViewById(R.id.btn_no);
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                Button btnYes = (Button) confirmDialog.findViewById(R.id.btn_yes);
                btnYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (account != null) {
                            // Remove-all request: type 1 with orderId 0 and the current tab. The
                            // dialog stays open unless DeleteOrderTask receives a 200 answer.
                            new DeleteOrderTask(activity, new DeleteOrderRequest(account.getId(), account.getApiToken(), 1, CategoryActivity.groceryId, 0, currentTab)).execute();
                        }
                    }
                });
                confirmDialog.show();
                break;
            case R.id.btn_back:
                activity.finish();
                break;
        }
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen started in loadAccount reads the account
        // and builds the pager; a cancelled login leaves the pager without an adapter.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                try {
                    String jsonAccount = prefs.getString("User", "");
                    account = gson.fromJson(jsonAccount, AccountModel.class);
                    setupPager();
                    tabs.setViewPager(viewPager);
                } catch (NullPointerException ignored) {

                }
            }
        }
    }

    /**
     * Runs one DeleteOrderRequest off the main thread. onPreExecute shows a progress dialog,
     * doInBackground calls OrderWebService, and onPostExecute updates the UI. The request is taken
     * from the constructor, so execute() is called without params.
     */
    public class DeleteOrderTask extends AsyncTask<DeleteOrderRequest, Void, DeleteOrderResponse> {
        PostProgressDialog progressDialog;
        DeleteOrderRequest request;

        public DeleteOrderTask(Context context, DeleteOrderRequest request) {
            this.request = request;
            progressDialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        }

        @Override
        protected DeleteOrderResponse doInBackground(DeleteOrderRequest... params) {
            // Any exception from the web service yields null, which onPostExecute treats as a
            // failure and only hides the progress dialog.
            DeleteOrderResponse response = null;

            try {
                OrderWebService client = new OrderWebService();
                response = client.deleteOrder(request);
            } catch (Exception exp) {
                return response;
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setMessage("Deleting....");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(DeleteOrderResponse response) {
            try {
                if (response != null) {
                    if (response.code == 200) {
                        // Type 1 is the remove-all request, so the button is given its disabled
                        // look directly and the confirmation dialog is closed; after a single
                        // delete, the lists' empty reports set the button instead.
                        if (request.getType() == 1) {
                            removeAllButton.setTextColor(getResources().getColor(R.color.colorGrey));
                            Drawable img = getActivity().getResources().getDrawable(R.drawable.ic_recycle_bin_gray);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                removeAllButton.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                            }
                            removeAllButton.setEnabled(false);
                            confirmDialog.dismiss();
                        }
                        // Each list reinitialises from page 1; its load then sends a new
                        // onEmptyChanged report, which sets the button state again.
                        instantList.initList();
                        scheduleList.initList();
                        thirdOrderList.initList();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Outside the try, so the dialog closes even when the response is null, not 200, or
            // the UI update throws.
            progressDialog.dismiss();
        }
    }
}
