/*
 * Shows a map on which the user picks a point, fills in city and area by reverse-geocoding that
 * point, and submits the point with name, phone and email to the server. onCreateView binds the
 * views, starts the asynchronous map load and reads a first fix from GpsTracker. onMapReady then
 * centers the map, places the single marker and installs the tap handler that moves the selection.
 * The fields address, city, area and selectedLatLng are shared state: lookupAddress, onMapReady
 * and the tap handler write them, and the send button reads them into a LetUsKnowRequest.
 * SubmitTask sends that request off the main thread and, on code 200, stacks FragmentLetUsKnowDone
 * over this screen.
 */
package com.rendator.fragment.fragment_let_us_know;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rendator.api.ApiClient;
import com.rendator.common.CustomTextView;
import com.rendator.common.LatLngCommon;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.map.GpsTracker;
import com.rendator.map.MarkerInfoWindowAdapter;
import com.rendator.request.LetUsKnowRequest;
import com.rendator.response.BaseResponse2;
import com.groxr.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick, onMapClick and onMarkerClick from these interfaces do nothing of their own. The
 * handlers that act are the anonymous listeners set in setupListeners and onMapReady.
 */
public class FragmentLetUsKnow extends Fragment implements View.OnClickListener, OnMapReadyCallback, LocationListener, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {
    ImageView btnBack;
    CustomTextView tvTitle;
    TextView tvCity;
    TextView tvArea;
    EditText edtName;
    EditText edtPhoneNumber;
    EditText edtEmail;
    Button btnSendRequest;
    /**
     * address is rewritten on every lookupAddress call. city and area are set only when a reverse
     * geocode returns a result, so otherwise they keep the previous point's values.
     */
    String address = "";
    String city = "";
    String area = "";
    String name="";
    String phone="";
    String email="";

    /**
     * The one marker on the map; addMarker clears the map before adding, so a new marker replaces
     * the old one instead of piling up.
     */
    private Marker marker;
    private GoogleMap googleMap;
    private MarkerInfoWindowAdapter infoWindowAdapter;
    private Geocoder geocoder;

    private PostProgressDialog progressDialog;
    /**
     * Point sent with the request. It is seeded from GpsTracker in initData and again in
     * onMapReady, and replaced on each map tap; when GpsTracker found no fix, both coordinates are
     * 0.0.
     */
    private LatLng selectedLatLng;

    private SharedPreferences preferences;
    private GpsTracker gpsTracker;
    /**
     * A single instance reused across submits; addFragment skips it while it is already added, so
     * a second success while it is shown adds nothing.
     */
    private FragmentLetUsKnowDone doneFragment=new FragmentLetUsKnowDone();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A NullPointerException raised by the superclass handling is caught and ignored.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void onClick(View v) {
        // The id is read but nothing is dispatched on it; the buttons use their own listeners from
        // setupListeners.
        int id = v.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_let_us_know, container, false);
        preferences = getActivity().getSharedPreferences("Pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = preferences.edit();
        // The GpsTracker constructor queries the providers at once and may show a dialog to enable
        // location, so a reading (or 0.0) exists before initData reads it.
        gpsTracker = new GpsTracker(getActivity());
        // Must run before setupCommon, initData and setupListeners, which use the bound views. The
        // binding also installs a send-button listener that setupListeners later replaces.
        ButterKnife.bind((Object) this, (View) view);
        // From Lollipop on, the map fragment is looked up as a child of this fragment; otherwise
        // it is looked up in the activity's manager. Either way onMapReady runs later, so
        // googleMap and geocoder stay null until then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((MapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(this);
        } else {
            ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(this);
        }
        setupCommon(view);
        initData();
        setupListeners();

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Uses googleMap and geocoder, so it needs onMapReady to have run. The first fix creates a
        // marker titled My Location and later fixes move it; each time the camera jumps to zoom
        // 17.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (marker == null) {
            marker = addMarker(latLng, 0, "My Location", lookupAddress(latLng));
            CameraPosition cameraPosition = new CameraPosition(latLng, 17f, 0f, 0f);
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            marker.setPosition(latLng);
            CameraPosition cameraPosition = new CameraPosition(latLng, 17f, 0f, 0f);
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        // A second reverse geocode refreshes the snippet and also overwrites the address field.
        marker.setSnippet(lookupAddress(latLng));
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    private void setupListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top entry of the activity's fragment back stack.
                getActivity().getFragmentManager().popBackStack();
            }
        });

        btnSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed and then sent as entered, empty strings included.
                name=edtName.getText().toString().trim();
                phone=edtPhoneNumber.getText().toString().trim();
                email=edtEmail.getText().toString().trim();
                // Argument order is address, longitude, latitude, city, area, name, phone, email;
                // longitude comes before latitude.
                LetUsKnowRequest request=new LetUsKnowRequest(address,selectedLatLng.longitude,selectedLatLng.latitude,city,area,name,phone,email);
                // The request goes to the constructor, not to execute, so doInBackground ignores
                // its params.
                new SubmitTask(getActivity(),request).execute();

            }
        });

    }


    /**
     * onPreExecute shows a non-cancelable loading dialog on the UI thread, doInBackground calls
     * the API on a worker thread, and onPostExecute acts on the result back on the UI thread.
     */
    public class SubmitTask extends AsyncTask<LetUsKnowRequest, Void, BaseResponse2> {
        LetUsKnowRequest request;
        PostProgressDialog loadingDialog;

        public SubmitTask(Context context, LetUsKnowRequest request) {
            this.request = request;

            loadingDialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        }

        @Override
        protected BaseResponse2 doInBackground(LetUsKnowRequest... params) {
            // Any exception from the API call is swallowed and becomes a null result, which
            // onPostExecute treats like a failure.
            try {
                ApiClient apiClient = new ApiClient();
                BaseResponse2 response = apiClient.sendLetUsKnow(request);
                return response;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.setMessage("Loading....");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(BaseResponse2 response) {
            try {
                // Only a non-null response with code 200 shows the done screen. Any other outcome
                // just closes the dialog and leaves the form as it is.
                if (response != null && response.code == 200) {
                        addFragment(doneFragment);
                }
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs again after the try so the dialog closes even if addFragment throws; on the
            // normal path dismiss is called twice.
            loadingDialog.dismiss();

        }
    }

    /**
     * Asks for one reverse-geocode result and returns its first address line. It returns a fixed
     * fallback text when there is no result or an IOException occurs, and stores the returned
     * value in the address field that the send button reads. It needs the geocoder that onMapReady
     * creates.
     */
    public String lookupAddress(LatLng locationPoint) {
        String address = "Không xác định được vị trí";
        try {
            List<Address> addresses = this.geocoder.getFromLocation(locationPoint.latitude, locationPoint.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        this.address = address;
        return address;
    }

    /**
     * Returns either an empty list or exactly two entries, admin area then sub-admin area, and
     * either entry may be null. Callers check the size before calling get(0) and get(1). For
     * example, a result with an admin area and no sub-admin area gives [admin, null], and the area
     * label then reads Area: null.
     */
    public ArrayList<String> lookupCityArea(LatLng locationPoint) {
        ArrayList<String> adminArea = new ArrayList<>();
        try {
            List<Address> addresses = this.geocoder.getFromLocation(locationPoint.latitude, locationPoint.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                adminArea.add(addresses.get(0).getAdminArea());
                adminArea.add(addresses.get(0).getSubAdminArea());
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return adminArea;
    }

    private void initData() {
        progressDialog = new PostProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        // Seeds the selection so that a submit before any tap still has a point; the value is 0.0,
        // 0.0 when no fix was found.
        selectedLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        tvTitle.setText("Let us know");
    }

    private void setupCommon(View view) {
        LatLngCommon util = new LatLngCommon(getActivity());
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        this.geocoder = new Geocoder(getActivity());
        this.infoWindowAdapter = new MarkerInfoWindowAdapter(getActivity());
        // Re-reads the same tracker and overwrites the value set in initData.
        selectedLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        googleMap.setInfoWindowAdapter(this.infoWindowAdapter);
        // Zoom 13 here; the block below moves the camera again to zoom 17 around the same point.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(this.selectedLatLng, 13));
        // Without any location permission the map only shows the initial camera
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Turns on the my-location layer; the zero padding keeps the map controls at the
            // edges.
            googleMap.setMyLocationEnabled(true);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            googleMap.setPadding(0, 0, 0, 0);
            // onMarkerClick returns false, so the map's default marker-click behavior, including
            // the info window drawn by MarkerInfoWindowAdapter, still applies.
            googleMap.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) this);
            CameraPosition cameraPosition = new CameraPosition(selectedLatLng, 17f, 0f, 0f);
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            // The title is empty and the snippet carries the looked-up address.
            marker = addMarker(selectedLatLng, 0, "", lookupAddress(selectedLatLng));
            ArrayList<String> list = lookupCityArea(selectedLatLng);
            // With an empty geocode result the labels and the city and area fields are left
            // unchanged.
            if (list.size() > 0) {
                tvCity.setText("City: "+list.get(0));
                tvArea.setText("Area: "+list.get(1));
                city=list.get(0);
                area=list.get(1);
            }
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Each tap creates and shows a new non-cancelable dialog, and it is dismissed
                    // in both branches below.
                    progressDialog = new PostProgressDialog(getActivity(), R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    googleMap.clear();
                    // Updated before the address lookup, so the send button uses the tapped point
                    // and the address of that point.
                    selectedLatLng = latLng;
                    marker = addMarker(selectedLatLng, 0, "", lookupAddress(selectedLatLng));
                    CameraPosition cameraPosition = new CameraPosition(selectedLatLng, 17f, 0f, 0f);
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    ArrayList<String> list = lookupCityArea(selectedLatLng);
                    if (list.size() > 0) {
                        tvCity.setText("City: "+list.get(0));
                        tvArea.setText("Area: "+list.get(1));
                        progressDialog.dismiss();
                        city=list.get(0);
                        area=list.get(1);
                    } else {
                        progressDialog.dismiss();
                    }

                }
            });
        }
    }

    /**
     * The listener actually installed is the anonymous one in onMapReady.
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker clickedMarker) {
        return false;
    }

    /**
     * Clears every overlay before adding, so the map holds one marker at a time. colorToHSV fills
     * hsv with hue, saturation and value, and only the hue hsv[0] is passed, so the default pin is
     * tinted to that color's hue.
     */
    private Marker addMarker(LatLng position, int type, String title, String snippet) {
        googleMap.clear();
        MarkerOptions options = new MarkerOptions();
        options.position(position);
        options.title(title);
        options.snippet(snippet);
        float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor("#21b894"), hsv);
        options.icon(BitmapDescriptorFactory.defaultMarker(hsv[0]));
        return googleMap.addMarker(options);
    }

    /**
     * Target of the send-button binding; setupListeners sets its own listener on the same button
     * afterwards, so the binding's listener no longer fires.
     */
    public void onViewClicked() {
    }

    /**
     * Adds the fragment on top, in the container with id panel, and records a back-stack entry so
     * that Back from it returns here. A fragment that is already added is skipped, which stops the
     * reused doneFragment from being added twice.
     */
    public void addFragment(Fragment frg) {
        if (frg.isAdded()) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.panel, frg);
        transaction.addToBackStack("");
        transaction.commit();
    }
}
