/*
 * Shows one missing product and a two-column grid of its replacement products, and lets the user
 * leave through Cancel, Done or a countdown. Picks live in the shared list
 * DataCommon.arrOrderReplace and are tied to this product by replace_product_id. Cancel removes
 * those entries and Done keeps them; both then pop the back stack and notify the static listener.
 * The static selectedProduct must be set before the view is created, because initViews reads its
 * id, and setCallback must be called before either button is tapped.
 */
package com.rendator.replacement;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.activity.ReplacementActivity;
import com.rendator.adapter.ProductListAdapter;
import com.rendator.common.CRecyclerView;
import com.rendator.common.DataCommon;
import com.rendator.common.PublicMethob;
import com.rendator.model.MissingProductModel;
import com.groxr.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MissingProductChooseFragment extends Fragment {

    private CRecyclerView recyclerView;
    private ProductListAdapter adapter;
    private TextView productNameText;
    private TextView priceText;
    private TextView labelText;
    private ImageView productImage;
    /**
     * Static, so it is shared by every instance and outlives the fragment; the caller sets it
     * before this fragment's view is created.
     */
    public static MissingProductModel selectedProduct;

    private TextView cancelButton;
    private TextView doneButton;
    private TextView countDownText;
    private CountDownTimer countDown;
    /**
     * Set when the timer ends while fragment state is saved; onResume consumes it and performs the
     * deferred pop.
     */
    private boolean closePending;
    
    // Replace Done Listener
    private static ReplaceDoneListener callback;
    
    /**
     * Implemented by the host; onReplaceDone is called after Cancel or Done has asked the fragment
     * manager to pop this fragment.
     */
    public interface ReplaceDoneListener {
        void onReplaceDone();
    }

    private void initViews(View v) {
        productNameText = v.findViewById(R.id.txtProductName);
        priceText = v.findViewById(R.id.txtPrice);
        labelText = v.findViewById(R.id.txtLabel);
        productImage = v.findViewById(R.id.imgProduct);
        
        recyclerView = v.findViewById(R.id.recycler_view);
        // The adapter starts empty and bindProduct fills it; it receives selectedProduct.id, so
        // that field must be non-null by this point.
        adapter = new ProductListAdapter(getContext(), new ArrayList<>(), 1, selectedProduct.id, this);
        // Two columns, vertical scrolling, not reversed.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        
        cancelButton = v.findViewById(R.id.btnCancel);
        doneButton = v.findViewById(R.id.btnDone);
        countDownText = v.findViewById(R.id.txtTimeCountDown);

        // The countdown runs for ReplacementActivity.startTime in 1 s ticks. It is started per
        // view and cancelled when the view goes.
        countDown = new CountDownTimer(ReplacementActivity.startTime, 1000) {
            public void onTick(long millisUntilFinished) {
                String hms = "";
                if(millisUntilFinished > 0) {
                    // Minutes are taken modulo the hour and seconds modulo the minute, so 125000
                    // ms gives 2 and 5 and shows "02:05". Whole hours are dropped, so 3725000 ms
                    // also shows "02:05".
                    hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                }
                countDownText.setText("Kindly choose in " + hms + " minutes");
            }

            public void onFinish() {
                // The arithmetic on 0 yields 0 for both parts, so the final text reads "00:00".
                String hms = String.format("%02d:%02d", 0,
                        TimeUnit.MILLISECONDS.toSeconds(0) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(0)));

                countDownText.setText("Kindly choose in " + hms + " minutes");
                // When time runs out, the fragment closes itself the same way Cancel and Done do.
                // If state is already saved, the close waits until the fragment resumes.
                if (getFragmentManager().isStateSaved()) {
                    closePending = true;
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        }.start();
    }

    private void bindProduct() {
        if (selectedProduct != null) {
            PublicMethob.showImageProduct(getActivity(), selectedProduct.getPhoto(), productImage, null, 800);
            productNameText.setText(selectedProduct.getName());
            priceText.setText("AED " + selectedProduct.price);
            labelText.setText(selectedProduct.getLabel());
            // Resets each replacement's picked count to 0 before showing it, so the grid starts
            // with nothing chosen each time the view is built.
            for (int i = 0; i < selectedProduct.replace_product.size(); i++) {
                selectedProduct.replace_product.get(i).setNumberItems(0);
            }
            adapter.addItems(selectedProduct.replace_product);
        }
    }

    private void setupClickListeners() {
        cancelButton.setOnClickListener(v -> {
            // Walks backwards so that removing an entry does not shift the indices still to be
            // visited; every entry tied to this product is removed, not just the first.
            for (int i = DataCommon.arrOrderReplace.size() - 1; i >= 0; i--) {
                if (DataCommon.arrOrderReplace.get(i).replace_product_id == selectedProduct.id) {
                    DataCommon.arrOrderReplace.remove(i);
                }
            }
            getFragmentManager().popBackStack();
            // callback is static and must already have been set through setCallback; it runs after
            // the pop is requested.
            callback.onReplaceDone();
        });

        // Done leaves the picks in the shared list, where MissingProductsFragment reads them when
        // it builds its request.
        doneButton.setOnClickListener(v -> {
            getFragmentManager().popBackStack();
            callback.onReplaceDone();
        });
    }

    /**
     * Turns the Done button green if the shared list holds at least one pick for this product, and
     * grey otherwise. Only its colour and background change; Done responds to taps either way.
     */
    public void updateDoneButton() {
        boolean hasItem = false;
        for (int i = 0; i < DataCommon.arrOrderReplace.size(); i++) {
            if (DataCommon.arrOrderReplace.get(i).replace_product_id == selectedProduct.id) {
                hasItem = true;
                doneButton.setTextColor(getActivity().getResources().getColor(R.color.colorGreenLight));
                doneButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.button_green_white));
                break;
            }
        }

        if (!hasItem) {
            doneButton.setTextColor(getActivity().getResources().getColor(R.color.colorGrey));
            doneButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.button_gray_white));
        }
    }

    public void setCallback(ReplaceDoneListener callback) {
        // Writes the static field, so the listener set last is the one every instance calls.
        this.callback = callback;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.frm_missing_product_choose, container, false);
        
        // initViews must run first: bindProduct fills the adapter it creates, and
        // setupClickListeners needs the buttons it finds.
        initViews(v);
        bindProduct();
        setupClickListeners();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag before popping, so a later resume does not pop a second time.
        if (closePending) {
            closePending = false;
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so its ticks no longer write to the old view and its onFinish cannot pop
        // the back stack after the view is gone.
        countDown.cancel();
    }
}
