/*
 * Shows the user's orders in two paged tabs, each an OrderListFragment built with type 0 or 1, and
 * deletes orders on request. On creation it binds views and then checks the login. If the user is
 * logged in, it reads the saved account and builds the pager at once. Otherwise it opens the login
 * screen and builds the pager in onActivityResult once login succeeds. It registers the static
 * OrderListFragment listener: a delete from either list runs a DeleteOrderTask that reloads both
 * lists on a 200 reply, and empty-state reports restyle the remove-all button for the tab that
 * currentTab names.
 */
package com.rendator.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import com.rendator.network.RequestSender;
import com.rendator.request.DeleteOrderRequest;
import com.rendator.response.DeleteOrderResponse;
import com.groxr.R;

import io.karim.MaterialTabs;

public class MyOrdersFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so one pager is shared through the class; bindViews replaces it on every
     * onCreateView.
     */
    public static ViewPager viewPager;
    private TextView titleText;
    private Button removeAllButton;
    private ImageView backButton;
    private MenuActivity activity;
    private MaterialTabs tabs;
    private FragmentPagerTabAdapter pagerAdapter;
    private OrderListFragment instantFragment;
    private OrderListFragment scheduleFragment;

    private SharedPreferences prefs;
    private AccountModel account;
    //json
    private Gson gson;
    private Dialog deleteDialog;

    /**
     * Index of the visible tab, 0 or 1. It starts at 0 to match the pager's first page, changes
     * only in onPageSelected, and is sent with each delete request.
     */
    private int currentTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_my_orders, container, false);
        activity = (MenuActivity) getActivity();
        gson = new Gson();
        prefs = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        // Both list fragments are created before checkLogin, because setupPager adds them to the
        // adapter and setupTabs reads their adapters.
        instantFragment = OrderListFragment.newInstance(0);
        scheduleFragment = OrderListFragment.newInstance(1);
        // Views must be bound first, because checkLogin and setupTabs use removeAllButton,
        // viewPager and tabs.
        bindViews(view);
        checkLogin();
        setupTabs();
        return view;
    }

    /**
     * Hides remove-all, then refreshes the shared login flag from preferences. When logged in, it
     * parses the stored User JSON into account and wires the pager and tabs now. Otherwise it
     * opens LoginActivity with request code 1000, which onActivityResult answers.
     */
    private void checkLogin() {
        removeAllButton.setVisibility(View.GONE);
        CommonValues.KEY_IS_LOGIN = prefs.getBoolean("DataLogin", false);
        if (CommonValues.KEY_IS_LOGIN) {
            String json = prefs.getString("User", "");
            account = gson.fromJson(json, AccountModel.class);
            setupPager();
            tabs.setViewPager(viewPager);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Sets the title and click handling, registers the one static listener that both
     * OrderListFragments report through, and follows page changes so currentTab and the button
     * stay in step.
     */
    private void setupTabs() {
        titleText.setText(getResources().getString(R.string.re_order));
        removeAllButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        OrderListFragment.setOrderListener(new OrderListFragment.OrderActionListener() {
            @Override
            public void onDeleteOrder(int orderId) {
                // Sends the delete in the background with the account's id and token, 0, the
                // grocery id from CategoryActivity, the order id and the current tab index.
                new DeleteOrderTask(activity, new DeleteOrderRequest(
                        account.getId(),
                        account.getApiToken(),
                        0,
                        CategoryActivity.groceryId,
                        orderId,
                        currentTab)).execute();
            }

            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                String s = "" + isEmpty;
                // The isEmpty argument is not consulted; the item count in the current tab's
                // adapter decides. For example, on tab 1 with 3 scheduled orders the button is
                // enabled, and with 0 it is greyed out.
                switch (currentTab) {
                    case 0:
                        if (instantFragment.adapter.items.size() > 0) {
                            setRemoveAllEnabled(false);
                        } else {
                            setRemoveAllEnabled(true);
                        }
                        break;
                    case 1:
                        if (scheduleFragment.adapter.items.size() > 0) {
                            setRemoveAllEnabled(false);
                        } else {
                            setRemoveAllEnabled(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the new tab before restyling, so later deletes and empty-state reports
                // use it. Positions other than 0 and 1 change nothing.
                switch (position) {
                    case 0:
                        currentTab = 0;
                        if (instantFragment.adapter.items.size() > 0) {
                            setRemoveAllEnabled(false);
                        } else {
                            setRemoveAllEnabled(true);
                        }
                        break;
                    case 1:
                        currentTab = 1;
                        if (scheduleFragment.adapter.items.size() > 0) {
                            setRemoveAllEnabled(false);
                        } else {
                            setRemoveAllEnabled(true);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.tv_title);
        removeAllButton = (Button) view.findViewById(R.id.btn_remove_all);
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        //Pager
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_my_order);
        tabs = (MaterialTabs) view.findViewById(R.id.tl_my_order);
    }

    /**
     * Builds a fresh adapter holding both list fragments with their tab titles. The offscreen
     * limit equals the page count, 2, so both list pages are retained while the other is shown.
     * tabs.setViewPager must follow, as checkLogin and onActivityResult do.
     */
    public void setupPager() {
        pagerAdapter = new FragmentPagerTabAdapter(activity.getSupportFragmentManager());
        pagerAdapter.addFragment(instantFragment, "Instant" + " ");
        pagerAdapter.addFragment(scheduleFragment, "Schedule" + " ");
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login screen (code 1000) loads the account and builds
        // the pager. A NullPointerException during this is swallowed and leaves the pager without
        // an adapter.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                try {
                    String json = prefs.getString("User", "");
                    account = gson.fromJson(json, AccountModel.class);
                    setupPager();
                    tabs.setViewPager(viewPager);
                } catch (NullPointerException ex) {

                }
            }
        }
    }

    /**
     * An argument of true greys the button out with the grey bin icon and disables it. An argument
     * of false shows it red with the normal bin icon and enables it. The icon goes in the
     * start-side compound slot.
     */
    public void setRemoveAllEnabled(boolean disable) {
        if (disable) {
            removeAllButton.setTextColor(getActivity().getResources().getColor(R.color.colorGrey));
            Drawable draw = getActivity().getResources().getDrawable(R.drawable.ic_recycle_bin_gray);
            removeAllButton.setCompoundDrawablesRelativeWithIntrinsicBounds(draw, null, null, null);
            removeAllButton.setEnabled(false);
        } else {
            removeAllButton.setTextColor(getActivity().getResources().getColor(R.color.colorRed));
            Drawable draw = getActivity().getResources().getDrawable(R.drawable.ic_recycle_bin);
            removeAllButton.setCompoundDrawablesRelativeWithIntrinsicBounds(draw, null, null, null);
            removeAllButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here, and it finishes the hosting activity.
        // removeAllButton also routes here but falls to the default branch.
        switch (v.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so onPostExecute on the UI thread can reach the fragment's button, dialog
     * field and both list fragments. The request comes through the constructor rather than through
     * execute's arguments.
     */
    public class DeleteOrderTask extends AsyncTask<DeleteOrderRequest, Void, DeleteOrderResponse> {
        DeleteOrderRequest request;
        PostProgressDialog loadingDialog;

        public DeleteOrderTask(Context context, DeleteOrderRequest request) {
            this.request = request;
            loadingDialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        }

        /**
         * Runs off the UI thread. Any exception from the sender becomes a null result, which
         * onPostExecute treats as a failed delete.
         */
        @Override
        protected DeleteOrderResponse doInBackground(DeleteOrderRequest... params) {
            try {
                return new RequestSender().deleteOrder(request);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setMessage("Deleting....");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(DeleteOrderResponse response) {
            try {
                if (response != null) {
                    // Only a non-null response with code 200 changes the screen, and then both
                    // tabs reload from page 1 whatever the request type. Any other code leaves the
                    // lists as they are.
                    if (response.code == 200) {
                        // Type 1 greys out and disables remove-all the same way
                        // setRemoveAllEnabled(true) does, then closes deleteDialog.
                        if (request.getType() == 1) {
                            removeAllButton.setTextColor(getResources().getColor(R.color.colorGrey));
                            Drawable draw = getActivity().getResources().getDrawable(R.drawable.ic_recycle_bin_gray);
                            removeAllButton.setCompoundDrawablesRelativeWithIntrinsicBounds(draw, null, null, null);
                            removeAllButton.setEnabled(false);
                            deleteDialog.dismiss();
                        }
                        //refresh
                        instantFragment.loadOrders();
                        scheduleFragment.loadOrders();
                    }
                }
            } catch (Exception e) {
                // Any exception in this block, including one from the view updates, is printed,
                // and the loading dialog below is still dismissed.
                e.printStackTrace();
            }
            loadingDialog.dismiss();
        }
    }
}
