/*
 * Builds the splash screen by inflating its layout, wiring the next area to push the host's first
 * fragment, and then filling a delivery-address line from the host's main address. initViews has
 * to run before showAddress, because showAddress writes into the text view that initViews looks
 * up. When the host has no main address, the next area is hidden.
 */
package com.rendator.onboarding;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendator.activity.StartActivity;
import com.rendator.model.AddressModel;
import com.groxr.R;

public class SplashFragment extends Fragment {

    private StartActivity activity;
    private TextView addressText;
    private AddressModel address;
    private RelativeLayout nextLayout;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        activity = (StartActivity) getActivity();
        View rootView = inflater.inflate(R.layout.frm_splash, container, false);


        nextLayout = (RelativeLayout) rootView.findViewById(R.id.layoutNext);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // activity is read when the click happens; onCreateView has assigned it by then.
                activity.addFragment(activity.getFirstFragment());
            }
        });

        initViews(rootView);
        showAddress();
        return rootView;
    }

    /**
     * Each part that is not null gets its own prefix or suffix, and a null part becomes an empty
     * string instead of printing null; for example apartment 4, area Marina and city Dubai with no
     * building give "Delivery to \n#4, Marina, Dubai, ", trailing separator included.
     */
    private void showAddress(){
        address = activity.getMainAddress();

        if(address!=null){

            String apartment = (address.getApartment() == null) ? "" : "#" + address.getApartment() + ", ";
            String building_name = (address.building_name == null) ? "" : address.building_name + " Buiding, ";
            String area = (address.area == null) ? "" : address.area + ", ";
            String city = (address.city == null) ? "" : address.city + ", ";

            addressText.setText("Delivery to \n" + apartment + building_name + area + city );
        }
        else {

            // Without an address the text keeps its layout default and the user cannot advance
            // from this screen.
            nextLayout.setVisibility(View.GONE);
        }
    }

    private void initViews(View rootView) {

        addressText = (TextView) rootView.findViewById(R.id.tv_address);
    }

}
