/*
 * Shows a two-tab address screen: a ViewPager holding ApartmentAddressFragment as page 0 and
 * CreateAddressFragment as page 1, switched by tapping the tab headers or by swiping. onCreateView
 * binds views, builds the pager, then attaches listeners. Every tab tap and page scroll ends in
 * updateTabs, which restyles both headers. The static fields pass state to the pages: savedAddress
 * chooses edit over create mode, and standaloneMode decides what the back button does.
 */
package com.rendator.address2;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import com.rendator.activity.CreateAddressActivity;
import com.rendator.adapter.FragmentStatePagerTabAdapter;
import com.rendator.model.AddressModel;
import com.groxr.R;

public class AddressTypeFragment extends Fragment implements View.OnClickListener {

    private ImageView btnBack;
    private ViewPager viewPager;
    private RelativeLayout layoutApartment, layoutVilla;
    private ImageView icOffice, icHouse;
    private TextView txtOffice, txtHouse;
    private View lineApartment, lineVilla;
    private FragmentStatePagerTabAdapter pagerAdapter;
    /**
     * A value of 1 makes the back button finish the activity; any other value pops the back stack
     * instead. Because it is static, it outlives this fragment instance.
     */
    public static int standaloneMode = 0; // 0. no, 1. standalone
    private SharedPreferences prefs;
    private CreateAddressActivity createAddressActivity;
    public static int cityId;
    /**
     * Non-null means edit mode for ApartmentAddressFragment, which pre-fills its fields from this
     * address and sends an update. UpdateAddressCallback sets it back to null after a successful
     * update.
     */
    public static AddressModel savedAddress;

    private void initComponents() {
        setupPager();
    }

    private void setListeners() {
        layoutApartment.setOnClickListener(this);
        layoutVilla.setOnClickListener(this);

        btnBack.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This also fires during setCurrentItem. Here position is the page at the left
                // edge, so a swipe from page 0 keeps tab 0 highlighted until page 1 fully settles.
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int state) {
            }
        });

    }

    public void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        layoutApartment = (RelativeLayout) view.findViewById(R.id.layoutApartment);
        layoutVilla = (RelativeLayout) view.findViewById(R.id.layoutVilla);

        icOffice = (ImageView) view.findViewById(R.id.ic_office);
        icHouse = (ImageView) view.findViewById(R.id.ic_house);

        txtOffice = (TextView) view.findViewById(R.id.txtOffice);
        txtHouse = (TextView) view.findViewById(R.id.txtHouse);

        lineApartment = (View) view.findViewById(R.id.lineApartment);
        lineVilla = (View) view.findViewById(R.id.lineVilla);

        btnBack = (ImageView) view.findViewById(R.id.btn_back);


    }

    @Override
    public void onClick(View view) {
        // Tab taps restyle the headers at once instead of waiting for the scroll callback. The
        // indices match the order in which setupPager adds the pages.
        switch (view.getId()) {
            case R.id.layoutApartment:
                viewPager.setCurrentItem(0);
                updateTabs(0);
                break;

            case R.id.layoutVilla:
                viewPager.setCurrentItem(1);
                updateTabs(1);
                break;

            case R.id.btn_back:
                if (standaloneMode == 1) {
                    getActivity().finish();
                } else {
                    // Outside standalone mode the screen is not closed; only the activity's
                    // platform fragment back stack is popped.
                    createAddressActivity.getFragmentManager().popBackStack();
                }

                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_create_address_delivery, container, false);
        createAddressActivity = (CreateAddressActivity) getActivity();
        prefs = getActivity().getSharedPreferences("Pref", 0);
        SharedPreferences.Editor editor = prefs.edit();
        Gson helper = new Gson();

        // bindViews must run before initComponents, since setupPager uses viewPager.
        // createAddressActivity, set above, must also already exist, because setupPager needs its
        // fragment manager.
        bindViews(view);
        initComponents();
        setListeners();

        return view;
    }

    public void setupPager() {
        // The pages are support fragments, so they go to the activity's support fragment manager,
        // not the platform one used by the back button.
        pagerAdapter = new FragmentStatePagerTabAdapter(createAddressActivity.getSupportFragmentManager());
        pagerAdapter.addFragment(new ApartmentAddressFragment(), "");
        pagerAdapter.addFragment(new CreateAddressFragment(), "");
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, 2, so neither page is destroyed when switching and
        // typed input survives.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    /**
     * Only positions 0 and 1 change anything. The active tab gets a colorWhite background, its
     * active icon, colorGrey2 text and a bg_F0F0ED divider. The other tab gets a bg_F0F0ED
     * background, its inactive icon, and colorGreenLight text and divider.
     */
    public void updateTabs(int position) {
        if (position == 0) {
            layoutApartment.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
            icOffice.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_office_active));
            txtOffice.setTextColor(getActivity().getResources().getColor(R.color.colorGrey2));
            lineApartment.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_F0F0ED));

            layoutVilla.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_F0F0ED));
            icHouse.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_house_inactive));
            txtHouse.setTextColor(getActivity().getResources().getColor(R.color.colorGreenLight));
            lineVilla.setBackgroundColor(getActivity().getResources().getColor(R.color.colorGreenLight));

        } else if (position == 1) {
            layoutApartment.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_F0F0ED));
            icOffice.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_office_inactive));
            txtOffice.setTextColor(getActivity().getResources().getColor(R.color.colorGreenLight));
            lineApartment.setBackgroundColor(getActivity().getResources().getColor(R.color.colorGreenLight));

            layoutVilla.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));
            icHouse.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.ic_house_active));
            txtHouse.setTextColor(getActivity().getResources().getColor(R.color.colorGrey2));
            lineVilla.setBackgroundColor(getActivity().getResources().getColor(R.color.bg_F0F0ED));
        }
    }
}
