/*
 * Hosts order screens as fragments inside the R.id.panel container. On a fresh start it adds an
 * ItemsCategoryFragment as the base screen. showFragment stacks each further fragment on top and
 * records it on the back stack, so the back button removes them one at a time before it closes the
 * activity. One OrderSuccessFragment is made with the activity and returned by
 * getOrderSummaryFragment, so every caller gets the same instance.
 */
package com.rendator.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rendator.calendar.ItemsCategoryFragment;
import com.rendator.calendar.OrderFragment;
import com.rendator.calendar.OrderSuccessFragment;
import com.rendator.order.ui.OrderListFragment;
import com.groxr.R;

public class YourOrderActivity extends AppCompatActivity implements View.OnClickListener {
    private ItemsCategoryFragment orderListFragment = new ItemsCategoryFragment();
    private OrderSuccessFragment orderSummaryFragment;

    public YourOrderActivity() {
        new OrderFragment();
        // The summary fragment is built in the constructor, before onCreate, so
        // getOrderSummaryFragment never returns null once the activity exists.
        orderSummaryFragment = new OrderSuccessFragment();
        new OrderListFragment();
    }

    private void showDefaultFragment() {
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        // The base fragment is not put on the back stack, so back on this screen falls through to
        // the activity and finishes it.
        fragmentManager.add(R.id.panel, orderListFragment);
        fragmentManager.commit();
    }

    private void initFragments() {
        showDefaultFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested only below API 26; from 26 on, the activity keeps whatever
        // orientation applies.
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_order);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // After the activity is recreated, the fragment manager restores the fragments it held, so
        // the base fragment is added only when there is no saved state; otherwise a second copy
        // would sit in the panel.
        if (savedInstanceState == null) {
            initFragments();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // add, not replace, keeps the earlier fragments in the container under the new one.
        fragmentTransaction.add(R.id.panel, fragment);
        // Recording the transaction with an empty name lets a back press pop just this fragment.
        fragmentTransaction.addToBackStack("");
        fragmentTransaction.commit();
    }

    public OrderSuccessFragment getOrderSummaryFragment() {
        return orderSummaryFragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
