/*
 * Lets the user pick a delivery location on a map. The GPS position, the camera centre after a
 * pan, or a place chosen from autocomplete becomes currentLatLng and is sent to AddressRepository
 * to find the building that serves it. The answer switches between the next button and an
 * unavailable panel and notifies an optional LocationReadyListener, which the welcome flow uses to
 * close its loading dialog. The static mode decides what next and back do, and shouldFetchAddress
 * keeps camera moves from starting a second lookup while one they started is pending.
 */
package com.rendator.onboarding;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.rendator.activity.CategoryActivity;
import com.rendator.activity.CreateAddressActivity;
import com.rendator.adapter.PlacesAutoCompleteAdapter;
import com.rendator.api.repository.AddressRepository;
import com.rendator.response.ConfigResponse;
import com.rendator.response.GroceryResponse;
import com.rendator.common.Config;
import com.rendator.common.CustomWheelPicker;
import com.rendator.common.LatLngCommon;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.fragment.fragment_let_us_know.FragmentLetUsKnow;
import com.rendator.map.GpsTracker;
import com.rendator.address2.AddressTypeFragment;
import com.groxr.R;

import java.util.ArrayList;

public class YourLocationFragment extends Fragment implements View.OnClickListener, com.google.android.gms.maps.OnMapReadyCallback, LocationListener,
com.google.android.gms.maps.GoogleMap.OnMapClickListener, com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {


    private Button nextButton;
    private com.google.android.gms.maps.GoogleMap map;
    private GpsTracker gpsTracker;
    /**
     * The position the latest lookup is for; onLocationReady, onMapReady, camera changes and
     * autocomplete picks write it, and fetchAddress callbacks compare against it to detect stale
     * replies.
     */
    private LatLng currentLatLng;
    private TextView locationText;
    private TextView chooseAnotherText;
    private AutoCompleteTextView searchField;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private com.google.android.gms.maps.model.Marker marker;
    /**
     * Parsed from the KEY_CONFIG preference and possibly null; the error path checks for that
     * before reading locationsAvailable.
     */
    private ConfigResponse.ConfigInfo config;
    private TextView letUsKnowText1;
    private LatLngCommon locationHelper;

    private LinearLayout unavailableLayout;
    private LinearLayout bottomLayout;
    private ImageView backButton;
    private TextView titleText;
    /**
     * Static, so it is shared by every instance and has to be set before next or back is tapped: 0
     * saves the building and opens categories, 1 shows address-type selection.
     */
    public static int mode = 0;
    /**
     * Building from the last successful lookup; it starts as an empty GroceryInfo, so tapping next
     * before any success saves that empty object.
     */
    GroceryResponse.GroceryInfo selectedAddress = new GroceryResponse.GroceryInfo();
    /**
     * Cleared by onCameraChange before it starts a lookup and set again by both lookup callbacks,
     * so panning starts at most one lookup at a time.
     */
    public boolean shouldFetchAddress = true;
    private TextView loadingText;
    private com.google.gson.Gson gson;

    /**
     * Optional; called after each lookup reply that is not discarded as stale, whether it
     * succeeded or failed.
     */
    private LocationReadyListener listener;

    PostProgressDialog progressDialog;

    private FragmentLetUsKnow frmLetUsKnow;
    private TextView fullLocationText;

    public YourLocationFragment(){
        new ArrayList<>();
        new ArrayList<>();
        // Created once so that showFragment's isAdded check can stop a second add of this same
        // instance.
        this.frmLetUsKnow = new FragmentLetUsKnow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.frm_your_location, container, false);

        prefs = getActivity().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        gson=new com.google.gson.Gson();

        String authInfo = prefs.getString("KEY_CONFIG", "");
        config = gson.fromJson(authInfo, ConfigResponse.ConfigInfo.class);

        gpsTracker = new GpsTracker(getActivity());


        // From API 21 the map fragment is found through the child fragment manager, below that
        // through the activity's; either way getMapAsync later calls onMapReady.
        if (android.os.Build.VERSION.SDK_INT>=21) {
            ((MapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(this);
        } else {

            ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(this);
        }

        // Views are bound before the first lookup starts and before listeners are set, because
        // both read these fields.
        initViews(parentView);

        onLocationReady();

        setClickListeners();

        return parentView;
    }

    /**
     * Sends currentLatLng as "latitude longitude" and captures it in requestedLatLng. If
     * currentLatLng has moved by the time a reply arrives, the reply is dropped and a new request
     * goes out for the new position. For example, a request is sent for A and the camera moves to
     * B; A's reply fetches for B and returns, so only B's reply updates the screen.
     */
    private void fetchAddress(){

        AddressRepository addressRepository = new AddressRepository();

        // Query is "<latitude> <longitude>" of the current position
        final LatLng requestedLatLng = currentLatLng;
        addressRepository.getBuildingByLocation(requestedLatLng.latitude + " " + requestedLatLng.longitude, new GroceryResponse.GroceryCallback() {
            @Override
            public void onSuccess(GroceryResponse.GroceryInfo building, int mangaGroceryId, String groceryName) {
                if(!requestedLatLng.equals(currentLatLng)){
                    fetchAddress();
                    return;
                }

                if(progressDialog!=null){
                    progressDialog.dismiss();
                }

                unavailableLayout.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);

                nextButton.setVisibility(View.VISIBLE);
                // Kept for the next button, which saves it in mode 0 or takes its
                // manageGroceryBuildingId in mode 1.
                selectedAddress = building;
                locationText.setVisibility(View.VISIBLE);
                // Re-arms camera-triggered lookups now that this one has finished.
                shouldFetchAddress = true;
                if(listener!=null){
                    listener.onLocationReady();
                }

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if(!requestedLatLng.equals(currentLatLng)){
                    fetchAddress();
                    return;
                }
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }

                // A null config hides the locations-available text; otherwise an empty
                // locationsAvailable hides it and any other value is shown.
                if(config==null || config.locationsAvailable.equals("")){
                    fullLocationText.setVisibility(View.GONE);
                }
                else {
                    fullLocationText.setVisibility(View.VISIBLE);
                    fullLocationText.setText(""+config.locationsAvailable);
                }

                // The error state is the inverse of onSuccess: the panel and loading text are
                // shown, and the next button and location text are hidden.
                unavailableLayout.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);

                nextButton.setVisibility(View.GONE);
                locationText.setVisibility(View.GONE);
                shouldFetchAddress = true;
                if(listener!=null){
                    listener.onLocationReady();
                }
            }

        });
    }

    /**
     * All six views share onClick, which dispatches on the view id; this must run after initViews
     * has assigned the fields.
     */
    private void setClickListeners() {
        nextButton.setOnClickListener(this);
        chooseAnotherText.setOnClickListener(this);
        letUsKnowText1.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        unavailableLayout.setOnClickListener(this);
    }

    /**
     * Starts the first lookup from the GPS tracker's coordinates without waiting for the map;
     * onMapReady reads the same coordinates again later.
     */
    private void onLocationReady() {

        progressDialog = new PostProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        currentLatLng = new LatLng(gpsTracker.getLatitude(),gpsTracker.getLongitude());

        fetchAddress();

    }


    private void initViews(View parentView) {

        letUsKnowText1 = (TextView) parentView.findViewById(R.id.btnLetUsKnow);
        EditText searchText = (EditText) parentView.findViewById(R.id.edt_search);
        nextButton = (Button) parentView.findViewById(R.id.btn_next);
        CustomWheelPicker cityAreaText = (CustomWheelPicker) parentView.findViewById(R.id.wheel_city_area);
        chooseAnotherText = (TextView) parentView.findViewById(R.id.tv_choose_another_location);
        searchField = (AutoCompleteTextView) parentView.findViewById(R.id.autocomplete);
        searchField.setAdapter(new PlacesAutoCompleteAdapter(getActivity(),R.layout.item_place_map));
        locationText = (TextView) parentView.findViewById(R.id.tv_location);
        loadingText = (TextView)parentView.findViewById(R.id.btnLoading);
        unavailableLayout = (LinearLayout)parentView.findViewById(R.id.layoutNotAvaiable);

        locationHelper = new LatLngCommon(getActivity());


        titleText = (TextView) parentView.findViewById(R.id.tv_title);
        titleText.setText(getActivity().getResources().getString(R.string.select_delivery_location));
        backButton = (ImageView)parentView.findViewById(R.id.btn_back);
        bottomLayout = (LinearLayout)parentView.findViewById(R.id.layoutBottom);

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
                // A keyboard search geocodes the typed text and only moves the camera;
                // currentLatLng and the lookup are then handled by onCameraChange, but only while
                // shouldFetchAddress is true. Returning true consumes the search action, and other
                // actions return false for default handling.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
            /* hide virtual keyboard */
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                    // When geocoding gives no result, nothing moves and no lookup starts.
                    LatLng latLng = locationHelper.getLocationForname(searchField.getText().toString());

                    if(latLng!=null){

                        if(marker!=null){
                            marker.remove();
                        }

                        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 16));
                    }

                    return true;
                }
                return false;
            }
        });

        // Config.listPlaces is indexed by the clicked position, so it must hold the adapter's
        // entries in the same order.
        searchField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                searchField.setText(Config.listPlaces.get(position).getDescription());
                locationText.setText(Config.listPlaces.get(position).getDescription());
                locationText.setVisibility(View.VISIBLE);

                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                // The chosen description is geocoded back to coordinates; if that gives null, the
                // location text already shows the description but no lookup runs.
                LatLng latLng = locationHelper.getLocationForname(searchField.getText().toString());

                if(latLng!=null){

                    if(marker!=null){
                        marker.remove();
                    }

                    // Unlike the keyboard search, this sets the position and fetches directly,
                    // regardless of shouldFetchAddress.
                    currentLatLng = latLng;

                    map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 16));

                    fetchAddress();
                }
            }
        });

        fullLocationText = (TextView)parentView.findViewById(R.id.txtFullyLocation);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker cluster) {
        return false;
    }

    /**
     * Adds the fragment over R.id.panel and pushes it on the back stack so that back removes it.
     * An instance that is already added is left alone, which stops repeated taps from adding
     * frmLetUsKnow twice; each new AddressTypeFragment is a fresh instance, so the check does not
     * stop those.
     */
    public void showFragment(Fragment frm) {
        if(frm.isAdded()){
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.panel, frm);
        ft.addToBackStack("");
        ft.commit();

    }

    /**
     * Centres on the GPS position at zoom 13. Only when fine or coarse location permission is
     * granted does it enable the my-location layer, set marker clicks, recentre at zoom 17 and
     * install the camera listener. Without either permission the map stays at zoom 13 and panning
     * never starts a lookup.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        map = googleMap;

        Geocoder geocoder = new Geocoder(getActivity());
        currentLatLng = new LatLng(gpsTracker.getLatitude(),gpsTracker.getLongitude());
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(currentLatLng, 13));



        // return if no location permission found
        if ((android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
                "android.permission.ACCESS_FINE_LOCATION") != 0)
                && (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
                "android.permission.ACCESS_COARSE_LOCATION") != 0)) {
            return;
        } else {
            map.setMyLocationEnabled(true);
        }

        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int fakeFooterHeight = 0;
        map.setPadding(0,0,0,fakeFooterHeight);



        this.map.setOnMarkerClickListener((com.google.android.gms.maps.GoogleMap.OnMarkerClickListener) this);

        // Zoom 17, tilt 0 and bearing 0 around the GPS position.
        com.google.android.gms.maps.model.CameraPosition cameraPosition =  new CameraPosition(currentLatLng, 17f, 0f, 0f);
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));

        // Each camera change takes the new centre as currentLatLng and reverse-geocodes it into
        // the location text, which stays hidden until a lookup succeeds. A lookup starts only when
        // none from the camera is pending; moves made during a pending lookup are caught by the
        // stale check in fetchAddress.
        googleMap.setOnCameraChangeListener(new com.google.android.gms.maps.GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                LatLng center = cameraPosition.target;

                currentLatLng = center;
                locationText.setVisibility(View.GONE);
                locationText.setText(locationHelper.getLocationName(currentLatLng));
                if(shouldFetchAddress){
                    shouldFetchAddress = false;
                    fetchAddress();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLetUsKnow:
                showFragment(frmLetUsKnow);
                break;
            case R.id.tv_choose_another_location:
                startActivityForResult(new Intent(getActivity(), CreateAddressActivity.class), 1001);
                break;
            case R.id.btn_next:

                // The building JSON, its groceryId and its manageGroceryBuildingId are each
                // committed synchronously under their own keys before the category screen opens
                // and the host finishes.
                if(mode == 0){
                    com.google.gson.Gson gsonHelper = new com.google.gson.Gson();
                    String jsonPackage = gsonHelper.toJson(selectedAddress);
                    prefsEditor.putString("building", jsonPackage).commit();
                    prefsEditor.putInt("Grocery_id", selectedAddress.groceryId).commit();
                    prefsEditor.putInt("ManageGrocery", selectedAddress.manageGroceryBuildingId).commit();
                    startActivity(new Intent(getActivity(), CategoryActivity.class));
                    getActivity().finish();
                }
                else if(mode == 1){
                    // The static fields of AddressTypeFragment are set before the fragment is
                    // created and shown, since it reads them from there.
                    AddressTypeFragment.standaloneMode = 0;
                    AddressTypeFragment.cityId = selectedAddress.manageGroceryBuildingId;
                    showFragment(new AddressTypeFragment());
                }
                break;
            case R.id.btn_back:

                // Back always pops one entry; mode 0 pops a second entry, and mode 1 finishes the
                // host instead.
                getFragmentManager().popBackStack();

                if(mode == 0){

                    getFragmentManager().popBackStack();
                }
                else if(mode == 1){
                    getActivity().finish();
                }
                break;

        }
    }

    /**
     * fetchAddress calls this on both success and error once the reply matches the current
     * position.
     */
    public interface LocationReadyListener{
        public  void onLocationReady();
    }

    /**
     * Replaces any earlier listener; WelcomeDialogListener sets a new one each time progress
     * reaches 90.
     */
    public void setListener(LocationReadyListener listener){
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Passes results, including request 1001 from the choose-another-location link, to the
     * superclass; a NullPointerException thrown there is caught and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            super.onActivityResult(requestCode, resultCode, data);
        }
        catch (NullPointerException e){

        }
    }

}
