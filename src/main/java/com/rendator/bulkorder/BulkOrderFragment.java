package com.rendator.bulkorder;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendator.common.CommonValues;
import com.rendator.common.Config;
import com.groxr.R;

/**
 * Bulk order screen of the menu. Starting a bulk order puts the order screens in bulk mode
 * (KEY_ORDER_SCREEN_BULK, which shows the bulk order button in the cart) and flags the pick, so
 * CategoryActivity goes back to its first screen for the user to pick items.
 */
public class BulkOrderFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_bulk_order, container, false);
        TextView messageText = (TextView) view.findViewById(R.id.tv_message);
        // The message quotes Config.MINIMUM_BULK_ORDER, so the text follows that value.
        messageText.setText(getString(R.string.bulk_order_message, Config.MINIMUM_BULK_ORDER));
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_start_bulk_order).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_bulk_order:
                // Both flags are static and outlive this screen. They must be set before finish()
                // so the activity underneath sees them when it resumes.
                CommonValues.KEY_ORDER_SCREEN = CommonValues.KEY_ORDER_SCREEN_BULK;
                CommonValues.KEY_IS_PICK_BULK_ORDER = true;
                getActivity().finish();
                break;
            // Back leaves the flags untouched, so any earlier order mode stays in effect.
            case R.id.btn_back:
                getActivity().finish();
                break;
        }
    }
}
