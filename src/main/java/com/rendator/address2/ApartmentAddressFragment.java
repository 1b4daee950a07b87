/*
 * Collects an apartment or office delivery address. The user picks a point on a map and types
 * building, apartment, email, name and instructions, which are sent to AddressRepository as a
 * create, or as an update when AddressTypeFragment.savedAddress is set. onCreateView binds views;
 * initData then loads the stored account, starts the MapView and pre-fills from the saved address;
 * setListeners then wires the inputs. onMapReady sets position from the saved address or
 * GpsTracker and reverse-geocodes it into city and area, and each map tap repeats that. Text
 * watchers call updateSubmitButton, which stores the validateInput result in canSubmit, and the
 * submit button checks canSubmit before sending.
 */
package com.rendator.address2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.rendator.activity.CreateAddressActivity;
import com.rendator.adapter.PlacesAutoCompleteAdapter;
import com.rendator.api.repository.AddressRepository;
import com.rendator.response.GroceryResponse;
import com.rendator.common.Config;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.map.GpsTracker;
import com.rendator.map.ItemInfoWindowAdapter;
import com.rendator.model.AccountModel;
import com.rendator.model.AddressModel;
import com.rendator.model.CreateAddressDelivery;
import com.rendator.util.ScrollUtils;
import com.groxr.R;

import java.io.IOException;
import java.util.List;

public class ApartmentAddressFragment extends Fragment implements com.google.android.gms.maps.OnMapReadyCallback, LocationListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {

    MapView mapView;
    private AutoCompleteTextView buildingNameEdit;
    private EditText apartmentEdit, emailEdit;
    public String buildingName, apartment, email;
    private TextView cityText, areaText, phoneText;
    private CheckBox manualCheckBox, buildingCheckBox;
    private Button submitButton;
    private GoogleMap googleMap;
    private SharedPreferences prefs;
    private GpsTracker gpsTracker;
    private ItemInfoWindowAdapter infoWindowAdapter;
    private AccountModel account;
    private EditText nameEdit, instructionEdit;
    public String name, instruction;
    private TextView txtEnterManually, txtEnterBuildingName;
    public CreateAddressActivity activity;
    /**
     * This is the point sent with the request. onMapReady sets it from the saved address or the
     * GPS reading, and each map tap replaces it. It is null until onMapReady runs.
     */
    private LatLng position;
    private Geocoder geocoder;
    /**
     * reverseGeocode fills these from the first geocoder result's admin area and sub-admin area. A
     * failed or empty lookup keeps the earlier values, which start as empty strings.
     */
    public String city = "", area = "";
    private com.google.android.gms.maps.model.Marker marker;
    /**
     * Only updateSubmitButton writes this, so it reflects the field contents at that method's last
     * run, not necessarily the current contents.
     */
    public boolean canSubmit = false;

    private void bindViews(View view) {
        mapView = (MapView) view.findViewById(R.id.fragment_map_apartment);
        manualCheckBox = (CheckBox) view.findViewById(R.id.cb_delivery_manually);
        // Manual entry is the starting mode. No adapter is attached yet, which matches what
        // setDeliveryMode(true) would leave.
        manualCheckBox.setChecked(true);
        buildingCheckBox = (CheckBox) view.findViewById(R.id.cb_delivery_search_building_name);
        txtEnterManually = (TextView) view.findViewById(R.id.txtEnterManually);
        txtEnterBuildingName = (TextView) view.findViewById(R.id.txtEnterBuildingName);
        buildingNameEdit = (AutoCompleteTextView) view.findViewById(R.id.edt_enter_name_apartment);
        cityText = (TextView) view.findViewById(R.id.tv_city_apartment);
        areaText = (TextView) view.findViewById(R.id.tv_area_apartment);
        phoneText = (TextView) view.findViewById(R.id.tv_phone_apartment);
        apartmentEdit = (EditText) view.findViewById(R.id.edt_apartment_office);
        emailEdit = (EditText) view.findViewById(R.id.edt_email_apartment);
        nameEdit = (EditText) view.findViewById(R.id.edt_name_apartment);
        instructionEdit = (EditText) view.findViewById(R.id.edt_specific_apartment);
        submitButton = (Button) view.findViewById(R.id.btn_send_request_apartment);
    }


    /**
     * Makes the two checkboxes act as a pair: exactly one is checked, its label gets
     * colorGreenLight and the other label colorGrey. Manual mode removes the places adapter so no
     * suggestions appear. Building mode attaches a new PlacesAutoCompleteAdapter each time it is
     * chosen.
     */
    private void setDeliveryMode(boolean manually) {
        if (manually) {
            manualCheckBox.setChecked(true);
            buildingCheckBox.setChecked(false);
            txtEnterManually.setTextColor(getActivity().getResources().getColor(R.color.colorGreenLight));
            txtEnterBuildingName.setTextColor(getActivity().getResources().getColor(R.color.colorGrey));
            buildingNameEdit.setAdapter(null);
        } else {
            buildingNameEdit.setAdapter(new PlacesAutoCompleteAdapter(getActivity(), R.layout.item_place_map));
            manualCheckBox.setChecked(false);
            buildingCheckBox.setChecked(true);
            txtEnterManually.setTextColor(getActivity().getResources().getColor(R.color.colorGrey));
            txtEnterBuildingName.setTextColor(getActivity().getResources().getColor(R.color.colorGreenLight));
        }
    }

    @SuppressLint("NewApi")
    private void setListeners() {
        // A click always re-applies the mode, so tapping a box that is already checked does not
        // uncheck it.
        manualCheckBox.setOnClickListener(view -> setDeliveryMode(true));
        buildingCheckBox.setOnClickListener(view -> setDeliveryMode(false));

        // searchbox
        buildingNameEdit.setOnEditorActionListener((view, i, keyEvent) -> {
            boolean handled = false;
            // Only the search key is consumed: it hides the keyboard and returns true. Other
            // actions return false and get the default handling.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                handled = true;
            }
            return handled;
        });

        buildingNameEdit.setOnItemClickListener((adapterView, view, i, l) -> {
            // The description is taken from Config.listPlaces at the clicked row index, so that
            // list must hold the suggestions in the order shown. Setting the text also fires the
            // text watcher below.
            String name = Config.listPlaces.get(i).getDescription().toString();
            buildingNameEdit.setText(name);
            buildingNameEdit.setVisibility(View.VISIBLE);
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            updateSubmitButton();
        });

        // The building, apartment and email watchers re-validate after each edit, so the button
        // look and canSubmit stay current. Name and instructions have no watcher, and
        // validateInput does not require them.
        buildingNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        apartmentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When the email field loses focus, an invalid address only shows a toast and
                // leaves canSubmit unchanged. A valid one refreshes the button.
                if (!hasFocus) {
                    if (!ScrollUtils.isValidEmail(emailEdit.getText().toString().trim())) {
                        Toast.makeText(getActivity(), "please enter a valid email", Toast.LENGTH_LONG).show();
                    } else {
                        updateSubmitButton();
                    }
                }
            }
        });

        submitButton.setOnClickListener((view -> {
            // This call refreshes buildingName, apartment and email from the fields, and the
            // request below reads them. The go-ahead still comes from canSubmit, as set by the
            // last updateSubmitButton.
            validateInput();
            if (canSubmit) {
                final PostProgressDialog dialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
                dialog.setCancelable(false);
                dialog.show();

                name = nameEdit.getText().toString();
                instruction = instructionEdit.getText().toString();
                // In edit mode the request also carries the saved address id. The point falls back
                // to the saved coordinates when no map position has been set.
                if (AddressTypeFragment.savedAddress != null) {
                    // Update
                    LatLng point = position != null ? position
                            : new LatLng(AddressTypeFragment.savedAddress.latitude, AddressTypeFragment.savedAddress.longitude);
                    CreateAddressDelivery deliveryRequest = new CreateAddressDelivery(account.id, account.ApiToken, account.phone_number, apartment, email, name, instruction, 1,
                            buildingName, point.longitude, point.latitude, city, area, AddressTypeFragment.cityId,
                            AddressTypeFragment.savedAddress.id);

                    // Both callbacks get the dialog, so success, failure and error each dismiss
                    // it; on success they finish the activity.
                    new AddressRepository().updateAddressDelivery(deliveryRequest, new UpdateAddressCallback(this, dialog));
                } else {
                    // Create mode reads position directly, so it depends on onMapReady or a map
                    // tap having set it.
                    CreateAddressDelivery deliveryRequest = new CreateAddressDelivery(account.id, account.ApiToken, account.phone_number, apartment, email, name, instruction, 1,
                            buildingName, position.longitude, position.latitude, city, area, AddressTypeFragment.cityId
                    );

                    new AddressRepository().createAddressDelivery(deliveryRequest, new NewAddressCallback(this, dialog));
                }
            }

        }));
    }

    /**
     * This must run after bindViews, because it writes phoneText and fills the form fields.
     */
    private void initData(Bundle savedInstanceState) {
        prefs = getActivity().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        gpsTracker = new GpsTracker(getActivity());

        String userJson = prefs.getString("User", "");
        com.google.gson.Gson helper = new com.google.gson.Gson();
        account = helper.fromJson(userJson, AccountModel.class);

        // If no stored user parses, an empty account with a blank token and id 0 is used so the
        // request can still be built. The phone label is then left unset.
        if (account == null) {
            account = new AccountModel();
            account.ApiToken = "";
            account.id = 0;
        } else {
            phoneText.setText("Phone: " + account.getPhone_number());
        }

        // A MapView inside a fragment needs its lifecycle calls forwarded. Here onCreate and
        // onResume are called directly so the map starts at once.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            com.google.android.gms.maps.MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Map setup continues asynchronously in onMapReady, and position and geocoder stay null
        // until then.
        mapView.getMapAsync(this);

        // building info.
        String json = prefs.getString("building", "");
        GroceryResponse.GroceryInfo building = helper.fromJson(json, GroceryResponse.GroceryInfo.class);

        // This runs before setListeners attaches the text watchers, so the pre-filled text
        // triggers none of them. That is why fillFromSavedAddress calls updateSubmitButton itself.
        fillFromSavedAddress();

    }

    /**
     * Applies the validateInput result to the button look and to canSubmit. In edit mode it also
     * relabels the button for updating.
     */
    public void updateSubmitButton() {
        if (validateInput()) {
            submitButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.button_bg_apply));
            submitButton.setTextColor(getActivity().getResources().getColor(R.color.colorGreenLight));
            canSubmit = true;
        } else {
            submitButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.button_bg_gray_light));
            submitButton.setTextColor(getActivity().getResources().getColor(R.color.colorGrey));
            canSubmit = false;
        }
        if (AddressTypeFragment.savedAddress != null) {
            submitButton.setText("UPDATE ADDRESS");
        }
    }

    /**
     * Acts only in edit mode, copying the saved address into the labels and fields. String
     * concatenation turns a null field into the text null, which then counts as non-empty input
     * for validation.
     */
    public void fillFromSavedAddress() {
        AddressModel saved = AddressTypeFragment.savedAddress;
        if (saved != null) {
            cityText.setText("City: " + saved.city);
            areaText.setText("Area: " + saved.area);
            buildingNameEdit.setText("" + saved.building_name);
            apartmentEdit.setText("" + saved.apartment);
            emailEdit.setText("" + saved.email);
            nameEdit.setText("" + saved.name);
            instructionEdit.setText("" + saved.instruction);

            updateSubmitButton();
        }
    }

    /**
     * Copies all five fields into the public strings, then checks them in order. Building,
     * apartment and email must be non-empty, and the email must pass ScrollUtils.isValidEmail;
     * name and instruction are not checked. For example, building Tower 5 with an empty apartment
     * stops at the second check and returns false without looking at the email.
     */
    public boolean validateInput() {
        buildingName = buildingNameEdit.getText().toString();
        apartment = apartmentEdit.getText().toString();
        email = emailEdit.getText().toString();
        name = nameEdit.getText().toString();
        instruction = instructionEdit.getText().toString();

        if (buildingName.equals("")) {
            return false;
        } else if (apartment.equals("")) {
            return false;
        } else if (email.equals("")) {
            return false;
        } else if (!ScrollUtils.isValidEmail(email)) {
            return false;
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_page_apartment_office, container, false);
        activity = (CreateAddressActivity) getActivity();

        bindViews(view);
        initData(savedInstanceState);
        setListeners();

        return view;
    }

    /**
     * Requires geocoder, which onMapReady creates. It asks for one result: the first address line
     * becomes the return value, and the admin and sub-admin areas become city and area, updating
     * both labels. With no result or an IOException, the fixed fallback text is returned, and
     * city, area and the labels keep their previous values.
     */
    public String reverseGeocode(LatLng latLng) {
        String address = "Không xác định được vị trí";
        try {
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                address = addressList.get(0).getAddressLine(0);
                city = (addressList.get(0).getAdminArea());
                area = (addressList.get(0).getSubAdminArea());
                cityText.setText("City: " + city);
                areaText.setText("Area: " + area);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    private Bitmap drawableToBitmap(int drawable) {
        Drawable d = getResources().getDrawable(drawable);
        Canvas canvas = new Canvas();
        // The bitmap takes the drawable's intrinsic size. For example, a 48 by 48 icon gives a 48
        // by 48 ARGB_8888 bitmap of 9216 bytes, four per pixel.
        Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        d.draw(canvas);

        return bitmap;
    }

    private com.google.android.gms.maps.model.Marker addMarker(LatLng latLng, int resId, String title, String snippet) {
        // Clearing first keeps exactly one marker on the map. The icon always comes from
        // ic_location_map, and the snippet carries the geocoded address for the info window.
        googleMap.clear();

        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(title);
        markerOptions.snippet(snippet);
        markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(drawableToBitmap(R.mipmap.ic_location_map)));

        return googleMap.addMarker(markerOptions);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        geocoder = new Geocoder(getActivity());
        infoWindowAdapter = new ItemInfoWindowAdapter(getActivity());

        AddressModel saved = AddressTypeFragment.savedAddress;
        if (saved != null) {
            position = new LatLng(saved.latitude, saved.longitude);
        } else {
            // Without a saved address, the map starts at GpsTracker's current reading.
            position = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        }
        String address = reverseGeocode(position);
        this.googleMap.setInfoWindowAdapter(infoWindowAdapter);

        // The zoom-13 move is always applied. When permission is missing, only the my-location
        // layer is skipped; the marker and the click handler are still set.
        this.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(position, 13.0F));

        // Either fine or coarse location permission is enough to show the my-location layer.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.googleMap.setPadding(0, 0, 0, 0);
        this.googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) this);

        // This immediately replaces the zoom-13 view with zoom 17, tilt 0 and bearing 0, centred
        // on the same point.
        CameraPosition cameraPosition = new CameraPosition(position, 17, 0, 0);
        this.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));

        addMarker(position, 0, "", address);

        // on map click
        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap replaces position and re-geocodes it, which also updates city, area and
                // their labels. It then draws the single marker there and recentres at zoom 17.
                ApartmentAddressFragment.this.googleMap.clear();
                position = latLng;
                String address = reverseGeocode(position);
                marker = addMarker(position, 0, "", address);

                CameraPosition cameraPosition = new CameraPosition(position, 17, 0, 0);
                ApartmentAddressFragment.this.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));

            }
        });
    }

    /**
     * This method is not passed to the map; taps go to the listener installed in onMapReady
     * instead.
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Returning false keeps the map's default marker behaviour of showing the info window and
     * centring on the marker.
     */
    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {
        return false;
    }

    /**
     * No location updates are requested here; the starting point comes from a single GpsTracker
     * reading in onMapReady.
     */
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

}
