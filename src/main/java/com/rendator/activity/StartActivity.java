/*
 * Runs the app's start flow. It shows a splash screen, reads the saved grocery id and main address
 * from the "Pref" preferences, saves fetched config JSON under KEY_CONFIG, and compares the
 * installed version name with the minimum stored in Firebase at /version/android. If the installed
 * version is not lower, then after 200 ms a saved grocery id leads straight to CategoryActivity
 * (request 1006, whose OK result finishes this activity); otherwise the welcome fragment is added.
 * An older version opens ForceUpdateActivity instead. Onboarding and login fragments are created
 * once per activity and some are exposed through getters.
 */
package com.rendator.activity;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.rendator.api.repository.UserProfileRepository;
import com.rendator.response.ConfigResponse;
import com.rendator.fragment.fragment_let_us_know.FragmentLetUsKnow;
import com.rendator.fragment.fragment_let_us_know.FragmentLetUsKnowDone;
import com.rendator.model.AccountModel;
import com.rendator.model.AddressModel;
import com.rendator.login.OtpCodeFragment;
import com.rendator.login.PhoneLoginFragment;
import com.rendator.onboarding.LocationServicesFragment;
import com.rendator.onboarding.SplashFragment;
import com.rendator.onboarding.WelcomeFragment;
import com.rendator.onboarding.YourLocationFragment;
import com.groxr.R;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.content.ContextCompat;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {


	/**
	 * Created in onCreate on the main thread, so runnables posted to it run on the UI thread.
	 */
	private Handler handler;

	/**
	 * Assigned in fetchConfig; the success callback writes through it.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	public AddressModel mainAddress;
	private Gson gson;
	/**
	 * Zero means no grocery is saved. It is read in onCreate before checkVersion and fetchConfig
	 * use it.
	 */
	private int groceryId;

	private SplashFragment initialFragment = new SplashFragment();
	private WelcomeFragment defaultFragment = new WelcomeFragment();


	private LocationServicesFragment firstFragment = new LocationServicesFragment();
	private YourLocationFragment secondFragment = new YourLocationFragment();
	private PhoneLoginFragment phoneLoginFragment = new PhoneLoginFragment();
	private OtpCodeFragment codeFragment = new OtpCodeFragment();
	private FragmentLetUsKnow letUsKnowFragment = new FragmentLetUsKnow();
	private FragmentLetUsKnowDone doneFragment = new FragmentLetUsKnowDone();
	
	DatabaseReference versionRef = null;
	
	ValueEventListener versionListener = null;

	/**
	 * Needs preferences and groceryId already set, as onCreate arranges. On success the ConfigInfo
	 * is serialised to JSON and committed under KEY_CONFIG. An error leaves any earlier stored
	 * value untouched.
	 */
	public void fetchConfig() {
		editor = preferences.edit();
		new UserProfileRepository().fetchUserProfile(groceryId, new ConfigResponse.ConfigCallback() {
			@Override
			public void onSuccess(ConfigResponse.ConfigInfo response, int statusCode, String message) {
				String gson = new Gson().toJson(response);
				editor.putString("KEY_CONFIG", gson).commit();
			}

			@Override
			public void onError(int statusCode, String message) {

			}
		});
	}
	public void addFragment(Fragment fragment){
		// An instance that is already attached is not added again, so repeated calls with the same
		// fragment add it only once.
		if (fragment.isAdded()) return;
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.panel, fragment);
		transaction.addToBackStack("");
		transaction.commit();
	}

	/**
	 * Same panel replacement as replaceFragment, without a back stack entry, but public for
	 * callers outside the activity.
	 */
	public void showFragment(Fragment fragment){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.panel, fragment);
		transaction.commit();
	}

	private void replaceFragment(Fragment fragment){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.panel, fragment);
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When CategoryActivity returns OK, this start screen closes too instead of staying under
		// it.
		if (resultCode == RESULT_OK && requestCode == 1006) {
			try {
				finish();
			} catch (NullPointerException e) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = StartActivity.this.getFragmentManager();
		int count = fm.getBackStackEntryCount();
		if (count > 0) {
			fm.popBackStack();
		}else{
			// With an empty back stack, a launch carrying KEY_ADD_ADDRESS true just finishes.
			// Other launches take the default back behaviour.
			if (fm.getBackStackEntryCount() == 0 && getIntent().getExtras() != null &&
					getIntent().getExtras().getBoolean("KEY_ADD_ADDRESS"))
			{

				StartActivity.this.finish();

			} else super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panel);


		handler = new Handler();
		preferences = getSharedPreferences("Pref", MODE_PRIVATE);
		gson = new Gson();
		// Uses preferences and gson, so it must run after the two lines above.
		loadMainAddress();

		replaceFragment(initialFragment);
		// Read before checkVersion and fetchConfig: fetchConfig passes it immediately, and the
		// delayed runnable tests it later.
		groceryId = preferences.getInt("Grocery_id", 0);
		checkVersion();
		fetchConfig();

	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadMainAddress() {
		String setting = preferences.getString("main_address", "");
		mainAddress = gson.fromJson(setting, AddressModel.class);
	}

	public LocationServicesFragment getFirstFragment() {
		return firstFragment;
	}

	public YourLocationFragment getSecondFragment() {
		return secondFragment;
	}

	public PhoneLoginFragment getHomeFragment() {
		return phoneLoginFragment;
	}

	public AddressModel getMainAddress() {
		return mainAddress;
	}

	/**
	 * Returns true when fine location is already granted. Otherwise it asks under request code 1
	 * and returns false; the caller ignores the value.
	 */
	public boolean requestLocationPermission() {
		int locationPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		List<String> listPermissionsNeeded = new ArrayList<>();
		if (locationPermissionCheck != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
			return false;
		}

		return true;
	}

	public void checkVersion() {
		final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
		// Reads "/version/android" once at start; a later change of that value is not checked.
		versionRef = firebaseDatabase.getReference("/version");

		versionListener = new ValueEventListener() {

			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// The node must hold a string, which is compared as a dotted version.
				String version = dataSnapshot.getValue(String.class);

				PackageInfo pInfo = null;
				try {
					pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				int versionCode = pInfo.versionCode;
				String versionName = pInfo.versionName;
				// Only continue when the installed version is not older than the required one
				if(compareVersions(versionName, version) >= 0) {

					// Runs 200 ms later through the main-thread handler, so the splash is shown
					// briefly first.
					Runnable runnable = new Runnable() {
						public void run() {
							if (groceryId != 0){
								// A saved grocery id means the user has set up before: the saved
								// "User" JSON is restored into the static AccountModel before
								// CategoryActivity opens.
								String acc = preferences.getString("User","");
								AccountModel model = gson.fromJson(acc, AccountModel.class);
								AccountModel.setAccountModel(model);
								Intent intent = new Intent(StartActivity.this, CategoryActivity.class);
								startActivityForResult(intent, 1006);
							} else if (Build.VERSION.SDK_INT >= 17) {
								// The activity may have closed during the delay; isDestroyed
								// exists only from API 17, so below that no fragment is added.
								if (!isFinishing() && !isDestroyed()) {
									addFragment(defaultFragment);
								}
							}

							// Location permission is requested in both branches once the version
							// check passes.
							if (Build.VERSION.SDK_INT >= 23) {
								requestLocationPermission();
							}
						}
					};
					handler.postDelayed(runnable, 200);

				}
				else
				{
					// ForceUpdateActivity is started on top without finishing this activity.
					Intent intent=new Intent(StartActivity.this,ForceUpdateActivity.class);
					startActivity(intent);

				}
			}


			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		};
		versionRef.child("android").addListenerForSingleValueEvent(versionListener);
	}
	/**
	 * Compares dot-separated integer parts left to right and treats missing parts as 0. It returns
	 * 1 when version1 is newer, -1 when it is older, and 0 when they are equal. Example: "1.2"
	 * against "1.10" gives [1,2] and [1,10]; 2 < 10 returns -1. Example: "1.2" against "1.2.0"
	 * pads to 1.2.0 and returns 0.
	 */
	public int compareVersions(String version1, String version2) {

		String[] oldNumbers = version1.split("\\.");
		String[] newNumbers = version2.split("\\.");

		List<Integer> oldNumber = new ArrayList<>();
		List<Integer> newNumber = new ArrayList<>();
		for (String assign : oldNumbers) {
			// A part that is not a plain integer, such as "2-beta", makes Integer.parseInt throw
			// NumberFormatException.
			int temp1 = Integer.parseInt(assign);
			oldNumber.add(temp1);
		}
		for (String assign : newNumbers) {
			int temp2 = Integer.parseInt(assign);
			newNumber.add(temp2);
		}
		int oldIndex = oldNumber.size();
		int newIndex = newNumber.size();
		final int maxIndex = Math.max(oldIndex, newIndex);
		for (int i = 0; i < maxIndex; i++) {
			final int oldVersionPart = i < oldIndex ? oldNumber.get(i) : 0;
			final int newVersionPart = i < newIndex ? newNumber.get(i) : 0;

			if (oldVersionPart > newVersionPart) {
				return 1;
			}

			if (oldVersionPart < newVersionPart) {
				return -1;
			}
		}
		// The versions are equal.
		return 0;
	}


	/**
	 * super is not called, so nothing about the activity or its fragments is written to the
	 * bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onClick(View v) {

	}
}
