/*
 * Hosts one of several menu screens in the shared panel. The screen is chosen at creation from the
 * static CommonValues.KEY_FRM_MENU, or is the delivery details screen when the launching intent
 * carries intent_add equal to 1. Each fragment instance is created once per activity and swapped
 * into R.id.panel: replaceFragment keeps no back stack, and addFragment pushes an entry that
 * onBackPressed pops first. Results for request code 1001 are forwarded to the delivery details
 * fragment. A return from the share chooser, request code 1008, closes the activity.
 */
package com.rendator.activity;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rendator.common.CommonValues;
import com.rendator.bulkorder.BulkOrderFragment;
import com.rendator.calendar.OrderSuccessFragment;
import com.rendator.calendar.OrderFragment;
import com.rendator.e.menu.DeliveryDetailsFragment;
import com.rendator.e.menu.GroceryListFragment;
import com.rendator.e.menu.NotificationFragment;
import com.rendator.e.menu.NotificationSettingFragment;
import com.rendator.e.menu.ReOrderFragment;
import com.rendator.e.menu.ShareAppFragment;
import com.rendator.e.menu.SuggestProductFragment;
import com.rendator.order.ui.MyOrdersFragment;
import com.rendator.profile.ProfileFragment;
import com.rendator.profile.ProfilePhotoFragment;
import com.rendator.e.report.ContactUsFragment;
import com.groxr.R;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.content.ContextCompat;

public class MenuActivity extends AppCompatActivity implements View.OnClickListener {
	private DeliveryDetailsFragment deliveryDetailsFragment = new DeliveryDetailsFragment();
	private ProfileFragment profileFragment = new ProfileFragment();
	private ProfilePhotoFragment profilePhotoFragment = new ProfilePhotoFragment();
	private SuggestProductFragment suggestProductFragment = new SuggestProductFragment();

	private MyOrdersFragment orderFragment = new MyOrdersFragment();
	private NotificationFragment notificationFragment = new NotificationFragment();
	private BulkOrderFragment bulkOrderFragment = new BulkOrderFragment();
	private OrderSuccessFragment orderSuccessFragment = new OrderSuccessFragment();
	private com.rendator.order.MyOrdersFragment myOrdersFragment = new com.rendator.order.MyOrdersFragment();
	private ReOrderFragment reOrderFragment = new ReOrderFragment();
	private ContactUsFragment contactUsFragment = new ContactUsFragment();
	private ShareAppFragment shareAppFragment = new ShareAppFragment();
	private NotificationSettingFragment notificationSettingFragment = new NotificationSettingFragment();
	private OrderFragment orderDateFragment = new OrderFragment();
	private GroceryListFragment groceryListFragment = new GroceryListFragment();

	/**
	 * Read from the "intent_add" extra. A value of 1 opens delivery details directly and makes
	 * back do nothing. It stays 0 when the extra or the extras bundle is absent.
	 */
	public int addMode;

	/**
	 * Layers the fragment over the current panel content and records a back stack entry, so a
	 * later back press removes it and reveals what was underneath.
	 */
	public void addFragment(Fragment fragment){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.panel, fragment);
		transaction.addToBackStack("");
		transaction.commit();
	}
	
	/**
	 * Swaps the panel content with no back stack entry. Used for the first screen, so back from it
	 * leaves the activity.
	 */
	private void replaceFragment(Fragment fragment){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.panel, fragment);
		transaction.commit();
	}

	/**
	 * Returns true only when all four checks report PERMISSION_GRANTED. Otherwise it asks for the
	 * missing ones under request code 1 and returns false, and the user's answer arrives later.
	 * Example: camera granted and storage denied asks for WRITE_EXTERNAL_STORAGE,
	 * READ_EXTERNAL_STORAGE and the STORAGE group, in that order, and returns false.
	 */
	public boolean requestStoragePermissions() {

		int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		int ReadstoragePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int WritestoragePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int storagePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission_group.STORAGE);

		List<String> listPermissionsNeeded = new ArrayList<>();

		if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
		}
		if (WritestoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (ReadstoragePermissionCheck != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (storagePermissionCheck != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission_group.STORAGE);
		}
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
			return false;
		}

		return true;
	}
	private void showInitialFragment() {
		// KEY_FRM_MENU is a static shared value that the caller sets before launching. Any value
		// outside 1 to 12 matches no case and leaves the panel empty.
		switch (CommonValues.KEY_FRM_MENU) {
			case 1:
				replaceFragment(deliveryDetailsFragment);
				break;
			case 2:
				// The return value is not checked, so the profile is shown at once while the
				// permission dialog may still be open.
				requestStoragePermissions();
				replaceFragment(profileFragment);
				break;
			case 3:
				replaceFragment(orderFragment);
				break;
			case 4:
				replaceFragment(myOrdersFragment);
				break;
			case 5:
				replaceFragment(notificationFragment);
				break;
			case 6:
				replaceFragment(bulkOrderFragment);
				break;
			case 7:
				replaceFragment(profileFragment);
				break;

			case 8:
				replaceFragment(suggestProductFragment);
				break;
			case 9:
				replaceFragment(contactUsFragment);
				break;

			case 10:
				// Sends a plain-text share intent with no text attached through a chooser titled
				// "Grocery". Code 1008 lets onActivityResult close this activity when the chooser
				// returns.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				startActivityForResult(Intent.createChooser(share, "Grocery"),1008);
				break;
			case 11:
				replaceFragment(notificationSettingFragment);
				break;
			case 12:
				replaceFragment(groceryListFragment);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address list's edit form is started from the activity (AddressAdapter): its list reloads.
		if (requestCode==1001) deliveryDetailsFragment.onActivityResult(requestCode, resultCode, data);
		// Finishes on any result for 1008, whatever the result code, so cancelling the share also
		// closes the menu screen.
		if (requestCode==1008){
			try {
				finish();
			} catch (NullPointerException e) {
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {
		// In add-address mode the back press is ignored entirely.
		if (addMode==1) return;
		FragmentManager fm = getFragmentManager();
		int count = fm.getBackStackEntryCount();
		// Fragments pushed by addFragment are popped one per press; only with an empty stack does
		// the default back close the activity.
		if (count > 0) {
			fm.popBackStack();
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panel);
		// Setting the result up front means the caller receives RESULT_OK however the activity is
		// later closed.
		setResult(RESULT_OK, getIntent());
		// When the intent has no extras, getExtras() returns null and the call throws
		// NullPointerException. The catch below swallows it, leaves addMode at 0 and falls through
		// to showInitialFragment.
		try{addMode=getIntent().getExtras().getInt("intent_add");
			if (addMode==1){
				replaceFragment(deliveryDetailsFragment);
				// Returning here skips showInitialFragment, so KEY_FRM_MENU is ignored in add
				// mode.
				return;
			}
		}catch (NullPointerException e){}
		showInitialFragment();
	}

	/**
	 * Always reports RESULT_OK to the caller and calls closeDrawers() on the shared CategoryActivity drawer
	 * when one exists.
	 */
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			Intent intents = getIntent();
			setResult(RESULT_OK, intents);
			if (CategoryActivity.drawerLayout != null)
				CategoryActivity.drawerLayout.closeDrawers();
		}catch (Exception e){

			finish();
			// CategoryActivity.drawerLayout is a static field read again here in the catch path,
			// so the drawer is still closed when the earlier steps threw.
			DrawerLayout drawerLayout = CategoryActivity.drawerLayout;
			if (drawerLayout != null)
				drawerLayout.closeDrawers();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
