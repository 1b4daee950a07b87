/*
 * Lets the user pin a delivery location on a Google map, fill in building, door number, email,
 * name and instructions, and submit them as a new or an updated delivery address. onCreateView
 * runs the setup in order: views are looked up, the stored account and the map are initialised, a
 * saved address is prefilled, and then listeners are attached. Each map tap moves the single
 * marker and reverse-geocodes it, which fills adminArea, subAdminArea and the city and area
 * labels. Text edits re-run validation, which sets formValid and the button's look. Submit sends
 * an update when AddressTypeFragment.savedAddress is set and a create otherwise, with a callback
 * that closes the progress dialog.
 */
package com.rendator.address2;

import android.Manifest;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rendator.activity.CreateAddressActivity;
import com.rendator.api.repository.AddressRepository;
import com.rendator.response.GroceryResponse;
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

/**
 * The map-click and marker-click methods and the LocationListener methods are empty here; taps are
 * handled by the anonymous listener installed in onMapReady.
 */
public class CreateAddressFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener,GoogleMap.OnMarkerClickListener, LocationListener {

    /**
     * Set in onCreateView by casting getActivity(), so the fragment must be hosted by a
     * CreateAddressActivity or that cast throws; both callbacks use it to call finishWithUpdate.
     */
    public CreateAddressActivity activity;
    MapView mapView;
    private GoogleMap googleMap;
    private Marker marker;
    private Geocoder geocoder;
    private ItemInfoWindowAdapter locationSource;
    /**
     * The pinned location. It stays null until onMapReady runs, is replaced on each map tap, and
     * must be non-null for submit to send anything.
     */
    private LatLng position;
    private GpsTracker gpsTracker;
    /**
     * Parsed from the "User" preference; when nothing is stored, an empty account with id 0 and an
     * empty token is used instead.
     */
    private AccountModel account;

    private Button submitButton;
    private EditText villaNameInput;
    private EditText doorNoInput;
    private EditText emailInput;
    private EditText nameInput;
    private EditText specificInput;
    private TextView cityText;
    private TextView areaText;
    private TextView phoneText;
    private SharedPreferences preferences;

    /**
     * Start empty and change only when reverse geocoding finds an address, so a failed lookup
     * keeps the previous tap's values; both are passed into the delivery model.
     */
    public String adminArea = "";
    public String subAdminArea = "";
    /**
     * Written by validateInput from the inputs; the submit handler calls validateInput first so
     * the model is built from the current text.
     */
    public String buildingName;
    public String doorNo;
    public String email;
    public String recipientName;
    public String instruction;
    /**
     * Updated only by updateSubmitButton, not by validateInput, so submit relies on the state from
     * the last text edit, email focus change or prefill.
     */
    public boolean formValid = false;

    /**
     * Renders a drawable at its intrinsic size into an ARGB_8888 bitmap, because
     * BitmapDescriptorFactory.fromBitmap needs a Bitmap; for example, a 48x48 drawable yields a
     * 48x48 bitmap.
     */
    private Bitmap drawableToBitmap(int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Only the three required fields get text watchers, since name and instruction are optional in
     * validateInput.
     */
    private void bindListeners(){
        villaNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
        doorNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
        // Runs when the email field loses focus (b is false): an invalid trimmed address shows a
        // toast and leaves the button state as it is, and a valid one re-runs updateSubmitButton.
        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    String email = emailInput.getText().toString().trim();
                    boolean isvalid = ScrollUtils.isValidEmail(email);
                    if(!isvalid){
                        Toast.makeText(getActivity(),"please enter a valid email", Toast.LENGTH_LONG).show();
                    } else {
                        updateSubmitButton();
                    }
                }
            }
        });
        // The request goes out only when formValid is true and a location has been pinned. The
        // dialog is not cancelable, so it stays up until a callback dismisses it.
        submitButton.setOnClickListener((v) -> {
            validateInput();
            if(formValid && position != null){
                PostProgressDialog mDialog = new PostProgressDialog(
                        activity,
                        R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
                mDialog.setCancelable(false);
                mDialog.show();
                if(formValid){
                    recipientName = nameInput.getText().toString();
                    instruction = specificInput.getText().toString();
                    // Editing an existing address sends its id as the last argument and uses the
                    // update callback; otherwise a new address is created.
                    if(AddressTypeFragment.savedAddress!=null){
                        // Note the argument order: longitude comes before latitude, both from the pin on the map.
                        CreateAddressDelivery model = new CreateAddressDelivery(
                                account.id,
                                account.ApiToken,
                                account.phone_number,
                                doorNo,
                                email,
                                recipientName,
                                instruction,
                                0,
                                buildingName,
                                doorNo,
                                buildingName,
                                position.longitude,
                                position.latitude,
                                adminArea,
                                subAdminArea,
                                AddressTypeFragment.cityId,
                                AddressTypeFragment.savedAddress.id
                        );
                        new AddressRepository().updateAddressDelivery(model, new UpdateAddressCallback2(this,mDialog));
                    }else {
                        CreateAddressDelivery model = new CreateAddressDelivery(
                                account.id,
                                account.ApiToken,
                                account.phone_number,
                                doorNo,
                                email,
                                recipientName,
                                instruction,
                                0,
                                buildingName,
                                doorNo,
                                buildingName,
                                position.longitude,
                                position.latitude,
                                adminArea,
                                subAdminArea,
                                AddressTypeFragment.cityId
                        );
                        new AddressRepository().createAddressDelivery(model, new CreateAddressCallback(this,mDialog));
                    }
                }
            }

        });

    }
    /**
     * Must run after bindViews because it writes to phoneText and mapView. An empty stored "User"
     * string makes Gson return null, which takes the fallback branch.
     */
    private void initializeData(Bundle savedInstanceState){
        preferences = getActivity().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        preferences.edit();
        gpsTracker = new GpsTracker(getActivity());

        String jsonAcc = preferences.getString("User", "");
        com.google.gson.Gson gsonHelper = new com.google.gson.Gson();
        account = gsonHelper.fromJson(jsonAcc,AccountModel.class);
        if(account==null){
            account= new AccountModel();
            account.ApiToken ="";
            account.id = 0;
        } else {
            phoneText.setText("Phone: "+ account.getPhone_number());
        }

        // MapView needs its lifecycle forwarded by hand. getMapAsync later calls onMapReady, which
        // is where position and the geocoder are first set.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(this);

        String jsonGroceryInfo2 = preferences.getString("building", "");
        GroceryResponse.GroceryInfo groceryInfo2 = gsonHelper.fromJson(jsonGroceryInfo2, GroceryResponse.GroceryInfo.class);
        // Runs before bindListeners, so its setText calls trigger no watchers; populateFields
        // calls updateSubmitButton itself.
        populateFields();
    }

    /**
     * Green button and formValid true when the inputs pass validateInput, gray and false
     * otherwise; when editing a saved address, the label also becomes "UPDATE ADDRESS".
     */
    public void updateSubmitButton(){
        if(validateInput()){
            submitButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.button_bg_apply));
            submitButton.setTextColor(getActivity().getResources().getColor(R.color.colorGreenLight));
            formValid = true;
        } else {
            submitButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.button_bg_gray_light));
            submitButton.setTextColor(getActivity().getResources().getColor(R.color.colorGrey));
            formValid = false;
        }
        if(AddressTypeFragment.savedAddress != null){
            submitButton.setText("UPDATE ADDRESS");
        }
    }
    /**
     * Copies the saved address into the labels and inputs. The +"" concatenation turns each value
     * into text, and a null value becomes the text "null".
     */
    public void populateFields(){
        AddressModel model = AddressTypeFragment.savedAddress;
        if(model!=null){
            cityText.setText("City: "+model.city);
            areaText.setText("Area: "+model.area);
            villaNameInput.setText(model.building_name+"");
            doorNoInput.setText(model.apartment+"");
            emailInput.setText(model.email+"");
            nameInput.setText(model.name+"");
            specificInput.setText(model.instruction+"");
            updateSubmitButton();
        }
    }

    /**
     * Copies all five inputs into the public fields, then fails on the first empty building, door
     * or email, or on an email that ScrollUtils.isValidEmail rejects. Example: building "A", door
     * "" returns false at the door check. Input is not trimmed here, so a lone space counts as
     * filled.
     */
    public boolean validateInput(){
        buildingName = villaNameInput.getText().toString();
        doorNo = doorNoInput.getText().toString();
        email = emailInput.getText().toString();
        recipientName = nameInput.getText().toString();
        instruction = specificInput.getText().toString();
        if(buildingName.equals("")){
            return false;
        } else if(doorNo.equals("")){
            return false;
        } else if(email.equals("")){
            return false;
        } else {
            boolean isvalid = ScrollUtils.isValidEmail(email);
            if(!isvalid){
                return false;
            }
        }

        return true;
    }

    private void bindViews(View view){
        mapView = (MapView) view.findViewById(R.id.fragment_map);
        villaNameInput = (EditText) view.findViewById(R.id.edt_enter_name_villa);
        cityText = (TextView) view.findViewById(R.id.tv_city);
        areaText = (TextView) view.findViewById(R.id.tv_area);
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        doorNoInput = (EditText) view.findViewById(R.id.edt_door_no);
        emailInput = (EditText) view.findViewById(R.id.edt_email);
        nameInput = (EditText) view.findViewById(R.id.edt_name);
        specificInput = (EditText) view.findViewById(R.id.edt_specific);
        submitButton = (Button) view.findViewById(R.id.btn_send_request);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_page_villa_house, container, false);
        activity = (CreateAddressActivity) getActivity();
        bindViews(view);
        initializeData(savedInstanceState);
        bindListeners();
        return view;
    }

    // Resets the map and places a single location marker
    private Marker addMarker(LatLng loc, int maker, String title, String addrress) {
        googleMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.position(loc);
        markerOptions.title(title);
        markerOptions.snippet(addrress);

        // Each call rebuilds the icon bitmap from the same mipmap resource.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(drawableToBitmap(R.mipmap.ic_location_map)));
        return googleMap.addMarker(markerOptions);
    }


    //Khi ban do play roi
    @Override
    public void onMapReady(GoogleMap map) {
        // When neither location permission is granted, this returns after the zoom-13 move, with
        // position already set but no marker and no tap listener. Otherwise it zooms to 17, drops
        // a marker with the geocoded address as its snippet, and listens for taps.
        googleMap = map;

        // The geocoder only exists from here on, so getAddressFromLatLng must not run before
        // onMapReady.
        geocoder = new Geocoder(getActivity());
        locationSource = new ItemInfoWindowAdapter(getActivity());

        position = new LatLng(gpsTracker.getLatitude(),gpsTracker.getLongitude());
        String name = this.getAddressFromLatLng(position);
        googleMap.setInfoWindowAdapter(locationSource);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13));

        // Returns early only when both the fine and the coarse permission are missing; either one
        // is enough to continue.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        googleMap.setMyLocationEnabled(true);

        DisplayMetrics matrix = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(matrix);
        googleMap.setPadding(0, 0, 0, 0);
        googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) this);
        // Target, zoom 17, tilt 0, bearing 0: a flat, north-up close view of the pin.
        CameraPosition cameraPosition = new CameraPosition(position, 17, 0, 0);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        addMarker(position, 0, "", name);

        // Each tap replaces the pinned position, reverse-geocodes it (which may update the area
        // fields and labels), redraws the only marker and recenters at zoom 17.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                googleMap.clear();
                position = latLng;
                String name = getAddressFromLatLng(position);
                marker = addMarker(position, 0, "", name);

                CameraPosition cameraPosition = new CameraPosition(position, 17, 0, 0);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });
    }

    /**
     * Blocks the calling thread on Geocoder for at most one result. On a hit it returns the first
     * address line, stores the admin and sub-admin areas and updates both labels. With no result
     * or an IOException it returns the fixed fallback text and leaves the stored areas unchanged.
     */
    public String getAddressFromLatLng(LatLng latLng){
        String name = "Không xác định được vị trí";
        try {
            List<Address> address = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);

            if (address != null && address.size() > 0) {
                name = address.get(0).getAddressLine(0);
                adminArea = address.get(0).getAdminArea();
                subAdminArea = address.get(0).getSubAdminArea();
                cityText.setText("City: "+adminArea);
                areaText.setText("Area: "+subAdminArea);
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return name;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Never called for taps, because onMapReady registers an anonymous click listener instead of
     * this fragment.
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Returning false keeps the map's default marker behaviour: it shows the info window and
     * centers on the marker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
